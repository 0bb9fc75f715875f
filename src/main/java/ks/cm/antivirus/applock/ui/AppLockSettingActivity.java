/*
 * Runs the app-lock settings screen. onCreate binds the defend service, wires every settings row
 * to one shared click listener and seeds the toggle states. onResume then re-reads the
 * preferences, so changes made on other screens show when the user returns. Each toggle action
 * flips a value in AppLockPrefs and then calls the matching refresh method, which redraws the
 * control from the stored value, so the preference store and not the widget holds the state. The
 * temporary-unlock dialog and its label both derive from the stored LockMode, and the device-admin
 * state drives the safe-scan toggle and the auto-lock preference.
 */
package ks.cm.antivirus.applock.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alterel.security_x86.R;

import antivirus.antitheft.DeviceAdminManager;
import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.applock.app.LockMode;
import ks.cm.antivirus.applock.password.AppLockChangePasswordActivity;
import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.remotedata.RemoteDataCaller;

public class AppLockSettingActivity extends SecuredActivity
{
    private static final String TAG = "AppLock.SettingActivity";
    private TextView passwordTipView;
    TextView tempUnlockTipView;
    /**
     * Holds the layout id of the remember-me option last marked in the temp-unlock dialog; only
     * the three remember-me cases of updateRadioSelection write it.
     */
    private int rememberMeChoice;
    ToggleButton safeScanToggle;
    DeviceAdminManager deviceAdminManager;
    /**
     * Bound to the main looper, so messages it handles run on the UI thread whichever thread sent
     * them.
     */
    Handler settingHandler = new SettingHandler(this, Looper.getMainLooper()); 
    private ToggleButton tempUnlockHintToggle;
    ToggleButton patternPathToggle;
    private ToggleButton universalLockToggle;
    /** When set, the next successful device admin check is reported once. */
    boolean awaitingAntiTheftResult = false;
    private TextView intruderSelfieStateView;

    @Override
    protected String getLockTitle() {
        return getString(R.string.intl_menu_applock);
    }

