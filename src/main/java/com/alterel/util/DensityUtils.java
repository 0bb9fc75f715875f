package com.alterel.util;

import android.content.res.Resources;

/**
 * dp to pixels with the device's display density.
 */
public class DensityUtils {
    public static int dipToPx(float dip) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
