package ks.cm.antivirus.applock.ui;

/**
 * Ends the photo screen's loading animation on the main thread.
 */
class DismissLoadingRunnable implements Runnable {
    final ShowPhotoActivity activity;

    DismissLoadingRunnable(ShowPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideLoadingAnimation();
    }
}
