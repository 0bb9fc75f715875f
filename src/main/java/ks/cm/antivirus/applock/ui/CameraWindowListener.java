/*
 * Passes camera window events back to CameraController. Show and hide are only logged, while
 * failure and a saved photo both end AppLockService and clear cameraStarted, so startCamera can
 * show the window again.
 */
package ks.cm.antivirus.applock.ui;

import com.alterel.util.DebugLog;

import ks.cm.antivirus.applock.service.AppLockService;

class CameraWindowListener implements AppLockCameraWindow.OnCameraWindowListener {

    final CameraController controller;
    
    CameraWindowListener(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onShow() {
        DebugLog.log("AppLockCameraController", "onShow notify from CameraWindow");
    }

    @Override
    public void onHide() {
        DebugLog.log("AppLockCameraController", "onHide notify from CameraWindow");
    }

    @Override
    public void onFailed() {
        DebugLog.log("AppLockCameraController", "onFailed notify from CameraWindow");
        AppLockService.endService(controller.context);
        controller.cameraStarted = false;
    }

    @Override
    public void onPhotoSaved() {
        DebugLog.log("AppLockCameraController", "onFailed notify from CameraWindow");
        AppLockService.endService(controller.context);
        // Reset after each finished capture; without it startCamera would ignore every later
        // request.
        controller.cameraStarted = false;
    }
}
