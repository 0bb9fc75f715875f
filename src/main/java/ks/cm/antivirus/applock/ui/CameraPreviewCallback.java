/*
 * Receives camera preview events for AppLockCameraWindow and hands each window change to the
 * window's handler as a Camera*Task runnable, so hiding and listener calls run on that handler's
 * thread. An error also turns off the biometric preference before the failure task is posted. A
 * completed capture reports its duration first.
 */
package ks.cm.antivirus.applock.ui;

import com.alterel.util.DebugLog;

import antivirus.antitheft.KnCameraPreview.KnCameraPreviewCallback;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockReport;

class CameraPreviewCallback implements KnCameraPreviewCallback {
    final AppLockCameraWindow window;
    
    CameraPreviewCallback(AppLockCameraWindow window) {
        this.window = window;
    }

    @Override
    public void onStart() {
        DebugLog.log("AppLockCameraWindow", "onPictureTaken(), finish.");
    }

    @Override
    public void onError() {
        DebugLog.log("AppLockCameraWindow", "onCameraFailed(), finish.");

        AppLockPrefs.getInstance().setBiometricEnabled(false);
        window.handler.post(new CameraFailedTask(this));
    }

    @Override
    public void onSurfaceDestroyed2() {
        DebugLog.log("AppLockCameraWindow", "onSurfaceDestroyed(), finish.");
        window.handler.post(new CameraHideTask(this));
    }

    @Override
    public void onCaptureComplete() {
        DebugLog.log("AppLockCameraWindow", "onFileSaved(), finish.");

        long endTime = System.currentTimeMillis();
        long duration = endTime - window.startTime;
        // Time since window.startTime is capped at five minutes (300000 ms); e.g. 420000 ms is
        // reported as 300000 and 12000 ms as 12000.
        long reportTime = 0;
        if (duration > 5 * 60 * 1000L) {
            reportTime = 5 * 60 * 1000L;
        } else {
            reportTime = duration;
        }
        AppLockReport.reportPhoto(7, String.valueOf(reportTime), 2);
        window.handler.post(new CameraFileSavedTask(this));
   }
}
