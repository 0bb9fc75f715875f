package com.alterel.cleancloud.core.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Language tags as the cloud expects them: "en", or "zh-CN" with the country.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    /** Null for an empty tag. */
    public static String normalizeLanguage(String lang) {
        if (TextUtils.isEmpty(lang)) {
            return null;
        }
        String[] parts = lang.trim().replace('_', '-').split("-");
        String language = parts[0].toLowerCase(Locale.US);
        if (parts.length > 1 && !TextUtils.isEmpty(parts[1])) {
            return language + "-" + parts[1].toUpperCase(Locale.US);
        }
        return language;
    }
}
