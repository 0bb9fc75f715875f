/*
 * Runs on the camera window's handler after a capture error: it hides the window, then tells the
 * window's listener, if one is set, that capture failed.
 */
package ks.cm.antivirus.applock.ui;

class CameraFailedTask implements Runnable {
    final CameraPreviewCallback callback;
    
    CameraFailedTask(CameraPreviewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.window.hide();

        if (callback.window.listener != null) {
            callback.window.listener.onFailed();
        }
    }
}
