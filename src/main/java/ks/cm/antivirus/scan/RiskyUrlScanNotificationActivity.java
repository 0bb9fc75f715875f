/*
 * Handles a tap on a browser-history notification. It cancels the notification, logs the entry
 * when it came from the risky-URL path, and then routes by the browser type and history count
 * carried in the intent. Chrome with history goes straight to the scan. The stock Android browser
 * with history scans only if the clean preference is on, and otherwise shows a confirm dialog;
 * anything else finishes. startRiskyUrlScan finishes this activity before launching
 * RiskyUrlScanActivity, and the overridden finish updates the no-risky notify counter on each
 * call.
 */
package ks.cm.antivirus.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alterel.common.AppInfoUtil;
import com.alterel.security_x86.R;
import com.drarivik.common.kinfoc.KInfocClient;
import com.drarivik.duba.urlSafe.BrowserType;
import com.drarivik.duba.urlSafe.IRiskyUrlHistoryScanner;
import com.drarivik.duba.urlSafe.RiskyUrlHistoryScannerImpl;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.utils.ClearBrowserHistoryUtilityProvider;
import ks.cm.antivirus.common.utils.IClearBrowserHistoryUtility;
import ks.cm.antivirus.common.utils.StringResolver;
import ks.cm.antivirus.defend.browserhistory.UrlNotifyPrefs;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.notification.NotificationSender;
import ks.cm.antivirus.report.ActionReportEvent;
import ks.cm.antivirus.report.ReportSender;
import ks.cm.antivirus.report.UrlCleanEvent;
import ks.cm.antivirus.view.KsToggleButton;

public class RiskyUrlScanNotificationActivity extends Activity {
    private static final String TAG = "RiskyUrlScanNotificationActivity";
    /**
     * Preference read on the Android-browser path; when true the scan starts at once and the
     * confirm dialog is skipped.
     */
    private static final String PREF_KEY_NORMAL_URL_CLEAN = "pref_normal_url_clean_preference";
    /**
     * Read in finish: true increments the no-risky notify counter, false resets it; initScanner
     * sets it to false at start.
     */
    protected boolean mShouldReportCancel;
    private BrowserType mBrowser;
    private IRiskyUrlHistoryScanner mHistoryScanner;

    public RiskyUrlScanNotificationActivity() {
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.intl_activity_layout_risky_url_scan_notification);
        this.setupViews();
        // The scanner is set up before the intent is handled, so a failed setup has already called
        // finish by the time routing runs.
        this.initScanner(savedInstanceState);

