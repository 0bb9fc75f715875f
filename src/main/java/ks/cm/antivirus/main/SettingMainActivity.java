/*
 * Settings screen that binds rows and toggle buttons to values in GlobalPref and reports changes
 * through KInfocClient. initViews reads the current preferences into the toggles and the
 * scheduled-scan tip, wires click listeners and rebuilds the timing dialog. It runs from onCreate
 * and again on every onResume, after applyLocale has compared the stored locale with the last one
 * seen and, if it differs, reloaded all texts. Tapping a row flips its toggle, and
 * onCheckedChanged then saves and reports the new value. A timing dialog choice is stored, sent to
 * the handler and pushed to the defend service. A successful credential-check result calls
 * requestUninstall, which deactivates device admin before opening the system uninstall prompt.
 */
package ks.cm.antivirus.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alterel.security_x86.R;
import com.drarivik.common.kinfoc.KInfocClient;

import java.util.Locale;

import ks.cm.antivirus.antiharass.phone.BlockHelper;
import antivirus.antitheft.DeviceAdminManager;
import ks.cm.antivirus.applock.ui.CheckCredentialsSingleTopActivity;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.common.utils.UpdateHelper;
import ks.cm.antivirus.defend.DefendServiceController;
import ks.cm.antivirus.language.LanguageActivity;
import ks.cm.antivirus.language.LocaleInfo;
import ks.cm.antivirus.scan.trust.ScanTrustActivtiy;

/**
 * Acts as the click listener for every row and dialog button and as the checked-change listener
 * for every toggle, dispatching on view id in onClick and onCheckedChanged.
 */
public class SettingMainActivity extends KsBaseActivity implements View.OnClickListener, android.widget.CompoundButton.OnCheckedChangeListener
{

    public static final int ITEM_SAFE_SCAN = 57;
    public static final int ITEM_PROTECT_INTIME = 58;
    public static final int ITEM_AUTO_UPDATE = 59;
    public static final int ITEM_USER_EXPERIENCE = 60;
    public static final int ITEM_TIMING_MONTH = 4;
    public static final int ITEM_TIMING_WEEK = 3;
    /**
     * Menu item codes passed to reportMenuClick when the cheat-SMS row turns the setting off or
     * on.
     */
    public static final int ITEM_CHEAT_SMS_OFF = 65;
    public static final int ITEM_CHEAT_SMS_ON = 66;
    private static final String TAG = SettingMainActivity.class.getSimpleName();
    /**
     * Recreated by initTimingDialog on each initViews call; onClick opens or closes it from the
     * timing row and dismisses it after a choice.
     */
    private ShowDialog timingDialog;
    TextView timingTipText;
    private ToggleButton safeScanToggle;
    private ToggleButton protectIntimeToggle;
    private ToggleButton autoUpdateToggle;
    private ToggleButton userExperienceToggle;
    private ToggleButton realTimeToggle;
    private ToggleButton cheatSmsToggle;
    private DeviceAdminManager antiTheftManager;
    /**
     * Receives the chosen scheduled-scan type as the message what value from onClick.
     */
    private final Handler handler = new SettingTimingHandler(this);
    /**
     * Locale last applied by applyLocale. It stays null until the first onResume, which keeps that
     * first call from rebuilding the views.
     */
    private LocaleInfo currentLocale = null;
    private TextView languageTipText = null;
    /**
     * Request code for the credential check whose result onActivityResult handles; a retry is
     * started with the same code.
     */
    private static final int REQUEST_CODE_CHECK_CREDENTIALS = 1;

    public SettingMainActivity()
    {
        timingDialog = null;
        timingTipText = null;
        antiTheftManager = null;
    }

