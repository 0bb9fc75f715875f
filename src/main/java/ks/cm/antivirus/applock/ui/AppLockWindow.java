/*
 * Manages the full-screen overlay that hosts AppLockScreenView, shown either over a locked app or
 * over an incoming call. ensureViewCreated inflates the view lazily, and each show path calls
 * onWindowAttached; that resets the leaving flag, attaches the key listener, registers the
 * system-dialog receiver once and marks LockService running. onHide reverses those steps. The
 * window is left through leaveLockScreen, which the leaving flag guards, or through
 * leaveLockScreenImmediately. For a device-credential or Google account check, the window starts
 * that activity and schedules a polling task on a java.util.Timer, whose thread is separate from
 * the main-looper handler.
 */
package ks.cm.antivirus.applock.ui;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;

import java.util.Timer;

import antivirus.antitheft.CheckCredentialsActivity;
import ks.cm.antivirus.applock.service.LockService;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.applock.util.CallingInfo;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.utils.DensityUtils;
import ks.cm.antivirus.utils.DeviceCompatUtil;

public class AppLockWindow extends OverlayWindow {
    private static final String TAG = "AppLock.LockService";

    Context context;
    
    /**
     * Lock screen view to display
     */
    AppLockScreenView lockScreenView;
    
    /**
     * Bound to the context's main looper, so work posted to it runs on the UI thread whatever
     * thread posts it.
     */
    Handler handler;
    
    ApplockWindowListener listener;
    
    /**
     * Set only after createView returns without throwing; releaseView clears it so that the next
     * ensureViewCreated inflates again.
     */
    private boolean viewInitialized = false;
    
    /**
     * Set by the first leaveLockScreen call and cleared in onWindowAttached, so only one close
     * animation starts per showing.
     */
    boolean leaving = false;
    /** The currently locked component waiting for password */
    ComponentName lockedComponent = null;
    /**
     * Time of the last counted show in showForAppLock, used to drop repeats within one second.
     */
    private long lastShowTime = 0;
    /**
     *  The flag indicating whether the last locked component needs to be temporarily unlocked
     */
    private boolean temporaryUnlockFlag = false;
    /**
     *  The last locked component to be temporarily unlocked
     */
    private ComponentName temporaryUnlockComponent = null;
    
    private PowerManager powerManager;

    private View.OnKeyListener keyListener = new LockKeyListener(this);
    
    private AppLockScreenView$LockScreenListener lockScreenListener = new LockScreenEventListener(this);
    
    /**
     * At most one of each timer is live: starting a new poll cancels the previous Timer, and a new
     * one is created because a canceled Timer can't be scheduled again.
     */
    Timer credentialTimer;
    Timer googleAccountTimer;
    
    /** Local theme reference */
    AppLockDialogFactory.IAppLockDialog themeDialog = null;
    
    /**
     * Assigned together with themeDialog in showThemeDialog, but not cleared when the theme dialog
     * is dismissed.
     */
    private AppLockDialogFactory.IAppLockDialog currentDialog;
    
    /**
     * Registered for ACTION_CLOSE_SYSTEM_DIALOGS in onWindowAttached and unregistered in onHide;
     * receiverRegistered keeps the two balanced, since unregistering a receiver that isn't
     * registered throws IllegalArgumentException.
     */
    BroadcastReceiver screenReceiver = new ScreenReceiver(this);
    private boolean receiverRegistered = false;
    
    public AppLockWindow(Context context) {
        super(context);
        this.context = context;
        handler = new Handler(context.getMainLooper());
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }
    
    /**
     * Creates the view on first use, so callers can resume before any show call.
     */
    public void resumeLockScreen() {
        if (!viewInitialized) {
            ensureViewCreated();
        }
        lockScreenView.onResume();
    }
    
    public void pauseLockScreen() {
        if (!viewInitialized) {
            ensureViewCreated();
        }
        lockScreenView.onPause();
    }
    
    /**
     * Refresh lock screen's looks
     */
    public void refreshLookAndFeel() {
        // Unlike resume and pause, this doesn't create the view, so it must follow
        // ensureViewCreated or a show call.
        lockScreenView.refreshTheme();
        lockScreenView.refreshKeypad();
    }
    
    /**
     * Cancels the lock screen animation on devices that need it
     */
    public void cancelAnimation() {
        if(DeviceCompatUtil.needsQuickAnimationCancel()){
            lockScreenView.cancelAnimation();
        }
    }


