/*
 * Builds a lowercase language tag for the app's locale from the locale info that IntentUtils
 * reports, joining language and country with a hyphen and falling back to "en" when the result is
 * empty.
 */
package com.alterel.scanengin;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloud;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.language.LocaleInfo;

import java.util.Locale;

/**
 * i18n.
 */
public class LocaleUtils {
    public static String getDefaultLocale() {
        final Context context = CleanCloud.getContext();
        return getLanguageTag(context);
    }

    public static String getLanguageTag(Context context) {
        LocaleInfo localeInfo = IntentUtils.getLocaleInfo(context);
        String language = localeInfo.getLanguage();
        String country = localeInfo.getCountry();
        if (language != null) {
            language = language.toLowerCase(Locale.ENGLISH);
        }
        if (country != null) {
            StringBuilder builder = new StringBuilder();
            if (TextUtils.isEmpty(language)) {
                language = "";
            }
            // Example: language "ZH" and country "TW" give "zh-tw"; an empty country adds nothing,
            // so "de" stays "de"; a null language with a null country reaches the "en" fallback.
            language = builder.append(language).append(TextUtils.isEmpty(country) ? "" : "-" + country.toLowerCase(Locale.ENGLISH))
                    .toString();
        }
        if (TextUtils.isEmpty(language)) {
            language = "en";
        }

        return language;
    }
}
