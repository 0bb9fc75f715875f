/*
 * Owns one AppLockCameraWindow and its listener. startCamera shows the window once, and the
 * cameraStarted flag blocks repeat calls until CameraWindowListener clears it after a photo is
 * saved or capture fails.
 */
package ks.cm.antivirus.applock.ui;

import android.content.Context;

public class CameraController {
    private static final String LOG_TAG = "AppLockCameraController";
    boolean cameraStarted = false;
    Context context;
    private AppLockCameraWindow cameraWindow;

    public CameraController(Context context) {
        this.context = context;
        createCameraWindow();
    }

    public void createCameraWindow() {
        cameraWindow = new AppLockCameraWindow(context);
        cameraWindow.setListener(new CameraWindowListener(this));
    }

    public void startCamera() {
        if (!cameraStarted) {
            cameraWindow.show();
            cameraStarted = true;
        }
    }
}
