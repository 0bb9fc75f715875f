/*
 * Runs app-lock work as a started service that is driven only by intents. The static helpers send
 * an action, onStartCommand passes it to handleCommand, and that either starts the camera on the
 * CameraController built in onCreate or stops the service and exits the process. Binding returns
 * null, and every start returns START_NOT_STICKY. The remaining static helpers look for the
 * app-lock process name among running processes.
 */
package ks.cm.antivirus.applock.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.Process;

import java.util.List;

import com.alterel.util.DebugLog;

import ks.cm.antivirus.applock.ui.CameraController;

public class AppLockService extends Service {
    private final static String TAG = "AppLockService";
    
    /**
     * Process name that both process checks compare against, ignoring case.
     */
    private static final String PROCESS_NAME = "com.alterel.security:AppLock";

    private CameraController lockScreen;
    
    public AppLockService() {
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.log(TAG, "onCreate");
        initLockScreen();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.log(TAG, "onDestroy");
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        DebugLog.log(TAG, "onLowMemory");
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        DebugLog.log(TAG, "onRebind");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DebugLog.log(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.log(TAG, "onStartCommand");
        
        if(intent == null)
            return START_NOT_STICKY;

        try{
            // Any exception from a command is printed, and the start still returns
            // START_NOT_STICKY.
            return handleCommand(intent, flags, startId);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return START_NOT_STICKY;
    }

    private void initLockScreen() {
        DebugLog.log(TAG, "init");
        lockScreen = new CameraController(getBaseContext());
    }

    private int handleCommand(Intent intent, int flags, int startId){

        String action = intent.getAction();
        if(action == null)
            return START_NOT_STICKY;

        DebugLog.log(TAG, "action = "+action);
        
        // Actions are matched ignoring case; any other action is only logged.
        if (ServiceActions.takePictureAction.equalsIgnoreCase(action)) {
            lockScreen.startCamera();
        }
        else if (ServiceActions.endServiceAction.equalsIgnoreCase(action)) {
            //  Stop service and terminate process
            stopSelf();
            // stopSelf only requests a stop, while System.exit ends the whole process at once, so
            // onDestroy may not run.
            System.exit(0);            
        }
        
        return START_NOT_STICKY;
    }
 
    /**
     * Returns true as soon as one listed process has the app-lock name.
     */
    public static boolean isAppLockRunning(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        boolean processFound = false;
        for (RunningAppProcessInfo procInfo : procList) {
            if (PROCESS_NAME.equalsIgnoreCase(procInfo.processName)) {
                processFound = true;
                break;
            }
        }

        return processFound;
    }
    
    /**
     * To check if current process is AppLock process
     */
    public static boolean isRunningInAppLockProcess(Context context) {
        try {
            final int pid = Process.myPid();
            final ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
            // Stays empty when no listed process has this pid; an empty name never matches, so the
            // result is then false.
            String currentProcessName = "";
            
            for(final RunningAppProcessInfo procInfo : procList) {
                if (procInfo.pid == pid) {
                    currentProcessName = procInfo.processName;
                    break;
                }
            }
            if (PROCESS_NAME.equalsIgnoreCase(currentProcessName)) {
                return true;
            } else {
                return false;
            }
        } catch(Throwable t) {
        }
        // Reached only after a Throwable is caught, so any failure counts as not being in the
        // app-lock process.
        return false;
    }
    
    public static boolean isServiceRunning(Context ctx) {
        // Same process-name check as isAppLockRunning, so it reports on the process, not the
        // service itself.
        return isAppLockRunning(ctx);
    }
    
    /**
     * Starting the service with this action creates it if needed, so the CameraController is built
     * in onCreate before startCamera runs.
     */
    public static void startTakePicture(Context ctx) {
        DebugLog.log(TAG, "startTakePicture");
        try {
            Intent intent = new Intent(ctx, AppLockService.class);
            intent.setAction(ServiceActions.takePictureAction);
            ctx.startService(intent);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Sends the end action through startService, so a service that is not running is created first
     * and then stops and exits the process.
     */
    public static void endService(Context ctx) {
        DebugLog.log(TAG, "endService");
        try {
            Intent intent = new Intent(ctx, AppLockService.class);
            intent.setAction(ServiceActions.endServiceAction);
            ctx.startService(intent);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
