/*
 * Shows a numeric keypad loaded with the stored app-lock password, and leaves passcode entry and
 * button clicks to the listener and callback objects created in its fields. Once the code passes,
 * finishWithNext can record a guard pass, start the intent carried in extra_next and return
 * RESULT_OK to an advanced-protection caller. If the passcode is forgotten, a dialog leads to
 * startCredentialsCheck, which hands off to another activity on old platforms and otherwise runs a
 * ConfirmCredentialsTask. The launch-mode flags must be read before the views are set up, because
 * the title text depends on them. finishOnPause is reloaded from the intent on each resume and
 * cleared when a credentials check starts.
 */
package ks.cm.antivirus.applock.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.security_x86.R;

import antivirus.antitheft.ConfirmCredentialsTask;
import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.scan.ScanMainActivity;
import ks.cm.antivirus.utils.NetworkUtils;

public class AppLockCheckPasscodeActivity extends Activity {
    private static final String logTag = AppLockCheckPasscodeActivity.class.getSimpleName();

    /**
     * Intent extra holding a Parcelable Intent to start once the passcode is accepted.
     */
    public static final String extraNext = "extra_next";
    
    /**
     * Boolean extras that mark how the screen was launched. Each defaults to false when absent and
     * changes the title and the finish behaviour.
     */
    public static final String appLockGuardMode = "launch_mode_app_lock_guard";
    public static final String appLockEntranceGuardMode = "launch_mode_app_lock_entrance_guard";
    public static final String advancedProtectionGuardMode = "launch_mode_advanced_protection_guard";
    
    /**
     * Copied from the extra_next extra in onCreate and only read by the pre-ICS credentials
     * hand-off. finishWithNext reads the extra from getIntent() again instead.
     */
    Intent nextIntent = null;
    /**
     * Stays null until the first toggleMenu call builds it.
     */
    PopupWindow menuPopup = null;

    private ImageButton rightButton = null;
    private View keypadView;
    private AppLockKeypadController keypadController;
    private String passcode;

    private boolean fromEntranceGuard  = false;
    private boolean fromAppLockGuard = false;
    private TextView titleView = null;
    
    boolean backToMain = false;
    boolean fromAdvancedProtection = false;
    /**
     * When true, onPause finishes the activity, so it does not stay behind once the user leaves
     * it.
     */
    protected boolean finishOnPause = false;

    /**
     * Both listeners keep a reference to this activity and are shared by several views set up
     * below.
     */
    private AppLockKeypadController.OnNumberInputListener numberInputListener = new PasscodeInputListener(this);

    private View.OnClickListener clickListener = new AppLockPasscodeClickListener(this);
    
    /**
     * Bound to the looper of the thread that constructs the activity.
     */
    Handler handler = new Handler();
    
    /* Task to verify credentials */
    ConfirmCredentialsTask credentialsTask;

    /*
     * Callback which will receive the result of verifying user credentials.
     */
    private ConfirmCredentialsTask.Callback credentialsCallback = new PasscodeCredentialsCallback(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_layout_applock_password_check);
        
        // Must run before initViews, which reads fromEntranceGuard, fromAppLockGuard and
        // fromAdvancedProtection to pick the title.
        readLaunchModes();
        
        initViews();
        // Depends on keypadView, which initViews assigns, so the order of these two calls matters.
        initKeypad();
        
