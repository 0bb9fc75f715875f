/*
 * Routes launch intents and direct calls to the anti-theft, app-lock and anti-harassment screens,
 * putting a pattern or passcode screen in front of the feature when one is needed. onCreate reads
 * the intent action, and for the launch action handleRoute picks a feature by the Activity extra.
 * It then calls the matching static launcher with finish set, so the router closes itself after
 * dispatch. The same static launchers are also called directly with a caller-supplied activity.
 * The static subtitlePending flag carries state between anti-theft launches: it is set when
 * anti-theft opens its account setup screen and consumed by a later pattern check.
 */
package ks.cm.antivirus.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.google.android.gcm.GCMRegistrar;

import ks.cm.antivirus.antiharass.ui.AntiharassActivity;
import antivirus.antitheft.AntiTheftHelper;
import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.antitheft.protocol.AliveProtocol;
import ks.cm.antivirus.antitheft.ui.AntitheftIndexActivity;
import ks.cm.antivirus.antitheft.ui.AntitheftMainActivity3;
import ks.cm.antivirus.applock.ui.AppLockActivity;
import ks.cm.antivirus.applock.ui.AppLockCheckPasscodeActivity;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.cmsgesture.ui.CheckPatternActivity;
import ks.cm.antivirus.cmsgesture.ui.SavePatternActivity;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.scan.ScanMainActivity;

public class ActionRouterActivity extends Activity {

    static final String TAG = "ActionRouterActivity";
    /**
     * Set when launchAntitheft finds no stored account and opens the setup screen. A later
     * launchAntitheft that reaches the pattern check while app lock is enabled adds the app-lock
     * subtitle once and clears the flag. It is static, so it lasts for the life of the process.
     */
    static boolean subtitlePending = false;

    static final String ACTION_LAUNCH = "ks.cm.antivirus.launch";
    static final String ACTION_QUERY = "ks.cm.antivirus.query";

