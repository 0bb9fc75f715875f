package ks.cm.antivirus.antitheft.lockpattern;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;

/**
 * The class to deal with the window size for dialog activities.
 */
public class DialogWindowUtils {
    private DialogWindowUtils() {
    }

    private static final boolean DEBUG = false;
    private static final String CLASS_NAME = DialogWindowUtils.class.getName();

    /**
     * To set the dialog size relative to the screen, regarding the screen size.
     */
    public static void applyDialogSize(Dialog dlg) {
        final Window win = dlg.getWindow();
        applyWindowSize(win);
    }

    /**
     * To set the floating window size relative to the screen, regarding the screen size.
     * Only large and extra large screens are resized.
     */
    public static void applyWindowSize(Window win)
    {
        if (win.isFloating()) {
            final ScreenSize screenSize = ScreenSize.getScreenSize(win.getContext());
            switch (screenSize) {
            case LARGE:
            case XLARGE:
                DisplayMetrics dm = win.getContext().getResources().getDisplayMetrics();
                boolean isPortrait = false;
                if (dm.widthPixels < dm.heightPixels) {
                    isPortrait = true;
                }

                int wWidth  = dm.widthPixels;
                int wHeight = dm.heightPixels;

                final float widthFactor   = isPortrait ? screenSize.portraitWidthFactor   : screenSize.landscapeWidthFactor;
                final float heightFactor  = isPortrait ? screenSize.portraitHeightFactor  : screenSize.landscapeHeightFactor;
                win.setLayout((int)(widthFactor * wWidth),
                              (int)(heightFactor * wHeight));
                break;

            default:
                break;
            }
        }
    }

    public static int getThemeResourceId(Context context, int resId) {
        return resolveThemeAttribute(context, resId, 0);
    }

    public static int resolveThemeAttribute(Context context, int attrRes, int defaultId) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(attrRes, tv, true)) {
            return tv.resourceId;
        } else {
            return defaultId;
        }
    }
}