    /**
     * The layout must be set before initViews and updateTexts, because both look views up by id in
     * it.
     */
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        super.setContentView(R.layout.intl_setting_layout);
        initViews();
        updateTexts();
    }

    /**
     * With auto language on, builds the app locale from the device default language and country.
     * Otherwise it applies the stored locale and records it in currentLocale, so applyLocale can
     * detect a later change.
     */
    private void loadLanguageInfo()
    {
        if (GlobalPref.getInstance().isAutoSetLanguage())
        {
            String s = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            LocaleInfo localeinfo = new LocaleInfo(this, s, country);
            IntentUtils.setAppLocale(localeinfo, this);
        } else
        {
            currentLocale = IntentUtils.getLocaleInfo(this);
            IntentUtils.setAppLocale(currentLocale, this);
        }
    }

    /**
     * Reloads every label from resources, so the text follows whatever locale is applied at the
     * time of the call; rebuildViews calls it after a locale change.
     */
    private void updateTexts()
    {
        ((TextView) findViewById(R.id.setting_timing_text)).setText(getResources().getString(R.string.intl_setting_timing_text));
        ((TextView) findViewById(R.id.setting_ignore_list_text)).setText(getResources().getString(R.string.intl_scan_result_trust_title));
        ((TextView) findViewById(R.id.setting_ignore_list_tip)).setText(getResources().getString(R.string.intl_setting_ignore_list_tip));
        ((TextView) findViewById(R.id.setting_protect_intime_text)).setText(getResources().getString(R.string.intl_setting_protect_intime_text));
        ((TextView) findViewById(R.id.setting_protect_intime_tip)).setText(getResources().getString(R.string.intl_setting_protect_intime_tip));
        ((TextView) findViewById(R.id.setting_safe_scan_text)).setText(getResources().getString(R.string.intl_setting_safe_scan_text));
        ((TextView) findViewById(R.id.setting_safe_scan_tip)).setText(getResources().getString(R.string.intl_setting_safe_scan_tip));

        ((TextView) findViewById(R.id.setting_url_clean_setting_text)).setText(getResources().getString(R.string.intl_setting_url_clean_ignore_tip));
        ((TextView) findViewById(R.id.setting_url_clean_setting_text_tip)).setText(getResources().getString(R.string.intl_setting_url_clean_ignore_test));

        ((TextView) findViewById(R.id.setting_auto_update_text)).setText(getResources().getString(R.string.intl_setting_auto_update_text));
        ((TextView) findViewById(R.id.setting_auto_update_tip)).setText(getResources().getString(R.string.intl_setting_auto_update_tip));
        ((TextView) findViewById(R.id.setting_set_language)).setText(getResources().getString(R.string.intl_setting_set_language));
        ((TextView) findViewById(R.id.setting_cannot_uninstall)).setText(getResources().getString(R.string.intl_setting_cannot_uninstall));
        ((TextView) findViewById(R.id.setting_set_about_text)).setText(getResources().getString(R.string.intl_menu_about) + " "
                + getString(R.string.app_name));
        ((TextView) findViewById(R.id.setting_set_about_text_tip)).setText(String.format(getResources()
                .getString(R.string.intl_about_text_version), UpdateHelper.getAppVersionName(this)));

        ((TextView) findViewById(R.id.setting_scan_advance_setting_text)).setText(getResources().getString(R.string.intl_setting_database_text));
        ((TextView) findViewById(R.id.setting_scan_advance_setting_text_tip)).setText(getResources().getString(R.string.intl_setting_database_tip));

        ((TextView) findViewById(R.id.setting_cheat_sms_text)).setText(getString(R.string.intl_setting_cheat_sms_text));
        ((TextView) findViewById(R.id.setting_cheat_sms_tip)).setText(getString(R.string.intl_setting_cheat_sms_text_tip));

        // The agreement text is parsed as HTML and given LinkMovementMethod so the links inside it
        // respond to taps.
        TextView pactView = (TextView) findViewById(R.id.setting_user_experience_text);
        pactView.setText(Html.fromHtml(getResources().getString(R.string.intl_unknownup_safepact_scan_result_card_activate)));
        pactView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Runs in onCreate and again on every onResume. Each call re-reads preferences into the
     * toggles and the timing tip, re-registers listeners, recreates the DeviceAdminManager and
     * rebuilds the timing dialog.
     */
    private void initViews()
    {
        findViewById(R.id.setting_root_layout)
                .setBackgroundColor(getResources().getColor(ThemeUtils.getBackgroundColorRes()));

        ((RelativeLayout) findViewById(R.id.custom_title_layout_left)).setOnClickListener(this);
        ((TextView) findViewById(R.id.custom_title_label)).setText(getResources().getString(R.string.intl_menu_setting));
        ((RelativeLayout) findViewById(R.id.setting_ignore_list_layout)).setOnClickListener(this);

        ((RelativeLayout) findViewById(R.id.setting_timing_layout)).setOnClickListener(this);
        timingTipText = (TextView) findViewById(R.id.setting_timing_tip);
        // Scheduled-scan types 0 to 3 map to off, daily, weekly and monthly, the same values
        // onClick stores from the timing dialog; any other value leaves the tip text as it was.
        if (GlobalPref.getInstance().getScheduledScanType() == 0) {
            timingTipText.setText(getResources().getString(R.string.intl_setting_timing_off));
        } else if (GlobalPref.getInstance().getScheduledScanType() == 1) {
            timingTipText.setText(getResources().getString(R.string.intl_setting_timing_day));
        } else if (GlobalPref.getInstance().getScheduledScanType() == 2) {
            timingTipText.setText(getResources().getString(R.string.intl_setting_timing_week));
        } else if (GlobalPref.getInstance().getScheduledScanType() == 3) {
            timingTipText.setText(getResources().getString(R.string.intl_setting_timing_month));
        }

        // Rows that only need this activity as their click listener. The title, timing,
        // ignore-list, cheat-SMS and uninstall rows are wired separately.
        final int settingBtnArray[] = { R.id.setting_safe_scan_layout,
                R.id.setting_auto_update_layout, R.id.setting_set_language_layout,
                R.id.setting_scan_advance_setting_layout,
                R.id.setting_set_about, R.id.setting_url_clean_setting_layout,
                R.id.setting_protect_intime_layout };
        for (int i = 0; i < settingBtnArray.length; i++) {
            findViewById(settingBtnArray[i]).setOnClickListener(this);
        }

        ((TextView) findViewById(R.id.setting_set_about_text)).setText(getResources().getString(R.string.intl_menu_about) + " "
                + getString(R.string.app_name));
        ((TextView) findViewById(R.id.setting_set_about_text_tip)).setText(String.format(getResources()
                .getString(R.string.intl_about_text_version), UpdateHelper.getAppVersionName(this)));

        languageTipText = (TextView) findViewById(R.id.setting_set_language_tip);

        protectIntimeToggle = (ToggleButton) findViewById(R.id.setting_protect_intime_btn);
        // On the first call the listener is not attached yet, so loading the stored state triggers
        // no report. On later calls it is attached, but CompoundButton fires it only if the stored
        // value differs from the current checked state.
        protectIntimeToggle.setChecked(GlobalPref.getInstance().isRealTimeProtectEnabled());
        protectIntimeToggle.setOnCheckedChangeListener(this);

        safeScanToggle = (ToggleButton) findViewById(R.id.setting_safe_scan_btn);
        safeScanToggle.setChecked(GlobalPref.getInstance().isSafeBrowsingEnabled());
        safeScanToggle.setOnCheckedChangeListener(this);

        autoUpdateToggle = (ToggleButton) findViewById(R.id.setting_auto_update_btn);
        autoUpdateToggle.setChecked(GlobalPref.getInstance().isAutoUpdateEnabled());
        autoUpdateToggle.setOnCheckedChangeListener(this);

        userExperienceToggle = (ToggleButton) findViewById(R.id.setting_user_experience_btn);
        userExperienceToggle.setChecked(GlobalPref.getInstance().isUserExperienceEnabled());
        userExperienceToggle.setOnCheckedChangeListener(this);

        cheatSmsToggle = (ToggleButton)findViewById(R.id.setting_cheat_sms_btn);
        cheatSmsToggle.setChecked(GlobalPref.getInstance().isCheatSmsEnabled());
        cheatSmsToggle.setOnCheckedChangeListener(this);

        //如果开关未开启，那么隐藏假短信相关项
        RelativeLayout cheatSmsLayout = (RelativeLayout)findViewById(R.id.setting_cheat_sms_layout);
        // The divider is hidden together with the row so that no stray divider stays on screen.
        boolean startOn = IntentUtils.isCheatSmsSettingEnabled();
        if (startOn) {
            cheatSmsLayout.setVisibility(View.VISIBLE);
            cheatSmsLayout.setOnClickListener(this);
        } else {
            findViewById(R.id.divider_cheat_sms).setVisibility(View.GONE);
            findViewById(R.id.setting_cheat_sms_layout).setVisibility(View.GONE);
        }

        antiTheftManager = new DeviceAdminManager(this);
        // The uninstall row appears only while the app is an active device administrator.
        RelativeLayout uninstallLayout = (RelativeLayout)findViewById(R.id.setting_cannot_uninstall_layout);
        if (antiTheftManager == null || !antiTheftManager.isDeviceAdminActive()) {
            uninstallLayout.setVisibility(View.GONE);
            findViewById(R.id.divider_cannot_uninstall).setVisibility(View.GONE);
        }else{
            uninstallLayout.setVisibility(View.VISIBLE);
            uninstallLayout.setOnClickListener(this);
        }

        initTimingDialog();
    }

    /**
     * Replaces the timing dialog with a freshly inflated one so that it picks up the current
     * resources. If the old dialog was on screen, it is dismissed and the new one is shown
     * centered in its place, so the dialog stays visible across repeated initViews calls.
     */
    private void initTimingDialog()
    {
        boolean wasShowing = timingDialog != null && timingDialog.isShowing();
        if (wasShowing) {
            timingDialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.intl_dialog_timing_layout, null);
        timingDialog = new ShowDialog(this, R.style.dialog, view);
        // All four choices go to onClick, which maps them to scheduled-scan types.
        view.findViewById(R.id.dialog_timing_day).setOnClickListener(this);
        view.findViewById(R.id.dialog_timing_week).setOnClickListener(this);
        view.findViewById(R.id.dialog_timing_month).setOnClickListener(this);
        view.findViewById(R.id.dialog_timing_off).setOnClickListener(this);
        if (wasShowing) {
            timingDialog.setPosition(Gravity.CENTER, 0, 0);
            timingDialog.show();
        }
    }

    protected void onStart()
    {
        super.onStart();
    }

    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Only the credential-check request is handled. RESULT_OK goes on to requestUninstall, result
     * code 3 restarts the check with the two extras set, and any other result drops the uninstall.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHECK_CREDENTIALS) {
            if (resultCode == RESULT_OK) {
                requestUninstall();
            } else if (resultCode == 3) {
                Intent intent = new Intent(this, CheckCredentialsSingleTopActivity.class);
                intent.putExtra("extra_handle_behavior", true);
                intent.putExtra("launch_mode_advanced_protection_guard", true);
                startActivityForResult(intent, REQUEST_CODE_CHECK_CREDENTIALS);
            }
        }
    }

    /**
     * applyLocale writes to languageTipText, which the initViews call in onCreate has already
     * found. The initViews call that follows refreshes the toggles from preferences that may have
     * changed while another screen was open.
     */
    protected void onResume() {
        super.onResume();
        LocaleInfo info = IntentUtils.getLocaleInfo(this);
        applyLocale(info);
        initViews();
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Example: a last locale of en/US and a new one of zh/TW differ in language, so rebuildViews
     * reloads all texts. en/US against EN/us matches, because the comparison ignores case. With
     * currentLocale null, no rebuild happens.
     */
    private void applyLocale(LocaleInfo info) {
        if ((currentLocale != null)
                && ((!currentLocale.getLanguage().equalsIgnoreCase(info.getLanguage())) || (!currentLocale
                        .getCountry().equalsIgnoreCase(info.getCountry())))) {
            rebuildViews();
        }

        if (GlobalPref.getInstance().isAutoSetLanguage()) {
            languageTipText.setText(getResources().getString(
                    R.string.intl_setting_set_language_default));
        } else {
            // The display name comes from a fresh read of the stored locale, not from the info
            // argument.
            languageTipText.setText(IntentUtils.getLocaleInfo(this).getDisplayName());
        }

        currentLocale = info;
    }

    /**
     * Re-initializes the views and texts after the locale changed.
     */
    private void rebuildViews() {
        initViews();
        updateTexts();
    }

    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Saves the toggle's new state, then reports it with code 2 for on and 1 for off in that
     * setting's slot and 0 in all others. Only one case runs per call, so at most one slot is
     * nonzero. The cheat-SMS toggle is stored but not reported here, and an unknown id changes
     * nothing.
     */
    public void onCheckedChanged(CompoundButton compoundbutton, boolean checked)
    {
        int scheduled = 0;
        int realTime = 0;
        int safeBrowser = 0;
        int autoUpdate = 0;
        int urlClean = 0;
        int upappOpen = 0;
        switch (compoundbutton.getId())
        {
        default:
            break;

        case R.id.setting_safe_scan_btn:
            GlobalPref.getInstance().setSafeBrowsingEnabled(checked);
            if (checked)
            {
                safeBrowser = 2;
            } else
            {
                safeBrowser = 1;
            }
            break;

        case R.id.setting_protect_intime_btn:
            GlobalPref.getInstance().setRealTimeProtectEnabled(checked);
            if (checked)
            {
                realTime = 2;
            } else
            {
                realTime = 1;
            }
            break;

        case R.id.setting_auto_update_btn:
            GlobalPref.getInstance().setAutoUpdateEnabled(checked);
            if (checked)
            {
                autoUpdate = 2;
            } else
            {
                autoUpdate = 1;
            }
            break;

        case R.id.setting_cheat_sms_btn:
            GlobalPref.getInstance().setCheatSmsEnabled(checked);
            break;

        case R.id.setting_user_experience_btn:
            GlobalPref.getInstance().setUserExperienceEnabled(checked);
            if (checked)
            {
                upappOpen = 2;
            } else
            {
                upappOpen = 1;
            }
            break;
        }

        // Report the changed setting
        if (realTime != 0) {
            reportSettings(scheduled, realTime, safeBrowser, autoUpdate, urlClean, upappOpen);
        } else if (safeBrowser != 0) {
            reportSettings(scheduled, realTime, safeBrowser, autoUpdate, urlClean, upappOpen);
        } else if (autoUpdate != 0) {
            reportSettings(scheduled, realTime, safeBrowser, autoUpdate, urlClean, upappOpen);
        } else if (upappOpen != 0) {
            reportSettings(scheduled, realTime, safeBrowser, autoUpdate, urlClean, upappOpen);
        }

    }

    /**
     * Builds one query-style string for the cmsecurity_setting table, with eng_open always 0 and
     * ver always 4. Example: turning real-time protection on sends
     * scheduled=0&real_time=2&safe_browser=0&auto_update=0&url_clean=0&eng_open=0&upapp_open=0&ver=4.
     */
    private void reportSettings(int scheduled, int realTime, int safeBrowser,
            int autoUpdate, int urlClean, int upappOpen) {
        String param = String
                .format(
                        "scheduled=%d&real_time=%d&safe_browser=%d&auto_update=%d&url_clean=%d&eng_open=%d"
                                + "&upapp_open=%d&ver=%d",
                        scheduled, realTime, safeBrowser, autoUpdate, urlClean,
                        0, upappOpen, 4);
        KInfocClient.getInstance(this)
                .reportData("cmsecurity_setting", param);
    }

    /**
     * point is always 0; item is one of the ITEM_ constants passed by onClick.
     */
    private void reportMenuClick(int item) {
        String param = String.format("item_click=%d&point=0", item);
        KInfocClient.getInstance(this)
                .reportData("cmsecurity_menu", param);
    }

    /**
     * Confirmation dialog for the uninstall row. It is shown first, then its OK and Cancel buttons
     * get listener objects that hold this activity and the dialog.
     */
    private void showUninstallDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.intl_dialog_continue,
                null);
        final TextView tileTextView = (TextView) view.findViewById(R.id.title);
        final TextView contentTextView = (TextView) view.findViewById(R.id.content);

        tileTextView.setText(getString(R.string.intl_setting_cannot_uninstall));
        contentTextView.setText(getString(R.string.intl_menu_dialog_cannot_uninstall));

        final ShowDialog dialog = new ShowDialog(this, R.style.dialog, view);
        dialog.setPosition(Gravity.CENTER, 0, 0);
        dialog.show();

        view.findViewById(R.id.btn_ok).setOnClickListener(new SettingProtectionClickListener(this, dialog));

        view.findViewById(R.id.btn_cancel).setOnClickListener(new SettingDismissListener(this, dialog));
    }

    /**
     * Handles the rows, the title back button and the four timing-dialog buttons. needSendMessge
     * stays true only for the timing choices. For those, timing holds the new scheduled-scan type
     * and reportItem holds its report code, and the block after the switch applies both.
     */
    public void onClick(View view)
    {
        // Starts at 3 because the month case does not assign it, so choosing month stores 3.
        byte timing = 3;
        int reportItem = 0;
        // The current scheduled-scan type narrowed to a byte, the same width that is sent to the
        // remote service.
        byte clickedItem = (byte) GlobalPref.getInstance().getScheduledScanType();
        boolean needSendMessge = true;
        switch(view.getId())
        {
        default:
            needSendMessge = false;
            break;
        case R.id.custom_title_layout_left:
            finish();
            timing = clickedItem;
            needSendMessge = false;
            break;

        case R.id.setting_ignore_list_layout:
            Intent intent1 = new Intent(this, ScanTrustActivtiy.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent1);
            timing = clickedItem;
            needSendMessge = false;
            break;

        case R.id.dialog_timing_day:
            timing = 1;
            reportItem = 2;
            BlockHelper.showToast(this, getResources().getString(R.string.intl_setting_timing_day_toast), false);
            break;

        case R.id.dialog_timing_week:
            timing = 2;
            reportItem = 3;
            BlockHelper.showToast(this, getResources().getString(R.string.intl_setting_timing_week_toast), false);
            break;

        case R.id.dialog_timing_month:
            reportItem = 4;
            BlockHelper.showToast(this, getResources().getString(R.string.intl_setting_timing_month_toast), false);
            break;

        case R.id.dialog_timing_off:
            reportItem = 1;
            timing = 0;
            BlockHelper.showToast(this, getResources().getString(R.string.intl_setting_timing_off_toast), false);
            break;

        // The timing row opens and closes the dialog: it dismisses the dialog if it is showing,
        // otherwise shows it centered. Either way nothing is stored.
        case R.id.setting_timing_layout:
            if (timingDialog != null) {
                if (timingDialog.isShowing()) {
                    timingDialog.dismiss();
                    timing = clickedItem;
                    needSendMessge = false;
                    break;
                }
                timingDialog.setPosition(Gravity.CENTER, 0, 0);
                timingDialog.show();
                timing = clickedItem;
                needSendMessge = false;
                break;
            }
            needSendMessge = false;
            break;
        // Flipping the toggle triggers onCheckedChanged, which saves and reports the new
        // safe-browsing value; the protection and update rows below work the same way.
        case R.id.setting_safe_scan_layout:
            safeScanToggle.setChecked(GlobalPref.getInstance().isSafeBrowsingEnabled() ? false : true);
            timing = clickedItem;
            needSendMessge = false;
            break;

        case R.id.setting_url_clean_setting_layout:
            Intent intent2 = new Intent(this, AdvUrlCleanSettingActivity.class);
            startActivity(intent2);
            timing = clickedItem;
            needSendMessge = false;
            break;

        case R.id.setting_protect_intime_layout:
            protectIntimeToggle.setChecked(GlobalPref.getInstance().isRealTimeProtectEnabled() ? false : true);
            timing = clickedItem;
            needSendMessge = false;
            break;

        case R.id.setting_auto_update_layout:
            autoUpdateToggle.setChecked(GlobalPref.getInstance().isAutoUpdateEnabled() ? false : true);
            timing = clickedItem;
            needSendMessge = false;
            break;

        case R.id.setting_scan_advance_setting_layout:
            Intent intent3 = new Intent(this, ScanAdvanceSettingActivity.class);
            startActivity(intent3);
            timing = clickedItem;
            needSendMessge = false;
            break;
        // Sets the toggle to the opposite of the stored value, which makes onCheckedChanged save
        // it, then reports ITEM_CHEAT_SMS_OFF or ITEM_CHEAT_SMS_ON to match the new state.
        case R.id.setting_cheat_sms_layout:
            if (GlobalPref.getInstance().isCheatSmsEnabled()) {
                cheatSmsToggle.setChecked(false);
                timing = clickedItem;
                needSendMessge = false;
                reportMenuClick(ITEM_CHEAT_SMS_OFF);
            } else {
                cheatSmsToggle.setChecked(true);
                timing = clickedItem;
                needSendMessge = false;
                reportMenuClick(ITEM_CHEAT_SMS_ON);
            }
            break;
        case R.id.setting_set_language_layout:
            Intent intent4 = new Intent(this, LanguageActivity.class);
            startActivity(intent4);
            timing = clickedItem;
            needSendMessge = false;
            break;

        case R.id.setting_set_about:
            timing = clickedItem;
            needSendMessge = false;
            openAbout();
            break;

        case R.id.setting_cannot_uninstall_layout:
            timing = clickedItem;
            needSendMessge = false;
            showUninstallDialog();
            break;

        }
        // For a timing choice, the dialog closes, the handler gets the type as the message what,
        // the preference is saved, and the type is pushed to the defend service. Any exception
        // from reaching the remote service is swallowed, and the saved preference stays in place.
        if (needSendMessge)
        {
            if (timingDialog != null && timingDialog.isShowing())
            {
                timingDialog.dismiss();
            }
            handler.sendEmptyMessage(timing);
            GlobalPref.getInstance().setScheduledScanType(timing);
            try
            {
                DefendServiceController.getInstance().getRemoteService().sendByte(timing);
            }
            catch(Exception exception) { }
        }
        // Timing choices also report their code in the scheduled slot: off 1, day 2, week 3, month
        // 4.
        if (reportItem != 0) {
            reportSettings(reportItem, 0, 0, 0, 0, 0);
        }
    }

    private void openAbout() {

        Intent intent = new Intent(this, AboutSoftwareActivity.class);
        startActivity(intent);
    }

    /**
     * Android will not uninstall an app that is an active device administrator, so the row is
     * hidden and deactivation runs before the ACTION_DELETE intent opens the system uninstall
     * screen.
     */
    final void requestUninstall() {
        if (antiTheftManager != null) {
            RelativeLayout uninstallLayout = (RelativeLayout)findViewById(R.id.setting_cannot_uninstall_layout);
            uninstallLayout.setVisibility(View.INVISIBLE);

            antiTheftManager.deactivate();
        }

        Intent intent = new Intent(Intent.ACTION_DELETE);
        // The package: URI names the app to remove, using the package name from the application
        // instance.
        intent.setData(Uri.parse("package:" + MobileDubaApplication.getInstance().getPackageName()));
        startActivity(intent);
    }

}
