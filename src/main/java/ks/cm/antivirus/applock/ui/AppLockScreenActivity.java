/*
 * A full-screen lock shown over a protected app. An AppLockScreenView draws the unlock UI and
 * calls back through lockScreenListener. The target package and class come from the launching
 * intent. onResume finishes the screen when the package is no longer in the stored list that
 * getSecurityEmail returns, and onPause finishes it unless stayOpen was set by a credential check.
 * For a forgotten password, checkCredentials hands off to CheckCredentialsActivity on older
 * systems, with the result handled in onActivityResult, or runs ConfirmCredentialsTask. An
 * "authenticate" bundle arriving through onNewIntent goes to handleAuthResult, which leads to a
 * password change or a failure dialog.
 */
package ks.cm.antivirus.applock.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alterel.security_x86.R;

import antivirus.antitheft.CheckCredentialsActivity;
import antivirus.antitheft.ConfirmCredentialsTask;
import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.applock.password.AppLockChangePasswordInstanceActivity;
import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

public class AppLockScreenActivity extends Activity {

    public static final String EXTRA_ERROR_MESSAGE = "extra_error_message";

    /**
     * Values carried in EXTRA_ERROR_MESSAGE. The retry value makes onCreate post ScreenRunnable
     * after 250 ms and reset errorCode to 0.
     */
    public static final int RESULT_OK_CODE = 0;

    public static final int RESULT_RETRY_CODE = 1;

    private static final String TAG = "AppLock.view"; //$NON-NLS-1$

    private static final int REQUEST_CODE_CHECK = 1;

    /**
     * A result from the credential check that finishes this screen after 250 ms.
     */
    private static final int RESULT_CODE_LEAVE = 2;

    private static long lastBackTime = 0;

    AppLockScreenView lockScreenView;

    CommonShowDialog dialog;

    /**
     * Starts empty. onResume's contains test is then true, since every string contains "", so an
     * empty name never triggers that finish.
     */
    String pkgName = "";

    private String className = "";

    private ComponentName lockComponent;

    public boolean finishedLock = false;

    /**
     * Cleared in onPause so that onResume hands the component to the view again.
     */
    public boolean lockComponentSet = false;

    /**
     * Set only once the credential task has started, so onPause does not finish the screen while
     * the check runs.
     */
    boolean stayOpen = false;

    public int errorCode = 0;

    public View titleRightButton;

    private final Handler handler = new Handler();

