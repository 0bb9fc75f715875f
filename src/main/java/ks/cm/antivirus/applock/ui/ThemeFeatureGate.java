package ks.cm.antivirus.applock.ui;

import android.content.Context;

import ks.cm.antivirus.applock.theme.ThemeUtils;
import ks.cm.antivirus.applock.util.AppLockUtil;

/**
 * The theme promotion dialog is offered only inside the promotion window, in the promoted
 * market, and while themes are enabled; the same rule shows the promotion button of the theme
 * list.
 */
public class ThemeFeatureGate {
    private final Context context;

    public ThemeFeatureGate(Context context) {
        this.context = context;
    }

    public static boolean isEnabled() {
        return AppLockUtil.isInPromoWindow(System.currentTimeMillis())
                && AppLockUtil.isIndiaMcc()
                && ThemeUtils.isThemeEnabled();
    }

    public static boolean shouldShow() {
        return isEnabled();
    }

    /**
     * Shows the promotion dialog; its own button opens the promotion page.
     */
    public void show() {
        AppLockDialogFactory.createThemeActivityDialog(context, null)
                .setPositiveVisible(false)
                .setNegativeVisible(false)
                .show2();
    }
}