    /**
     * handleRoute compares this extra's value exactly with "Antitheft" and "AntiharassCallLog";
     * any other value is only logged.
     */
    static final String EXTRA_ACTIVITY = "Activity";
    static final String EXTRA_PACKAGE = "Package";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null action does nothing. On that path, and when an exception is caught and printed,
        // the router activity is not finished here.
        try {
            Log.w(TAG, "ActionRouterActivity launch");

            Intent i = getIntent();

            String action = i.getAction();

            if (action != null) {
                if (action.equals(ACTION_LAUNCH)) {
                    handleRoute(i);
                } else {
                    Log.w(TAG, "No implement action");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The overloads all delegate to the four-argument form, with finish defaulting to false and
     * the listener to null.
     */
    public static void launchAntitheft(Activity activity, ScanMainActivity.HidePointListener listener) {
        launchAntitheft(activity, false, listener);
    }

    public static void launchAntitheft(Activity activity) {
        launchAntitheft(activity, false, null);
    }

    public static void launchAntitheft(Activity activity, boolean finish) {
        launchAntitheft(activity, finish, null);
    }

    /**
     * Has three outcomes. Without the GCM service it shows an explanatory dialog and leaves
     * closing to its OK button. With no stored account it opens the anti-theft setup screen.
     * Otherwise it sends an alive request and puts a pattern screen in front of the anti-theft
     * main screen: a save screen if no pattern is set, a check screen if one is.
     */
    public static void launchAntitheft(Activity activity, boolean finish, ScanMainActivity.HidePointListener listener) {
        if (!AntiTheftHelper.isGcmServiceAvailable(activity)) {
            // Reuses the no-update dialog layout with its version area hidden, then replaces the
            // title and message with the anti-theft texts.
            View customView = LayoutInflater.from(activity).inflate(R.layout.intl_dialog_noneed_update_layout, null);
            customView.findViewById(R.id.version_content).setVisibility(View.GONE);
            TextView dialogTitle = (TextView) customView.findViewById(R.id.dialogTitle);
            dialogTitle.setText(activity.getString(R.string.intl_menu_anti_theft));
            TextView messageView = (TextView) customView.findViewById(R.id.version_tip);
            messageView.setTextColor(activity.getResources().getColor(R.color.black));
            messageView.setTextSize(17);
            messageView.setText(activity.getString(R.string.intl_antitheft_no_gcm_service_diaolog_content));

            final ShowDialog dialog = new ShowDialog(activity, R.style.dialog, customView);
            Button btnOk = (Button) customView.findViewById(R.id.dialog_btn_ok);
            // The finish request is handed to the OK handler, so on this path the activity closes
            // only after the user taps OK.
            btnOk.setOnClickListener(new DialogOkClickListener(dialog, listener, finish, activity));
            dialog.show();

        } else {
            if (TextUtils.isEmpty(GlobalPref.getInstance().getAntitheftAccount())) {
                subtitlePending = true;
                IntentUtils.startActivity(activity, AntitheftIndexActivity.class);
            } else {
                String sender = GlobalPref.getInstance().getAntitheftAccount();
                // The alive request carries the stored account and this device's GCM registration
                // id. Its callback clears the anti-theft registration when the server answers
                // status 2.
                String deviceId = GCMRegistrar.getRegistrationId(MobileDubaApplication.getInstance());
                AliveProtocol protocol = new AliveProtocol(sender, deviceId);
                protocol.execute(new ProtocolResultHandler());
                // With no pattern yet, the save-pattern screen opens in launch mode 3 with the
                // anti-theft main screen wrapped in its intent extra, so the user sets a pattern
                // before reaching anti-theft.
                if (!PatternUtils.isPatternSet()) {
                    Intent intent = new Intent(activity, SavePatternActivity.class);
                    Intent target = new Intent(activity, AntitheftMainActivity3.class);
                    intent.putExtra("launch_mode", 3);
                    intent.putExtra("title",
                            activity.getString(R.string.intl_menu_anti_theft));
                    intent.putExtra("intent", target);
                    activity.startActivity(intent);
                } else {
                    // Any Throwable from building or starting the check screen is logged, leaving
                    // the user where they are.
                    try {
                        Intent intent = new Intent(activity, CheckPatternActivity.class);
                        Intent target = new Intent(activity, AntitheftMainActivity3.class);
                        intent.putExtra("extra_title", activity.getString(R.string.intl_menu_anti_theft));
                        intent.putExtra("extra_intent", target);

                        // The subtitle needs both conditions. If app lock is disabled the flag
                        // stays set and can still apply on a later launch.
                        if (subtitlePending && isAppLockEnabled()) {
                            intent.putExtra("extra_subtitle",
                                    activity.getString(R.string.intl_lockpattern_set_by_applock));
                            subtitlePending = false;
                        }
                        activity.startActivity(intent);
                    } catch (Throwable e) {
                        Log.w(TAG, "Unable to start anti-theft pattern check", e);
                    }
                }
            }
            // Runs on both GCM-available paths, right after the next screen has been started.
            if (finish) {
                activity.finish();
            }
        }
    }

    /**
     * A configured app-lock passcode wins: the passcode screen guards the app-lock screen. Without
     * a passcode the shared lock pattern is used, saved first if none exists and checked
     * otherwise.
     */
    public static void launchAppLock(Activity activity) {
        if (!AppLockPrefs.getInstance().isPasswordConfigured()) { // user does not configure a password for AppLock
            if (!PatternUtils.isPatternSet()) {
                Intent intent = new Intent(activity, SavePatternActivity.class);
                Intent target = new Intent(activity, AppLockActivity.class);
                intent.putExtra("launch_mode", 3);
                intent.putExtra("title",
                        activity.getString(R.string.intl_menu_applock));
                intent.putExtra("intent", target);
                activity.startActivity(intent);
            } else {
                try {
                    Intent intent = new Intent(activity, CheckPatternActivity.class);
                    Intent target = new Intent(activity, AppLockActivity.class);
                    intent.putExtra("extra_title", activity.getString(R.string.intl_menu_applock));
                    intent.putExtra("extra_intent", target);
                    intent.putExtra("extra_user_our_confirm", true);
                    intent.putExtra("launch_from_applock", true);

                    // The find-phone subtitle is added only when an anti-theft account exists and
                    // app lock is not yet enabled.
                    if (isAntitheftAccountSet() && !isAppLockEnabled()) {
                        intent.putExtra("extra_subtitle",
                                activity.getString(R.string.intl_lockpattern_set_by_findphone));
                    }
                    activity.startActivity(intent);
                } catch (Throwable e) {
                    Log.w(TAG, "Unable to start app lock pattern check", e);
                }
            }
        } else {
            Intent intent = new Intent(activity, AppLockCheckPasscodeActivity.class);
            Intent target = new Intent(activity, AppLockActivity.class);
            // The passcode screen gets its entrance-guard mode and receives the app-lock screen as
            // the next intent to open.
            intent.putExtra("launch_mode_app_lock_entrance_guard", true);
            intent.putExtra("extra_next", target);
            activity.startActivity(intent);
        }
    }

    public static void launchAntiharass(Activity activity) {
        launchAntiharass(activity, false);
    }

    /**
     * Unlike launchAntitheft, this opens the screen unconditionally, with no GCM or pattern gate.
     */
    public static void launchAntiharass(Activity activity, boolean finish) {
        activity.startActivity(new Intent(activity, AntiharassActivity.class));
        if (finish) {
            activity.finish();
        }
    }

    private static boolean isAppLockEnabled() {
        return AppLockPrefs.getInstance().isLockEnabled();
    }

    private static boolean isAntitheftAccountSet() {
        return !TextUtils.isEmpty(GlobalPref.getInstance().getAntitheftAccount());
    }

    private void handleRoute(Intent intent) {
        String activity = intent.getStringExtra(EXTRA_ACTIVITY);
        if (activity != null) {
            if (activity.equals("Antitheft")) {
                launchAntitheft(this, true);
            } else if (activity.equals("AntiharassCallLog")) {
                launchAntiharass(this, true);
            } else {
                Log.w(TAG, "No implement activity");
            }
        }
    }

}
