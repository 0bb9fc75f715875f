package com.alterel.settings;

/**
 * Language codes of the language options, as LanguageCountryInfo.getLanguage gives them.
 */
public class LanguageCountry {
    public static final String LANGUAGE_OPTION_EN = "en";
}
