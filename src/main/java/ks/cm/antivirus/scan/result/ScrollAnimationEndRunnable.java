/*
 * Runs after a push-scroll animation ends: it tells the page's adapter to start its operations,
 * then clears the page's isFinishing flag.
 */
package ks.cm.antivirus.scan.result;

class ScrollAnimationEndRunnable implements Runnable {
    final ScrollAnimationListener animationListener;

    ScrollAnimationEndRunnable(ScrollAnimationListener scrollAnimationListener) {
        this.animationListener = scrollAnimationListener;
    }

    @Override
    public void run() {
        this.animationListener.page.adapter.startOperations();
        this.animationListener.page.isFinishing = false;
    }
}
