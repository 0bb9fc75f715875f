package ks.cm.antivirus.common.utils;

import com.alterel.security_x86.R;

import ks.cm.antivirus.main.GlobalPref;

/**
 * Colour resources of the screens' title bars and backgrounds. The theme colour follows the
 * security state shown on the widget and main screen (safe green, risk orange, danger red), with
 * the Samsung shades on Samsung devices.
 */
public class ThemeUtils {
    /** Widget states kept in GlobalPref: 3 safe, 2 danger, 1 risk, 0 suspicious. */
    private static final int STATE_DANGER = 2;
    private static final int STATE_RISK = 1;
    private static final int STATE_SAFE = 3;

    public static int getSafeTitleColor() {
        return DeviceUtils.isSamsung() ? R.color.intl_backgroud_color_samsung_safe : R.color.intl_backgroud_color_safe;
    }

    public static int getWarningTitleColor() {
        return DeviceUtils.isSamsung() ? R.color.intl_backgroud_color_samsung_risk : R.color.intl_backgroud_color_risk;
    }

    public static int getDangerTitleColor() {
        return R.color.intl_backgroud_color_danger;
    }

    /** The colour of the current security state. */
    public static int getThemeColorRes() {
        int state = STATE_SAFE;
        try {
            state = GlobalPref.getInstance().getWidgetState();
        } catch (Exception e) {
        }
        switch (state) {
            case STATE_DANGER:
                return getDangerTitleColor();
            case STATE_RISK:
                return getWarningTitleColor();
            case STATE_SAFE:
                return getSafeTitleColor();
            default:
                return getWarningTitleColor();
        }
    }

    public static int getThemeColor() {
        return getThemeColorRes();
    }

    public static int getThemeColorId() {
        return getThemeColorRes();
    }

    public static int getThemeColorResId() {
        return getThemeColorRes();
    }

    public static int getTitleColorRes() {
        return getThemeColorRes();
    }

    public static int getTitleColor() {
        return getThemeColorRes();
    }

    public static int getTitleBarColor() {
        return getThemeColorRes();
    }

    public static int getTitleBarColorRes() {
        return getThemeColorRes();
    }

    public static int getTitlebarBackgroundColor() {
        return getThemeColorRes();
    }

    public static int getBackgroundColorRes() {
        return getThemeColorRes();
    }

    public static int getBackgroundColorResId() {
        return getThemeColorRes();
    }

    public static int getThemeBackgroundColor() {
        return getThemeColorRes();
    }
}
