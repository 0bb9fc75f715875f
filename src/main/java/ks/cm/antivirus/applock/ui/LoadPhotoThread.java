package ks.cm.antivirus.applock.ui;

import android.content.Context;

/**
 * Looks for the latest intruder photo. The camera may still be writing it, so the lookup is
 * retried every 500 ms for up to 5 s; without a photo the loading animation is ended.
 */
class LoadPhotoThread extends Thread {
    private static final int MAX_TRIES = 10;
    private static final long RETRY_DELAY_MS = 500;

    final ShowPhotoActivity activity;
    final Context context;

    LoadPhotoThread(ShowPhotoActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
        setName("ShowPhotoActivity:LoadPhotoThread");
    }

    @Override
    public void run() {
        activity.captureStarted = true;
        for (int i = 0; i < MAX_TRIES; i++) {
            if (activity.loadLatestPhoto()) {
                return;
            }
            try {
                Thread.sleep(RETRY_DELAY_MS);
            } catch (InterruptedException e) {
                break;
            }
        }
        activity.postPhotoUpdate();
    }
}
