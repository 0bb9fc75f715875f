/*
 * Waits up to 4.5 seconds, measured from construction, for AppLockService to report it is no
 * longer running. If biometric is enabled in AppLockPrefs, it then shows the intruder photo for
 * the given package and passes along whether the wait timed out.
 */
package ks.cm.antivirus.applock.service;

import com.alterel.util.DebugLog;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockUtil;

class PictureWaitThread extends Thread {
    private long startTime;
    private final String packageName;
    final LockService service;
    private static final long MAX_WAITING_TIME_MS = 4500;
    
    PictureWaitThread(LockService service, String pkgName) {
        super();
        this.service = service;
        packageName = pkgName;
        // The clock starts when the thread is constructed, not when it runs, so a late start()
        // shortens the wait.
        startTime = System.currentTimeMillis();
    }
    
    @Override
    public void run() {
        boolean itsTimeOut = false;
        long now;
        // Busy-waits until the picture is ready or the wait times out
        while ((now = System.currentTimeMillis()) - startTime <= MAX_WAITING_TIME_MS && now - startTime >= 0) {
            if (!AppLockService.isAppLockRunning(service.context)) {
                DebugLog.log("AppLock.LockService", "Picture is ready !");
                break;
            }
        }
        // Example: started at 10000 and now 14501 gives 4501 > 4500, so it timed out. A negative
        // elapsed time, from the clock moving backwards, also counts as a timeout.
        if (now - startTime > MAX_WAITING_TIME_MS || now - startTime < 0 ) {
            DebugLog.log("AppLock.LockService", "Time out for waiting picture.");
            itsTimeOut = true;
        }
        if(AppLockPrefs.getInstance().isBiometricEnabled()){
            DebugLog.log("AppLock.LockService", "LET'S show activity, pkg:" + packageName);
            AppLockUtil.showIntruderPhoto(packageName, itsTimeOut);
        }   
    }
}
