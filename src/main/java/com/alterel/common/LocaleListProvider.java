package com.alterel.common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The language tags cloud data is asked for, most specific first: "lang_COUNTRY", then "lang",
 * then "en" as the fallback every entry has.
 */
public class LocaleListProvider {
    public List<String> getLocaleList() {
        List<String> list = new ArrayList<String>();
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        if (!TextUtils.isEmpty(lang)) {
            if (!TextUtils.isEmpty(country)) {
                list.add(lang + "_" + country);
            }
            list.add(lang);
        }
        if (!list.contains("en")) {
            list.add("en");
        }
        return list;
    }
}
