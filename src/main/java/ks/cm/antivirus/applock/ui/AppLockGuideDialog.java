package ks.cm.antivirus.applock.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.util.AppLockPrefs;

/**
 * Introduces app lock once to a user who has not turned it on; continuing opens the screen that
 * recommends apps to lock, and app lock's own list after that.
 */
public class AppLockGuideDialog {
    private final Activity activity;

    public AppLockGuideDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only while app lock is off and the guide was never shown. A recommended package, when
     * given, must not be locked already.
     */
    public static boolean shouldShow(String recommendPkg) {
        if (AppLockPrefs.getInstance().isLockEnabled() || AppLockPrefs.getInstance().isGuideShown()) {
            return false;
        }
        return TextUtils.isEmpty(recommendPkg)
                || !AppLockPrefs.getInstance().getSecurityEmail().contains(recommendPkg);
    }

    public void show() {
        AppLockPrefs.getInstance().markGuideShown();
        AppLockDialogFactory
                .createAppLockMessageDialog(activity, new GuideListener())
                .setTitle(activity.getString(R.string.intl_menu_applock))
                .setMessage(android.text.Html.fromHtml(activity.getString(
                        R.string.intl_applock_guidelock_prompt_text,
                        activity.getString(R.string.intl_menu_applock))))
                .setPositiveText(activity.getString(R.string.intl_menu_clean_dialog_btn_continue))
                .setPositiveVisible(true)
                .setNegativeVisible(true)
                .show2();
    }

    private class GuideListener implements AppLockDialogFactory.AppLockMessageDialog.OnAppLockDialogListener {
        @Override
        public void onConfirm() {
            Intent intent = new Intent(activity, AppLockRecommendedAppActivity.class);
            intent.putExtra(AppLockRecommendedAppActivity.EXTRA_INTENT,
                    new Intent(activity.getApplicationContext(), AppLockActivity.class));
            activity.startActivity(intent);
        }

        @Override
        public void onCancel() {
        }
    }
}