    final View.OnClickListener clickListener = new ScreenClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_layout_applock_lock_screen);
        lockScreenView = (AppLockScreenView) findViewById(R.id.applock_framelayout);
        lockScreenView.setMode(0);
        lockScreenView.resetUnlockViews();
        lockScreenView.setActivityContext(this);

        titleRightButton = findViewById(R.id.main_title_btn_right);

        Intent intent = getIntent();
        // The package and class extras are combined into the component the view shows. Without
        // "pkg", both stay unset until something else provides them.
        if (intent.hasExtra("pkg")) {
            pkgName = intent.getStringExtra("pkg");
            className = intent.getStringExtra("classname");
            lockComponent = new ComponentName(pkgName, className);
            lockScreenView.setLockPackageName(lockComponent);
            lockComponentSet = true;
        }

        if (intent != null && intent.hasExtra(EXTRA_ERROR_MESSAGE)) {
            errorCode = intent.getIntExtra(EXTRA_ERROR_MESSAGE, 0);
            if (errorCode == RESULT_RETRY_CODE) {
                errorCode = 0;
                handler.postDelayed(new ScreenRunnable(this), 250);
            }
        }

        lockScreenView.setLockScreenListener(lockScreenListener);
    }

    private final AppLockScreenView$LockScreenListener lockScreenListener = new AppLockScreenListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHECK) {
            // A successful check opens the password-change screen in a new task without animation.
            // If that activity cannot be found, the error is ignored.
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(this, AppLockChangePasswordInstanceActivity.class);
                intent.putExtra("launch_mode", 3);
                intent.putExtra("title",
                        getString(R.string.intl_menu_applock));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    //ignored
                }
            } else if (resultCode == RESULT_CODE_LEAVE) {
                handler.postDelayed(new AppLockFinishRunnable(this), 250);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle result = intent.getBundleExtra("authenticate");
        if (result != null) {
            handleAuthResult(result);
        }
    }

    /**
     * On older systems the check runs as a separate activity in a cleared new task, with flags
     * asking it to bring the lock screen back. Otherwise the task runs in place, and if it fails
     * to start, the failure dialog is shown.
     */
    final void checkCredentials() {
        if (AppLockUtil.isOlderThanIcs()) {
            Intent intent = new Intent(this, CheckCredentialsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("pkg", pkgName);
            intent.putExtra("classname", className);
            intent.putExtra("extra_handle_behavior", true);
            intent.putExtra("bring_up_lock_screen", true);
            startActivityForResult(intent, REQUEST_CODE_CHECK);
        } else {
            if (!verifyCredentialsTask()) {
                showFailedDialog();
            } else {
                stayOpen = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!lockComponentSet && lockComponent != null) {
            lockScreenView.setLockPackageName(lockComponent);
            lockComponentSet = true;
        }
        lockScreenView.refreshTheme();
        lockScreenView.refreshKeypad();
        lockScreenView.setInStealthMode(AppLockPrefs.getInstance().isPatternEnabled());
        // A substring test on the stored comma string. When the package no longer appears in it,
        // the lock screen closes.
        if (!AppLockPrefs.getInstance().getSecurityEmail().contains(pkgName)) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The blur bitmap is released on every pause, and the component flag is reset for the next
        // onResume.
        lockScreenView.recycleBlurBitmap();
        lockComponentSet = false;
        if (!stayOpen) {
            stayOpen = false;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lockScreenView.setActivityContext(null);
        lockScreenView.recycleBlurBitmap();
    }

    /**
     * Dismisses any earlier dialog still showing, then builds a single-button dialog. The message
     * is rendered as HTML, with the masked account email filled in, and falls back to plain text
     * if that fails.
     */
    private void showForgotPasswordDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialog = CommonShowDialog.create(this);
        dialog.setShowNegativeButton(false, false);
        dialog.setSingleButtonMode(true, false);
        dialog.setTitleText(R.string.intl_antitheft_dialog_no_network_confirm_credentials_title);
        dialog.setPositiveButtonText(R.string.intl_antiharass_btn_ok);
        try {
            dialog.setContentText(Html
                    .fromHtml(getResources()
                            .getString(
                                    R.string.intl_antitheft_password_lock_dialog_content_pattern,
                                    maskEmail())));
        } catch (Exception e) {
            AppLockUtil.logMessage(TAG,
                    "Failed to set html format for intl_antitheft_password_lock_dialog_content_pattern. e:" //$NON-NLS-1$
                            + e.toString());
            dialog.setContentText(getResources().getString(
                    R.string.intl_antitheft_password_lock_dialog_content_pattern,
                    maskEmail()));
        }

        dialog.setPositiveButtonListener(new DismissDialogClickListener(this));
        dialog.show();
    }

    private String maskEmail() {
        String email = GlobalPref.getInstance().getAccountEmail();
        try {
            if (!TextUtils.isEmpty(email)) {
                if (email.length() > 2) {
                    String maskItem = email.substring(1, email.indexOf("@") - 1);
                    if (!TextUtils.isEmpty(maskItem)) {
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < maskItem.length(); i++) {
                            buffer.append("*");
                        }
                        email = email.replace(maskItem, buffer.toString());
                    }
                } else {
                    email = email.substring(0, 1) + "**";
                }
            }
        } catch (Exception e) {
            email = "***@gmail.com";
            e.printStackTrace();
        }
        return email;
    }

    /**
     * The positive button dismisses the dialog and goes on to the next step through its listener.
     * The negative button only dismisses it.
     */
    final void showConfirmDialog() {

        final CommonShowDialog dialog = CommonShowDialog.create(this);
        dialog.setShowNegativeButton(true, false);
        dialog.setTitleText(R.string.intl_antitheft_dialog_no_network_confirm_credentials_title);
        dialog.setPositiveButtonText(R.string.intl_menu_clean_dialog_btn_continue);
        dialog.setPositiveButtonBackground(R.drawable.btn_submit_bg);
        dialog.setContentRes(R.string.intl_antitheft_dialog_confirm_credentials_content);

        dialog.setPositiveButtonListener(new DismissDialogAndShowActivityClickListener(this, dialog));
        dialog.setNegativeButtonListener(new DismissOnlyClickListener(this, dialog));
        dialog.show();
    }

    final void showNoNetworkDialog() {
        final CommonShowDialog dialog = CommonShowDialog.create(this);

        dialog.setSingleButtonMode(true, false);
        dialog.setTitleText(R.string.intl_antitheft_dialog_no_network_confirm_credentials_title);
        dialog.setContentRes(R.string.intl_antitheft_dialog_no_network_confirm_credentials_content);

        dialog.setPositiveButtonListener(new DismissOnlyRetryClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Tries an HTML message first and falls back to the plain resource if parsing fails. The
     * positive button is labelled retry.
     */
    final void showFailedDialog() {
        final CommonShowDialog dialog = CommonShowDialog.create(this);

        dialog.hideTitle();
        dialog.setShowNegativeButton(true, false);
        dialog.setPositiveButtonText(R.string.intl_antiharass_btn_retry);
        dialog.setPositiveButtonBackground(R.drawable.btn_submit_bg);
        try {
            dialog.setMessageText(Html
                    .fromHtml(getString(R.string.intl_antitheft_dialog_confirm_credentials_failed_content)));
        } catch (Exception e) {
            dialog.setContentRes(R.string.intl_antitheft_dialog_confirm_credentials_failed_content);
        }

        dialog.setPositiveButtonListener(new DismissDialogAndHideClickListener(this, dialog));
        dialog.setNegativeButtonListener(new DismissOnlyCancelClickListener(this, dialog));

        dialog.show();
    }

    /**
     * Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK and
     * EXCLUDE_FROM_RECENTS keep the password screen in a fresh task that does not appear in
     * recents. The lock screen then finishes.
     */
    private void launchChangePassword() {
        Intent intent = new Intent(MobileDubaApplication.getInstance(),
                AppLockChangePasswordInstanceActivity.class);
        intent.putExtra("enable_lock_method_switch", true);
        intent.putExtra("launch_mode", 3);
        intent.putExtra("title",
                getString(R.string.intl_menu_applock));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("pkg", pkgName);
        IntentUtils.startActivity(MobileDubaApplication.getInstance(), intent);
        finish();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back is offered to the view first. Only if the view does not consume it does the screen
        // send the user home and finish. Back and menu both return true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!lockScreenView.onBackRequested()) {
                unlockAndLeave();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            lockScreenView.onMenuKey();
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    /**
     * When pkg is non-null, the service is told to allow the activity's pkgName on top. A
     * failed-attempt count of exactly 1 is reported, moved to 2 and opens the selfie guide, so the
     * guide shows once for that state. The screen then fades out.
     */
    void unlockApp(String pkg) {
        if (pkg != null) {
            LockServiceClient.allowTopApp(pkgName);
        }
        AppLockUtil.logMessage(TAG, "Activity unlockApp : allowTopApp:" + pkg); //$NON-NLS-1$

        if (AppLockPrefs.getInstance().getFailedAttempts() == 1) {
            AppLockReport.reportNotification(13, 1);
            AppLockPrefs.getInstance().setFailedAttempts(2);
            Intent intent = new Intent(this, AppLockMIUIIntruderSelfieGuideActivity.class);
            startActivity(intent);
        }

        finish();
        overridePendingTransition(0, R.anim.intl_alpha_out_normal_applock);
    }

    private void unlockAndLeave() {
        AppLockUtil.logMessage(TAG, "Activity unlockSuccentt : leaveActivity"); //$NON-NLS-1$
        lockScreenView.recycleBlurBitmap();
        AppLockUtil.goHome(this);
        finish();
    }

    /**
     * A missing "booleanResult" reads as false, which shows the failure dialog. True leads to the
     * password-change screen.
     */
    void handleAuthResult(Bundle results) {
        if (results != null) {
            if (!results.getBoolean("booleanResult")) {
                showFailedDialog();
            } else {
                //load change password
                launchChangePassword();
            }
        }
    }

    /**
     * Returns whether the confirmation task started. AppLockAuthCallback receives its outcome.
     */
    private boolean verifyCredentialsTask() {
        boolean startResult = false;
        ConfirmCredentialsTask task = new ConfirmCredentialsTask(this, null);
        startResult = task.start(new AppLockAuthCallback(this));
        return startResult;
    }


}
