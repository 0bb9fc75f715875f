/*
 * Starts the safe adapter's first animation from the list's last visible position.
 * SafeFirstAnimateListener is chained so the page is marked ready when the animation ends.
 */
package ks.cm.antivirus.scan.result;

class SafeDelayedMoveRunnable implements Runnable {

    final SafeAnimatorListener animatorListener;

    SafeDelayedMoveRunnable(SafeAnimatorListener listener) {
        this.animatorListener = listener;
    }

    @Override
    public void run() {
        animatorListener.owner.resultAdapter.startFirstAnimation(animatorListener.owner.resultList.getLastVisiblePosition(), new SafeFirstAnimateListener(this));
    }
}