    private void createView() {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        // RGBA_8888 with MATCH_PARENT in both directions gives an overlay that covers the whole
        // display with an alpha channel.
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        // One device model flagged by AppLockUtil gets a non-focusable window; elsewhere the
        // window can take focus, which key events for keyListener need.
        if (AppLockUtil.isNexus5()) {
            windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            windowParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.intl_activity_layout_applock_lock_screen, null);
        // Focusable in touch mode so that the root can hold focus and receive key events.
        rootView.setFocusableInTouchMode(true);
        
        lockScreenView = (AppLockScreenView) rootView.findViewById(R.id.applock_framelayout);
        lockScreenView.setLockScreenListener(lockScreenListener);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lockScreenView.getLayoutParams();
        // The top margin keeps the lock screen below the status bar; the one flagged device takes
        // that height from a dimension resource instead of DensityUtils.
        if (!AppLockUtil.isMicromaxA110Q()) {
            layoutParams.topMargin = DensityUtils.getStatusBarHeight();
        } else {
            layoutParams.topMargin = (int) context.getResources().getDimension(
                    R.dimen.intl_applock_statebar_height);
        }
    }
    
    @Override
    public void onWindowAttached() {
        super.onWindowAttached();
        // Reset here so that a window hidden during a leave can be left again on its next showing.
        leaving = false;
        
        if (lockScreenView != null) {
            lockScreenView.prepareLockScreen();
        }
        
        if (rootView != null) {
            rootView.setOnKeyListener(keyListener);
        }
        // Both show paths call this on every show, so the flag stops the receiver from being
        // registered again while it is active.
        if (!receiverRegistered) {
            context.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            receiverRegistered = true;
        }
        LockService.setRunning(true);
    }

    /**
     * Set a flag indicating whether the locked component needs to be temporarily unlocked
     */
    public synchronized void setTemporaryUnlock(boolean temporarilyUnlocked, ComponentName cn) {
        // Synchronized like the two getters, so the flag and the component are written and read as
        // a pair across threads.
        this.temporaryUnlockFlag = temporarilyUnlocked;
        this.temporaryUnlockComponent = cn;
    }

    /**
     * Query the flag indicating whether the locked component needs to be temporarily unlocked
     */
    public synchronized boolean isTemporaryUnlock() {
        return temporaryUnlockFlag;
    }
    
    public synchronized ComponentName getTemporaryUnlockComponent() {
        return temporaryUnlockComponent;
    }

