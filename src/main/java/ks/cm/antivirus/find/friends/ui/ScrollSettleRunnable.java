/*
 * Detects when the horizontal scroll view stops. It compares the current scroll position with the
 * last one seen, then either fires scrollStoppedListener or records the position and checks again
 * after settleDelayMs.
 */
package ks.cm.antivirus.find.friends.ui;

/**
 * 
 * FindFriendsHorizontalScrollView 的滚动停止检测器。
 */
class ScrollSettleRunnable implements Runnable {
    
    final FindFriendsHorizontalScrollView scrollView;
    
    ScrollSettleRunnable(final FindFriendsHorizontalScrollView view) {
        this.scrollView = view;
    }

    @Override
    public void run() {
        
        final int x = this.scrollView.getScrollX();
        if (this.scrollView.lastScrollX - x == 0) {
            if (this.scrollView.scrollStoppedListener != null) {
                this.scrollView.scrollStoppedListener.onScrollStopped();
            }
        } else {
            this.scrollView.lastScrollX = this.scrollView.getScrollX();
            // Posts the view's scrollStopChecker again.
            this.scrollView.postDelayed(this.scrollView.scrollStopChecker, this.scrollView.settleDelayMs);
        }
    }
}
