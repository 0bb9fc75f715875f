package ks.cm.antivirus.configmanager;

import java.util.Locale;

/**
 * Which language and country pairs the app has texts for as a regional variant (pt-BR, zh-CN,
 * zh-TW). For any other pair only the language counts, so the country is not valid with it.
 */
public class LocaleChecker {
    private static final String[][] REGIONAL_VARIANTS = {
            { "pt", "BR" }, { "zh", "CN" }, { "zh", "TW" }
    };

    private static final LocaleChecker INSTANCE = new LocaleChecker();

    public static LocaleChecker getInstance() {
        return INSTANCE;
    }

    private LocaleChecker() {
    }

    public boolean isValid(String language, String country) {
        if (language == null || country == null || country.length() == 0) {
            return false;
        }
        String lang = language.toLowerCase(Locale.ENGLISH);
        String ctry = country.toUpperCase(Locale.ENGLISH);
        for (String[] variant : REGIONAL_VARIANTS) {
            if (variant[0].equals(lang) && variant[1].equals(ctry)) {
                return true;
            }
        }
        return false;
    }
}
