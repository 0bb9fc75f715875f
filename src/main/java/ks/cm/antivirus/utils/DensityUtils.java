package ks.cm.antivirus.utils;

import android.content.res.Resources;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * dp to pixels and the status bar height, from the application's display metrics.
 */
public class DensityUtils {

    private static Resources resources() {
        MobileDubaApplication app = MobileDubaApplication.getInstance();
        return app != null ? app.getResources() : Resources.getSystem();
    }

    public static int dpToPx(float dp) {
        return (int) (dp * resources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int getStatusBarHeight() {
        Resources res = resources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return dpToPx(25.0f);
    }
}
