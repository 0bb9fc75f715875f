/*
 * Runs on the camera window's handler once a photo has been saved: it hides the window, then
 * notifies the listener, if one is set, via onPhotoSaved.
 */
package ks.cm.antivirus.applock.ui;

class CameraFileSavedTask implements Runnable {
    final CameraPreviewCallback callback;
    
    CameraFileSavedTask(CameraPreviewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.window.hide();

        if (callback.window.listener != null) {
            callback.window.listener.onPhotoSaved();
        }
    }
}
