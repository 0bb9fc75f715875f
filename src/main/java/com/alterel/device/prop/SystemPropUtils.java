package com.alterel.device.prop;

import android.os.SystemProperties;
import android.text.TextUtils;

/**
 * Reads system properties (ro.product.brand and the like).
 */
public class SystemPropUtils {
    /** The property's value, or defValue when it is unset or can't be read. */
    public static String get(String key, String defValue) {
        try {
            String value = SystemProperties.get(key);
            return TextUtils.isEmpty(value) ? defValue : value;
        } catch (RuntimeException e) {
            return defValue;
        }
    }
}