        Intent intent = getIntent();
        if(intent != null) {
            if(intent.getBooleanExtra("extra_back_to_main", false)) {
                backToMain = true;
            }
            
            if(intent.hasExtra(extraNext)) {
                // The extra is expected to be an Intent; a different Parcelable type would fail
                // this cast.
                nextIntent = (Intent)intent.getParcelableExtra(extraNext);
            }
        }
    }

    private void readLaunchModes() {
        Intent intent = getIntent();
        if(intent != null) {
            // A missing extra leaves the matching flag false, so a plain launch uses the default
            // layout text.
            fromEntranceGuard = intent.getBooleanExtra(appLockEntranceGuardMode, false);
            fromAppLockGuard = intent.getBooleanExtra(appLockGuardMode, false);
            fromAdvancedProtection = intent.getBooleanExtra(advancedProtectionGuardMode, false);
        }
    }

    @Override
    protected void onPause() {
        // Finish is requested before super.onPause so the activity does not linger behind whatever
        // took the foreground.
        if(finishOnPause) finish();
        super.onPause();
    }

    private void initViews() {
        findViewById(R.id.title_layout).setBackgroundColor(this.getResources().getColor(ThemeUtils.getThemeColorRes()));
        keypadView = findViewById(R.id.applock_keypad);

        // top right button
        rightButton = (ImageButton) findViewById(R.id.main_title_btn_right);
        rightButton.setOnClickListener(clickListener);

        // top center title
        titleView = (TextView) findViewById(R.id.lockpattern_title);
        if(fromEntranceGuard || fromAppLockGuard) {
            titleView.setText(R.string.intl_applock_enter_passcode);
        }
        
        // Checked after the guard modes, so for an advanced-protection launch it also replaces the
        // custom title label with the uninstall title.
        if(fromAdvancedProtection){
            titleView.setText(R.string.intl_applock_enter_passcode);
            ((TextView)findViewById(R.id.custom_title_label)).setText(R.string.intl_applock_setting_uninstall_title);
        }
    }

    private void initKeypad() {
        // The stored password is handed to the keypad controller, which compares it against the
        // typed digits.
        passcode = AppLockPrefs.getInstance().getPassword();

        keypadController = new AppLockKeypadController(keypadView, KeypadMode.Setting);
        keypadController.setOnNumberInputListener(numberInputListener);
        keypadController.setPassword(passcode);

        // The same clickListener serves the top-right button, the left title area, the bottom text
        // and the popup's forgot item, so it has to tell them apart by view.
        findViewById(R.id.custom_title_layout_left).setOnClickListener(clickListener);
        findViewById(R.id.lock_bottom_text).setOnClickListener(clickListener);
    }

    final void finishWithNext () {
        // The guard-passed flag is set only for the two guard launch modes; advanced protection
        // only reports its result through setResult.
        if(fromEntranceGuard || fromAppLockGuard) {
        	GlobalPref.getInstance().setAppLockGuardPassed(true);
        }
        if(getIntent().hasExtra(extraNext) ){
            startActivity((Intent)getIntent().getParcelableExtra(extraNext));
        }

        if(fromAdvancedProtection){
        	setResult(RESULT_OK);
        }
        finish();
    }

    final void onForgotPasscodeClicked() {
        // With no network connection, credentials cannot be confirmed online, so the one-button
        // offline dialog is shown instead.
        if(!NetworkUtils.isNetworkConnected(this)) {
            showOfflineForgotDialog();
            return;
        }
        showOnlineForgotDialog();
    }

    private void showOnlineForgotDialog() {
        CommonShowDialog dialog = CommonShowDialog.create(this);
        dialog.showTwoButtons(true, false);
        dialog.setTitleText(R.string.intl_applock_lock_screen_forgot_passcode);
        dialog.setPositiveButtonText(R.string.intl_menu_clean_dialog_btn_continue);
        dialog.setPositiveButtonBackground(R.drawable.btn_submit_bg);
        dialog.setContentText(R.string.intl_antitheft_dialog_confirm_credentials_content_passcode);
        dialog.setPositiveButtonListener(new PasscodeRetryClickListener(this, dialog));
        dialog.setNegativeButtonListener(new PasscodeDismissClickListener(this, dialog));
        dialog.show();
    }

    final void showOfflineForgotDialog() {
        CommonShowDialog dialog = CommonShowDialog.create(this);
        dialog.showOneButton(true, false);
        dialog.setTitleText(R.string.intl_applock_lock_screen_forgot_passcode);
        dialog.setContentText(R.string.intl_antitheft_dialog_no_network_confirm_credentials_content);
        dialog.setPositiveButtonListener(new PasscodeCancelClickListener(this, dialog));
        dialog.show();
    }

    final void showVerifyFailedDialog() {
        CommonShowDialog dialog = CommonShowDialog.create(this);
        dialog.hideTitle();

        dialog.showTwoButtons(true, false);
        dialog.setPositiveButtonText(R.string.intl_antiharass_btn_retry);
        dialog.setPositiveButtonBackground(R.drawable.btn_submit_bg);
        try {
            // The string resource holds HTML markup. If parsing throws, the raw text is set
            // instead so the dialog still has content.
            Spanned content = Html.fromHtml(getString(R.string.intl_antitheft_dialog_confirm_credentials_failed_content));
            dialog.setContent(content);
        } catch (Exception e) { // in case of parsing error
            dialog.setContentText(R.string.intl_antitheft_dialog_confirm_credentials_failed_content);
        }
        dialog.setPositiveButtonListener(new PasscodeVerifyClickListener(this, dialog));
        dialog.setNegativeButtonListener(new PasscodeCloseClickListener(this, dialog));
        dialog.show();
    }

    final void startCredentialsCheck() {
        // Cleared so that the credential screens taking the foreground do not finish this activity
        // through onPause.
        finishOnPause = false;
        // Before ICS the check is handed to CheckCredentialsSingleTopActivity together with
        // nextIntent. An advanced-protection caller gets result code 3 instead and handles it
        // itself.
        if (AppLockUtil.isOlderThanIcs()) {
            if(!fromAdvancedProtection){
            Intent intent = new Intent(this, CheckCredentialsSingleTopActivity.class);
            intent.putExtra("extra_handle_behavior", true);
            intent.putExtra("intent", nextIntent);
            startActivity(intent);
            finish();
            }else{
                setResult(3);
                finish();
            }
        } else {
            // Any earlier task is cancelled and dropped, so at most one credentials check is in
            // flight and only the newest reports to credentialsCallback.
            if (credentialsTask != null) {
                credentialsTask.cancel(true);
                credentialsTask = null;
            }
            credentialsTask = new ConfirmCredentialsTask(this, credentialsCallback);

            credentialsTask.execute();
        }
    }

    public void toggleMenu() {
        if (isFinishing() || rightButton == null)
            return;

        if (menuPopup == null) {
            createMenuPopup();
        }

        if (menuPopup.isShowing()) {
            menuPopup.setFocusable(false);
            menuPopup.dismiss();
        } else {
            // The offsets scale with the button. For example, a 100x50 px button gives x =
            // 100*10/50 = 20 and y = 50*14/10 = 70 from the top-right corner.
            menuPopup.showAtLocation(rightButton, Gravity.TOP | Gravity.RIGHT, rightButton.getWidth() * 10 / 50,
                        rightButton.getHeight() * 14 / 10);
            menuPopup.showAsDropDown(rightButton);
            menuPopup.setFocusable(true);
        }
    }

    private void createMenuPopup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.intl_menu_applock_checkpattern, null);

        // The last argument makes the popup focusable, so it can receive the key events handled by
        // AppLockPasscodeKeyListener.
        menuPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        menuPopup.setBackgroundDrawable(null);
        menuPopup.setAnimationStyle(R.style.menushow);
        menuPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // The content view must be focusable in touch mode for its key listener to get key events.
        view.setFocusableInTouchMode(true);
        view.setOnTouchListener(new DismissPopupTouchListener(this));
        view.setOnKeyListener(new AppLockPasscodeKeyListener(this));
        menuPopup.update();

        // forgot passcode
        view.findViewById(R.id.applock_menu_item_forgot_pattern).setOnClickListener(clickListener);
    }

    final void openMainScan() {
        Intent intent = new Intent(this, ScanMainActivity.class);
        // CLEAR_TOP removes activities above an existing ScanMainActivity in the task instead of
        // stacking a new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When launched with extra_back_to_main, Back first opens the main scan screen and
                // then closes this one; other keys go to the default handling.
                if (backToMain) {
                    openMainScan();
                }
                finish();
                handled = true;
                break;
            default: 
                handled = super.onKeyUp(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(getIntent() != null) {
            // Re-read on every resume because startCredentialsCheck may have cleared it before the
            // activity left the foreground.
            finishOnPause = getIntent().getBooleanExtra("finish_on_pause", false);
        }
    }
}
