package ks.cm.antivirus.configmanager;

import android.content.Context;

/**
 * A language and country pair as the service settings keep it. DEFAULT_LANGUAGE and
 * DEFAULT_COUNTRY stand for "follow the system".
 */
public class LanguageCountryInfo {
    public static final String DEFAULT_LANGUAGE = "language_default";
    public static final String DEFAULT_COUNTRY = "country_default";

    private final Context context;
    private final String language;
    private final String country;

    public LanguageCountryInfo(Context context, String language, String country) {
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

    public String getCountryCode() {
        return country;
    }

    @Override
    public String toString() {
        return country.length() == 0 ? language : language + "_" + country;
    }
}
