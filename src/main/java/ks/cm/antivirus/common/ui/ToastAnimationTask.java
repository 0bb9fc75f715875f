/*
 * Delayed Runnable that GoogleRatingTipToast.show posts to start the toast's animation.
 */
package ks.cm.antivirus.common.ui;

class ToastAnimationTask implements Runnable {
    final GoogleRatingTipToast toast;

    ToastAnimationTask(GoogleRatingTipToast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.startAnimation();
    }
}