    /**
     * Show lock screen for AppLock
     * 
     * @param comp Currently foreground activity, to be locked
     */
    public void showForAppLock(ComponentName comp, boolean isWebView) {
        int CRASH_THRESHOLD = 1000;
        
        DebugLog.info(TAG, "showForAppLock " + comp);

        if (!viewInitialized) {
            ensureViewCreated();
        }
        
        if (rootView!= null) {
            // It might be set to 0 (transparent) in leaveLockScreen()
            rootView.findViewById(R.id.applock_frame).setBackgroundColor(Color.BLACK);
        }
        
        if (lockScreenView != null) {
            // Attaching runs before the view is configured, so the key listener and receiver are
            // in place even if configuration throws below.
            onWindowAttached();
            try {
                // Mode 0 here, against 1 in showForCallBlock.
                lockScreenView.setMode(0);
                lockScreenView.refreshTheme();
                lockScreenView.setLockPackageName(comp);
                lockScreenView.refreshKeypad();
                // lockedComponent changes only after every view call succeeds; if one throws, the
                // method returns with the previous component and sends no report.
                lockedComponent = comp;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Reports go out only when the screen is on and the window is already showing.
            if (powerManager!= null && powerManager.isScreenOn()) {
                if(isShowing()){
                    // Math.abs also covers the clock moving backwards. E.g. with lastShowTime 4500
                    // and now 5000 the gap is 500 < 1000, so the call returns and lastShowTime
                    // stays 4500; at 5600 the gap is 1100, so the time is stored and the reports
                    // follow.
                    if (Math.abs(System.currentTimeMillis() - lastShowTime) < CRASH_THRESHOLD){
                        return;
                    }
                    lastShowTime = System.currentTimeMillis();
                    // The detailed report is skipped in stealth mode; the active-state report
                    // below depends only on the snapshot preference.
                    if (AppLockPrefs.getInstance().isStealthMode() == false) {
                        AppLockReport
                        .reportActivityDetailed(5,
                                  11,
                                  lockedComponent.getPackageName(), lockedComponent.getClassName(), isWebView, 0);
                    }

                    if (AppLockPrefs.getInstance().isSnapshotEnabled() == false) {
                        AppLockReport.reportActiveState(1, lockedComponent.getPackageName(), 0);
                    }                    
                    
                }
            }
        }
    }
    
    /**
     * Show lock screen for phone calls blocking
     * @param number phone number in the incoming phone call
     */
    public void showForCallBlock(String number)
    {
        if (!viewInitialized) {
            ensureViewCreated();
        }
        
        onWindowAttached();
        CallingInfo info = AppLockUtil.lookupContact(number);
        
        DebugLog.info(TAG, "showForCallBlock incomingNumber = " + number + " " + info);
        
        // Switches the shared view to call-block mode; no component is recorded, so
        // lockedComponent keeps the app that was last locked.
        lockScreenView.setMode(1);
        lockScreenView.setCallingInfo(info);
        
        if (AppLockPrefs.getInstance().isStealthMode() == false) {
            AppLockReport.reportActivity(5,
                    11, 0);
        }

        if (AppLockPrefs.getInstance().isSnapshotEnabled() == false) {
            AppLockReport.reportActiveState(1, "0", 0);
        }
    }
    
    @Override
    public void onHide() {
        // Any open theme dialog is closed first, so it doesn't stay up once the lock screen hides.
        dismissThemeDialog();
        long startTime = System.currentTimeMillis();
        AppLockUtil.logMessage(TAG, "enter hide, bf releaseByHide");

        if (lockScreenView != null) {
            lockScreenView.releaseResources();
        }

        long endTime = System.currentTimeMillis();
        AppLockUtil.logMessage(TAG, "enter hide, af releaseByHide, time:" + (endTime - startTime));

        if (rootView != null) {
            rootView.setOnKeyListener(null);
        }
        // Unregistered only if onWindowAttached registered it; LockService is marked not running
        // after the superclass hides the window.
        if (receiverRegistered) {
            context.unregisterReceiver(screenReceiver);
            receiverRegistered = false;
        }
        super.onHide();
        LockService.setRunning(false);
    }
     
    public void leaveLockScreen(ScanResultTransitionCallback scanResultTransitionCallback, OnLeaveLockScreenListener leaveLockScreenListener)
    {        
        // Set background to be transparent immediately so it won't flush
        rootView.findViewById(R.id.applock_frame).setBackgroundColor(Color.TRANSPARENT);
        // The first call starts the close animation and hands leaveLockScreenListener to its
        // callback; any later call before the next onWindowAttached only reports false, if a
        // listener was given.
        if (!leaving) {
            leaving = true;
            lockScreenView.closeLayout(new LeaveLockScreenCallback(this,leaveLockScreenListener),scanResultTransitionCallback);
        } else if (leaveLockScreenListener != null){
            leaveLockScreenListener.onLeaveResult(false);
        }

        String temp = "AppLockWindow.leaveLockScreen";
        AppLockUtil.logMessage(TAG, temp);
    }
    
    public void leaveLockScreenImmediately() {
        // Skips the close animation and the leaving flag: it hides at once and then closes the
        // settings menu.
        onHide();
        lockScreenView.hideSettingsMenu();
        String temp = "AppLockWindow.leaveLockScreenImmediately";

        AppLockUtil.logMessage(TAG, temp);
    }
    
    private void cancelTimer(Timer timer) {
        // Timer.cancel discards the scheduled tasks and ends the timer's thread once any running
        // task completes.
        timer.cancel();
    }
    
    /**
     * Return whether the top activity belongs to the given pkgName
     */
    final boolean isTopPackage(String pkgName) {
        // A null top component, a component from another package or a null pkgName all give false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName component = AppLockUtil.getTopActivityComponent(am);

        String packageName = null;
        if(component != null) {
            packageName = component.getPackageName();
        }

        return packageName != null && packageName.equals(pkgName);
    }
    
    /**
     * Starts polling while waiting for the confirm credential activity
     */
    final void waitForCredentialActivity(final String pkgName) {
        //Cancel confirm credential timer if running
        if(credentialTimer != null) {
            cancelTimer(credentialTimer);
        }

        // First poll 200 ms after scheduling, then every 100 ms; timerStart is passed to the task
        // along with the package to watch.
        credentialTimer = new Timer();
        final long timerStart = System.currentTimeMillis();
        credentialTimer.schedule(new CredentialPollTask(this,
                                                              pkgName, timerStart), 200, 100);
    }
    
    final void launchCredentialCheck() {
        String TAG = "AppLock.LockService";
        // Older devices get the device credential screen with the handle-behavior and
        // bring-up-lock-screen extras; newer ones go to Google account verification.
        if (AppLockUtil.isOlderThanIcs()) {
            Intent intent = new Intent(MobileDubaApplication.getInstance(), CheckCredentialsActivity.class);
            intent.putExtra("extra_handle_behavior", true);
            // NEW_TASK is set because context need not be an Activity, and starting an activity
            // from a non-Activity context requires it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("bring_up_lock_screen", true);

            if (IntentUtils.startActivity(context, intent) == true) {
                DebugLog.info(TAG, "wait for confirm credential Activity...");
                // The poll watches this app's own package, since CheckCredentialsActivity is
                // launched by an explicit intent into it.
                waitForCredentialActivity(MobileDubaApplication.getInstance().getPackageName());
            } else {
                DebugLog.warn(TAG, "Can't launch confirm credential activity");
            }
        } else {
            launchGoogleAccountVerification();
        }
    }
    
    /**
     * Display Google Account Verification Dialog
     */
    private void launchGoogleAccountVerification() {
        Intent intent = new Intent(context, GoogleAccountVerificationGuideActivity.class);
        // With no locked component, unlock_app is null and pkg and classname are left out; the
        // activity still launches after the log line.
        intent.putExtra("unlock_app", lockedComponent != null ? lockedComponent.getPackageName() : null);
        if (lockedComponent != null) {
            intent.putExtra("pkg", lockedComponent.getPackageName());
            intent.putExtra("classname", lockedComponent.getClassName());
        } else {
            AppLockUtil.logMessage(TAG, "Weird! No locked package !");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        if (IntentUtils.startActivity(context, intent) == true) {
            DebugLog.info(TAG, "wait for Google Account Confirmation Activity...");
            startGoogleAccountPolling();
        } else {
            DebugLog.warn(TAG, "Can't launch Google Confirm Credentials activity");
        }
    }
    
    private void startGoogleAccountPolling() {
        if(googleAccountTimer != null) {
            googleAccountTimer.cancel();
            googleAccountTimer = null;
        }

        final long timerStart = System.currentTimeMillis();
        googleAccountTimer = new Timer();
        // Polls faster than the credential path: the first run comes after 200 ms, then one every
        // 50 ms.
        googleAccountTimer.schedule(new GoogleAccountPollTask(this, timerStart), 200, 50);
    }
    
    public ComponentName getLockedComponent() {
        return lockedComponent;
    }

    /**
     * The screen came back on while the lock screen is up: resume it with the current looks.
     */
    public void refreshLockScreen() {
        resumeLockScreen();
        refreshLookAndFeel();
    }

    /**
     * The screen went off while the lock screen is up: a temporary unlock no longer holds, and the
     * lock screen pauses until the screen is on again.
     */
    public void updateLockScreenIfNeeded() {
        if (isTemporaryUnlock()) {
            setTemporaryUnlock(false, null);
        }
        pauseLockScreen();
    }

    public void setListener(ApplockWindowListener listener) {
        this.listener = listener;
    }
    
    /**
     * Synchronized so that concurrent callers inflate only once. A createView exception is logged
     * and swallowed; viewInitialized stays false, so the next call tries again.
     */
    public synchronized void ensureViewCreated() {
        try {
            if (!viewInitialized) {
                createView();
                viewInitialized = true;
            }
        } catch (Exception e) {
            AppLockUtil.logMessage(TAG, "Failed to init AppLock window view, e:" + e.toString());
            e.printStackTrace();
        }
    }
    
    public void releaseView() {
        try {
            if (viewInitialized && rootView != null) {
                // Only rootView is dropped; with viewInitialized false, the next ensureViewCreated
                // inflates a new layout and a new lockScreenView.
                rootView = null;
                viewInitialized = false;
            }
        } catch (Exception e) {
            AppLockUtil.logMessage(TAG, "Failed to clear view object, e:" + e.toString());
        }
    }
    
    /**
     * Set the failure limit of the lock screen
     */
    public void setLockMode(int limit) {
        // If the view doesn't exist yet, the limit is dropped rather than stored.
        if (lockScreenView != null) {
            lockScreenView.setFailLimit(limit);
        }
    }

     void showThemeDialog() {
         dismissThemeDialog();
         // Built on the application context, not this window's context, with both buttons hidden;
         // themeDialog and currentDialog both point to the new dialog.
         themeDialog = currentDialog = AppLockDialogFactory.createThemeListDialog(
                 MobileDubaApplication.getInstance(),
                 new ThemeDialogListener(this))
                 .setPositiveVisible(false)
                 .setNegativeVisible(false)
                 .setTitle(context.getString(R.string.intl_applock_setting_theme));
         themeDialog.show2();
     }

     private void dismissThemeDialog() {
         if (themeDialog != null) {
             // The reference is cleared only when the dialog was showing; a dialog already closed
             // some other way stays referenced until the next call.
             if (themeDialog.isShowing2()) {
                 themeDialog.dismiss2();
                 themeDialog = null;
             }
         }
     }

    /**
     * leaveLockScreen delivers false through this when a leave is already in progress.
     */
    public interface OnLeaveLockScreenListener {
        void onLeaveResult(boolean succ);
    }

    /**
     * Set through setListener.
     */
    public interface ApplockWindowListener {
        void onTakePictureRequested();

        void onIntruderPhotoRequested(String pkg);
    }
}
