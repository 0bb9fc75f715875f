package ks.cm.antivirus.language;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.security_x86.R;

import java.util.Locale;

/**
 * A language, with an optional country, that the app can show its text in. The language
 * "country_default" (or "language_default") stands for "follow the system".
 */
public class LocaleInfo {
    public static final String LANGUAGE_DEFAULT = "language_default";
    public static final String COUNTRY_DEFAULT = "country_default";

    private final Context context;
    private final String language;
    private final String country;

    public LocaleInfo(Context context, String language) {
        this(context, language, "");
    }

    public LocaleInfo(Context context, String language, String country) {
        this.context = context;
        this.language = language == null ? "" : language;
        this.country = country == null ? "" : country;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    /** The country, as the language list compares it. */
    public String getRegion() {
        return country;
    }

    public boolean isDefault() {
        return LANGUAGE_DEFAULT.equalsIgnoreCase(language) || COUNTRY_DEFAULT.equalsIgnoreCase(language);
    }

    public Locale toLocale() {
        if (isDefault()) {
            return Locale.getDefault();
        }
        return TextUtils.isEmpty(country) ? new Locale(language) : new Locale(language, country);
    }

    /** "lang" or "lang_COUNTRY", the key under which localized values are kept. */
    public String getLocale() {
        return TextUtils.isEmpty(country) ? language : language + "_" + country;
    }

    /** The lowercase language key, e.g. "en" or "zh-tw". */
    public String getLanguageKey() {
        String key = language.toLowerCase(Locale.ENGLISH);
        if (!TextUtils.isEmpty(country)) {
            key += "-" + country.toLowerCase(Locale.ENGLISH);
        }
        return key;
    }

    /** BCP-47 style tag such as "en" or "pt-BR". */
    public String getLanguageTag() {
        return TextUtils.isEmpty(country) ? language : language + "-" + country.toUpperCase(Locale.ENGLISH);
    }

    /** The name of the language in the language itself, as the language list shows it. */
    public String getDisplayName() {
        if (isDefault()) {
            return context != null ? context.getString(R.string.intl_setting_set_language_default) : "";
        }
        Locale locale = toLocale();
        String name = locale.getDisplayName(locale);
        if (TextUtils.isEmpty(name)) {
            return getLocale();
        }
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LocaleInfo)) {
            return false;
        }
        LocaleInfo other = (LocaleInfo) o;
        return language.equalsIgnoreCase(other.language) && country.equalsIgnoreCase(other.country);
    }

    @Override
    public int hashCode() {
        return language.toLowerCase(Locale.ENGLISH).hashCode() * 31 + country.toLowerCase(Locale.ENGLISH).hashCode();
    }

    @Override
    public String toString() {
        return getLocale();
    }
}
