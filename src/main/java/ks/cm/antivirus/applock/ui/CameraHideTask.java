/*
 * Posted to the camera window's handler when the preview surface is destroyed; it only hides the
 * window and notifies no listener.
 */
package ks.cm.antivirus.applock.ui;

class CameraHideTask implements Runnable {
    final CameraPreviewCallback callback;
    CameraHideTask(CameraPreviewCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.window.hide();
    }
}