    @Override
    protected boolean needsLockOnFinish() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_layout_applock_setting);

        RemoteDataCaller.getInstance().bindDefendService(null);
        // initViews must run first, because initState dereferences patternPathToggle and
        // tempUnlockHintToggle, which only initViews looks up.
        initViews();
        initState();
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume rather than once in onCreate, so returning from
        // AppLockChangePasswordActivity switches between the passcode and pattern layouts; the
        // else branch must restore visibility because an earlier resume may have hidden the rows.
        if(AppLockPrefs.getInstance().isPasswordConfigured()) {
            // Password configured, hide pattern setting UI
            findViewById(R.id.setting_invisable_pattern_path_layout).setVisibility(View.GONE);
            findViewById(R.id.divide3).setVisibility(View.GONE);

            passwordTipView.setText(R.string.intl_applock_passcode);
        } else {
            findViewById(R.id.setting_invisable_pattern_path_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.divide3).setVisibility(View.VISIBLE);

            passwordTipView.setText(R.string.intl_applock_unlcok_pattern);
        }
        
        // Device admin can be granted or revoked outside this screen, so the toggle and auto-lock
        // preference are resynced here; deviceAdminManager is already set because initState runs
        // in onCreate before the first onResume.
        refreshSafeScanState();
        
        refreshIntruderSelfieState();

        onAntiTheftStateChanged();
        refreshUniversalLock();
        
        // The label uses the same LockMode mapping that showTempUnlockDialog uses to preselect its
        // option, so the two agree.
        tempUnlockTipView.setText(getTempUnlockLabelRes());
    }
    
    /**
     * initialize views
     */
    private void initViews() {
        findViewById(R.id.applock_setting_root_layout).setBackgroundColor(getResources().getColor(ThemeUtils.getBackgroundColorRes()));

        // Every row shares the clickListener field; it is already non-null here because field
        // initializers run when the activity is constructed, before onCreate, even though the
        // field is declared further down.
        findViewById(R.id.custom_title_layout_left).setOnClickListener(clickListener);
        findViewById(R.id.setting_change_password).setOnClickListener(clickListener);
        findViewById(R.id.setting_safe_scan_layout).setOnClickListener(clickListener);
        findViewById(R.id.setting_invisable_pattern_path_layout).setOnClickListener(clickListener);
        findViewById(R.id.setting_temp_unlock_layout).setOnClickListener(clickListener);
        findViewById(R.id.setting_intruder_selfie).setOnClickListener(clickListener);
        findViewById(R.id.setting_temp_unlock_hint_layout).setOnClickListener(clickListener);
        findViewById(R.id.setting_universal_lock_layout).setOnClickListener(clickListener);
        
        safeScanToggle = (ToggleButton)findViewById(R.id.setting_safe_scan_btn);
        patternPathToggle = (ToggleButton)findViewById(R.id.setting_invisable_pattern_path_btn);
        tempUnlockHintToggle = (ToggleButton)findViewById(R.id.setting_temp_unlock_hint_btn);
        universalLockToggle = (ToggleButton)findViewById(R.id.setting_universal_lock_btn);
        
        intruderSelfieStateView = (TextView)findViewById(R.id.setting_intruder_selfie_state);
        // Called only after intruderSelfieStateView is assigned, since it writes to that view;
        // onResume calls it again to pick up later changes.
        refreshIntruderSelfieState();
        
        tempUnlockTipView = (TextView) findViewById(R.id.setting_temp_unlock_tip);
        passwordTipView = (TextView) findViewById(R.id.setting_password_tip);
    }
    
    /**
     * set the states of checkbox
     */
    private void initState() {
        // Created here, before the first onResume, where refreshSafeScanState queries it.
        deviceAdminManager = new DeviceAdminManager(this);

        // pattern path
        patternPathToggle.setChecked(AppLockPrefs.getInstance().isPatternEnabled());

        onAntiTheftStateChanged();
        // Seeds the hint toggle from the animation preference; the universal-lock toggle is only
        // seeded in onResume.
        refreshTempUnlockHint();
    }

    private View.OnClickListener clickListener = new SettingClickListener(this);
    
    /**
     * Request code passed by startChangePassword; onActivityResult ignores results carrying any
     * other code.
     */
    public static final int REQUEST_CODE_CHANGE_PASSWORD = 1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (requestCode == REQUEST_CODE_CHANGE_PASSWORD) {
            // Only a canceled result whose intent carries canceled=true reaches onPause(); a
            // cancel with no data, or with the extra false or absent, leaves the screen untouched.
            if (resultCode == RESULT_CANCELED && data != null) {
                boolean canceled = data.getBooleanExtra("canceled", false);
                if (canceled) {
                    onPause();
                }
            }
        }
    }
    
    
    /**
     * Builds and shows the device-administrator dialog; the confirm and deactivate listeners each
     * receive this activity and the dialog itself.
     */
    final void showDeviceAdminDialog() {
        CommonShowDialog dialog = CommonShowDialog.create(this);
        
        dialog.setTitleText(R.string.intl_antitheft_setting_device_administrator);
        dialog.setMessageText(R.string.intl_antitheft_dialog_device_administrator_content);
        dialog.setButtonText(R.string.intl_antitheft_dialog_btn_deactive);
        
        dialog.setOnConfirmClickListener(new DeviceAdminConfirmListener(this, dialog));
        
        dialog.setOnButtonClickListener(new DeviceAdminDeactivateListener(this, dialog));
        
        dialog.show();
    }
    
    /**
     * Safe scan follows the device admin state.
     */
    private void refreshSafeScanState() {
        // When the manager is still null the inactive branch runs. The auto-lock preference is
        // written on every call, so it tracks the admin state even if the user never touches the
        // toggle.
        if (deviceAdminManager != null && deviceAdminManager.isAdminActive()) {
            AppLockPrefs.getInstance().setAutoLock(true);
            safeScanToggle.setChecked(true);
            // The flag is cleared before reporting, so one armed request produces one report even
            // though this method runs on every resume.
            if (awaitingAntiTheftResult) {
                awaitingAntiTheftResult = false;
                AppLockReport.reportActivity(3, 7, 1);  
            }
        } else {
        	AppLockPrefs.getInstance().setAutoLock(false);
            safeScanToggle.setChecked(false);
        }
    }

    final void onAntiTheftStateChanged() {
        
    }

    final void onTempUnlockRequested() {
        showTempUnlockDialog();
    }
    
    /**
     * Marks an option in an inflated dialog layout by swapping radio drawables. For the three
     * remember-me ids it presses one icon, resets the other two and records the choice; e.g.
     * R.id.remember_me_5min leaves session and disable normal and stores that id. The
     * intruder-selfie ids only press their own icon and leave rememberMeChoice alone, and any
     * other id changes nothing.
     */
    private void updateRadioSelection(View contentView, int selection) {
        View sessionIcon = contentView
                .findViewById(R.id.remember_me_session_icon);
        View min5Icon = contentView
                .findViewById(R.id.remember_me_5min_icon);
        View disableIcon = contentView
                .findViewById(R.id.remember_me_disable_icon);
        
        switch (selection){
            case R.id.remember_me_session:
                sessionIcon.setBackgroundResource(R.drawable.intl_antitheft_radio_pressed);
                min5Icon.setBackgroundResource(R.drawable.intl_antitheft_radio_normal);
                disableIcon.setBackgroundResource(R.drawable.intl_antitheft_radio_normal);
                rememberMeChoice = R.id.remember_me_session;
            break;

            case R.id.remember_me_5min:
                sessionIcon.setBackgroundResource(R.drawable.intl_antitheft_radio_normal);
                min5Icon.setBackgroundResource(R.drawable.intl_antitheft_radio_pressed);
                disableIcon.setBackgroundResource(R.drawable.intl_antitheft_radio_normal);
                rememberMeChoice = R.id.remember_me_5min;
            break;

            case R.id.remember_me_disable:
                sessionIcon.setBackgroundResource(R.drawable.intl_antitheft_radio_normal);
                min5Icon.setBackgroundResource(R.drawable.intl_antitheft_radio_normal);
                disableIcon.setBackgroundResource(R.drawable.intl_antitheft_radio_pressed);
                rememberMeChoice = R.id.remember_me_disable;
            break;
            
            // These cases don't touch the three icons looked up above, which a counter layout need
            // not contain.
            case R.id.intruder_selfie_counter_dialog_item1times_layout:
                contentView.findViewById(R.id.intruder_selfie_counter_dialog_item1times_icon).setBackgroundResource(R.drawable.intl_antitheft_radio_pressed);
                break;
            case R.id.intruder_selfie_counter_dialog_item2times_layout:
                contentView.findViewById(R.id.intruder_selfie_counter_dialog_item2times_icon).setBackgroundResource(R.drawable.intl_antitheft_radio_pressed);
                break;
            case R.id.intruder_selfie_counter_dialog_item3times_layout:
                contentView.findViewById(R.id.intruder_selfie_counter_dialog_item3times_icon).setBackgroundResource(R.drawable.intl_antitheft_radio_pressed);
                break;
            case R.id.intruder_selfie_counter_dialog_item5times_layout:
                contentView.findViewById(R.id.intruder_selfie_counter_dialog_item5times_icon).setBackgroundResource(R.drawable.intl_antitheft_radio_pressed);
                break;
        }
    }
    
    /**
     * Shows the dialog for choosing the temporary unlock mode
     */
    public void showTempUnlockDialog() {
        // The same inflated view goes to the dialog, to the option listener and to
        // updateRadioSelection.
        final View contentView = LayoutInflater.from(this).inflate(
                R.layout.intl_dialog_applock_temp_unlock_layout, null);
        
        final ShowDialog dialog = new ShowDialog(this, R.style.dialog ,contentView);
        final View.OnClickListener optionListener = new TempUnlockOptionListener(this, contentView, dialog); 

        // This mapping must stay in step with getTempUnlockLabelRes: screen-off locking selects
        // the session option, idle locking the five-minute one, and any other mode, null included,
        // falls to disable.
        LockMode lockMode = AppLockPrefs.getInstance().getLockMode();
        if (lockMode == LockMode.LockWhenScreenOff) {
            updateRadioSelection(contentView, R.id.remember_me_session);
        } else if (lockMode == LockMode.LockWhenIdle) {
            updateRadioSelection(contentView, R.id.remember_me_5min);
        } else {
            updateRadioSelection(contentView, R.id.remember_me_disable);
        }
        
        contentView.findViewById(R.id.remember_me_session).setOnClickListener(optionListener);
        contentView.findViewById(R.id.remember_me_5min).setOnClickListener(optionListener);
        contentView.findViewById(R.id.remember_me_disable).setOnClickListener(optionListener);
        
        dialog.show();
    }
    
    /**
     * Uses the same three-way mapping as showTempUnlockDialog; any mode other than the two
     * checked, null included, gets the always-lock label.
     */
    final int getTempUnlockLabelRes() {
        LockMode lockMode = AppLockPrefs.getInstance().getLockMode();
        if (lockMode == LockMode.LockWhenScreenOff) {
            return R.string.intl_applock_brother_until_screen_lock;
        } else if (lockMode == LockMode.LockWhenIdle) {
            return R.string.intl_applock_brother_five_minutes;
        } else {
            return R.string.intl_applock_lock_screen_always_lock;
        }
    }
    
    final void startChangePassword() {
        Intent intent = new Intent(this, AppLockChangePasswordActivity.class);
        // Uses REQUEST_CODE_CHANGE_PASSWORD so that onActivityResult can pick out this result.
        launchForResultWithoutLock(intent, REQUEST_CODE_CHANGE_PASSWORD);
    }
    
    final void startIntruderSelfieSettings() {
        Intent intent = new Intent(this, AppLockIntruderSelfieSettingSingleTopActivity.class);
        launchWithoutLock(intent);
    }
    
    private void refreshIntruderSelfieState() {
        // The shown state comes from the isFloatingWindowPrompt preference: true shows the enabled
        // string in green (0x009900), false shows the disabled string in gray (0x7F7F7F).
        boolean hasFirstInjected = AppLockPrefs.getInstance().isFloatingWindowPrompt();
        intruderSelfieStateView.setText(hasFirstInjected ? R.string.intl_scan_result_type_protect_enabled : R.string.intl_antitheft_main_disable);
        intruderSelfieStateView.setTextColor(hasFirstInjected ? Color.rgb(0x00, 0x99, 0x00) : Color.rgb(0x7F, 0x7F, 0x7F));
    }
    
    final void toggleTempUnlockHint() {
        // Writes the negation of the stored value rather than the toggle's checked state, then
        // redraws the toggle from the preference, so the two cannot drift apart.
        AppLockPrefs.getInstance().setAnimationEnabled(
                !AppLockPrefs.getInstance().isAnimationEnabled());
        refreshTempUnlockHint();
    }
    
    private void refreshTempUnlockHint() {
        boolean animationEnabled = AppLockPrefs.getInstance().isAnimationEnabled();
        tempUnlockHintToggle.setChecked(animationEnabled);
    }
    
    final void toggleUniversalLock() {
        // Flips the stored value and passes the new value to LockServiceClient.setAltMode before
        // redrawing the toggle from the preference.
        boolean newToggleState = !AppLockPrefs.getInstance().isNotificationEnabled();
        AppLockPrefs.getInstance().setNotificationEnabled(newToggleState);
        LockServiceClient.setAltMode(newToggleState);
        refreshUniversalLock();
    }
    
    private void refreshUniversalLock() {
        boolean status = AppLockPrefs.getInstance().isNotificationEnabled();
        universalLockToggle.setChecked(status);
    }
}