        Intent intent = getIntent();
        handleIntent(intent);
    }

    private void handleIntent(final Intent intent) {
        if (intent != null) {
            // A missing extra reads as 0, which means there is no notification to cancel.
            final int notifycation_id = intent.getIntExtra("notify_cancel_id", 0);
            if (notifycation_id != 0) {
                NotificationSender.getInstance().cancelNotification(notifycation_id);
            }

            // The default of -1 matches no entry point, so an intent without this extra skips the
            // reporting block.
            final int from = intent.getIntExtra("enter_from", -1);
            // Only this entry point resets the notify
            // count and sends the two click reports.
            if (from == ENTER_FROM_RISKY_URL) {
                //User see this notification, reset count
                UrlNotifyPrefs.setNotifyCount(0);
                final boolean urlClicked = intent.getBooleanExtra("enter_from_urlclean", false);
                final boolean buttonClicked = intent.getBooleanExtra("enter_from_urlclean_button", false);
                final boolean hasBtn = intent.getBooleanExtra("intent_extra_has_button", false);
                final String browserName = intent.getStringExtra("intent_extra_browser_name");
                //initialize default value
                int btnFlag = ENTER_FROM_RISKY_URL;
                int cleanType = 0;
                // The URL click wins if both flags are set; with neither, cleanType stays 0.
                if (urlClicked) {
                    cleanType = CLEAN_TYPE_URL;
                } else if (buttonClicked) {
                    cleanType = 2;
                }

                // btnFlag stays 7 (ENTER_FROM_RISKY_URL) unless the notification carried a button,
                // in which case it becomes 8.
                if (hasBtn) {
                    btnFlag = BUTTON_FLAG_ON;
                }

                final int msgId = StringResolver.resolve(ENTER_FROM_RISKY_URL);
                final ActionReportEvent ev = new ActionReportEvent(1);
                ev.setAction(13);
                final UrlCleanEvent e = new UrlCleanEvent(btnFlag, cleanType, browserName, "");
                e.setPushId(msgId);
                // The action event is sent before the clean event that carries the push id.
                ReportSender.getInstance().report(ev);
                ReportSender.getInstance().report(e);
            }

            // Read again here because routing runs for every entry point, not just the reporting
            // one.
            final String browserName = intent.getStringExtra("intent_extra_browser_name");
            mBrowser = BrowserType.fromName(browserName);
            // A missing count reads as 0, which fails both scan branches and ends in finish for
            // any browser other than None.
            final int historyCount = intent.getIntExtra("intent_extra_browser_history_count", 0);
            if (mBrowser == BrowserType.None) {
                finish();
            }

            // Chrome is tested first, so a type that includes both browsers takes the direct scan.
            if (mBrowser.includesChrome() && historyCount > 0) {
                startRiskyUrlScan();

            } else if (mBrowser.includesAndroidBrowser() && historyCount > 0) {

                if (GlobalPref.getInstance().getBoolean(PREF_KEY_NORMAL_URL_CLEAN, false)) {
                    startRiskyUrlScan();
                } else {
                    createHistoryDeleteDialog().show();
                    // Logs that the dialog was shown, with data msg_type=11&operation=1&ver=1.
                    reportSettingOperation(MSG_TYPE_URL_SCAN, 1);
                }
            } else if (mBrowser != BrowserType.None) {
                finish();
            }
        }
    }

    private void initScanner(final Bundle savedInstanceState) {
        mShouldReportCancel = false;

        try {
            // Any exception while getting the scanner instance is printed and ends the activity.
            mHistoryScanner = RiskyUrlHistoryScannerImpl.getInstance(this.getApplicationContext());

        } catch (final Exception ex) {
            ex.printStackTrace();
            finish();
        }
    }

    private void setupViews() {

    }

    /**
     * The toggle inside the dialog layout is handed to both button listeners, so each can read its
     * state at click time.
     */
    private CommonShowDialog createHistoryDeleteDialog() {
        final CommonShowDialog dialog = CommonShowDialog.create(this, R.layout.intl_dialog_url_scan_history_delete);
        final KsToggleButton btn = (KsToggleButton) dialog.getContentView().findViewById(R.id.toggle_btn);
        dialog.setTitle(R.string.intl_url_clean_scan_browser_history_noti_msg_tile);
        dialog.setMessage(R.string.intl_url_clean_scan_browser_history_noti_msg_tex);
        dialog.setLeftButton(R.string.intl_antiharass_btn_cancel);
        dialog.setRightButton(R.string.intl_url_clean_button_clean_label);
        dialog.setLeftButtonListener(new NotificationToggleListener(this, btn));
        dialog.setRightClickListener(new RiskyUrlScanClickListener(this, btn));
        dialog.setOnDismissListener(new RiskyUrlDismissListener(this));

        return dialog;
    }

    @Override
    public void finish() {
        // Runs on every exit path, including the one started from startRiskyUrlScan.
        if (mShouldReportCancel) {
            UrlNotifyPrefs.incrementNoRiskyNotifyCount();
        } else {
            UrlNotifyPrefs.resetNoRiskyNotifyCount();
        }

        super.finish();
    }

    final void startRiskyUrlScan() {
        // Finishing first updates the counter before the scan screen opens; the activity object is
        // still used afterwards for its application context.
        this.finish();
        if (mBrowser != null) {
            IClearBrowserHistoryUtility managerUtils = ClearBrowserHistoryUtilityProvider.get();
            if (managerUtils != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("no_risky_url_clean_resolve", true);

                // If the utility cannot launch the clean itself, the scan screen is started
                // directly with the same bundle.
                if (!managerUtils.tryLaunchClean(mBrowser, this.getApplicationContext(),
                        RiskyUrlScanActivity.class, bundle)) {
                    Intent intent_s = null;
                    intent_s = new Intent(MobileDubaApplication.getInstance(), RiskyUrlScanActivity.class);
                    // The start goes through an application context rather than an activity, so
                    // the new-task flag is required.
                    intent_s.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent_s.putExtras(bundle);
                    AppInfoUtil.startActivitySafely(this.getApplicationContext(), intent_s);
                }

            }
        }
    }

    private static final int MSG_TYPE_URL_SCAN = 11;

    final void reportSettingOperation(final int msgtype, final int oper) {
        final String data = String.format("msg_type=%d&operation=%d&ver=%d", msgtype, oper, 1);
        KInfocClient.getInstance(getApplicationContext()).reportData("cmsecurity_test_setting", data);
    }

    private static final int CLEAN_TYPE_URL = 1;
    private static final int CLEAN_TYPE_HISTORY = 3;
    private static final int CLEAN_TYPE_KEEP = 4;

    private static final int ENTER_FROM_BUTTON_FLAG = 5;
    private static final int ACTION_CLEAN_ONLY = 6;
    private static final int ENTER_FROM_RISKY_URL = 7;

    private static final int BUTTON_FLAG_ON = 8;
}
