/*
 * Maps the configuration's screen size bucket to width and height factors that DialogWindowUtils
 * multiplies by the display size to size floating windows. SMALL, NORMAL and UNDEFINED use 1, so
 * they fill the display, while LARGE and XLARGE shrink it.
 */
package ks.cm.antivirus.antitheft.lockpattern;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The enum that represents screen size.
 */
public enum ScreenSize {
    SMALL(1, 1, 1, 1),
    NORMAL(1, 1, 1, 1),
    /**
     * Arguments follow the constructor order: portrait height, landscape height, landscape width,
     * portrait width. For example, XLARGE in a 1600x2560 portrait display gives 0.70*1600=1120
     * wide and 0.60*2560=1536 high.
     */
    LARGE(0.60f, 0.9f, 0.60f, 0.9f),
    XLARGE(0.60f, 0.9f, 0.50f, 0.70f),
    UNDEFINED(1, 1, 1, 1);

    public final float portraitHeightFactor;
    public final float landscapeHeightFactor;
    public final float landscapeWidthFactor;
    public final float portraitWidthFactor;

    /**
     * The parameter order differs from the field declaration order, so new constants must follow
     * this signature.
     */
    private ScreenSize(float portraitHeightFactor, float landscapeHeightFactor,
            float landscapeWidthFactor, float portraitWidthFactor) {
        this.portraitHeightFactor     = portraitHeightFactor;
        this.landscapeHeightFactor    = landscapeHeightFactor;
        this.portraitWidthFactor      = portraitWidthFactor;
        this.landscapeWidthFactor     = landscapeWidthFactor;
    }

    /**
     * Get screen size from "android.content.res.Configuration".
     */
    public static ScreenSize getScreenSize(Context context) {
        ScreenSize sz = UNDEFINED;
        
        // The mask isolates the size bits of screenLayout; any value not listed falls back to
        // UNDEFINED.
        switch (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) {
        case Configuration.SCREENLAYOUT_SIZE_SMALL:
            sz = SMALL;
            break;

        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
            sz = NORMAL;
            break;

        case Configuration.SCREENLAYOUT_SIZE_LARGE:
            sz = LARGE;
            break;

        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
            sz = XLARGE;
            break;

        case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
        default:
            sz = UNDEFINED;
            break;
        }

        return sz;
    }
}
