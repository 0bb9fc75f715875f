package ks.cm.antivirus.common.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The index letter of a name for the contact letter bar: the first letter of its Latin spelling
 * (Chinese characters by their pinyin), upper case, or '#' when the name starts with anything
 * else (digits, symbols).
 */
public class PinyinUtil {
    private static final char OTHER = '#';
    private static Transliterator toLatin;

    private static synchronized String latin(String text) {
        try {
            if (toLatin == null) {
                toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return toLatin.transliterate(text);
        } catch (RuntimeException e) {
            return text;
        }
    }

    public static char toPinyin(String name) {
        if (TextUtils.isEmpty(name)) {
            return OTHER;
        }
        String trimmed = name.trim();
        if (trimmed.length() == 0) {
            return OTHER;
        }
        char first = trimmed.charAt(0);
        String spelled = first < 0x80 ? String.valueOf(first) : latin(String.valueOf(first)).trim();
        if (spelled.length() == 0) {
            return OTHER;
        }
        char letter = spelled.toUpperCase(Locale.US).charAt(0);
        return (letter >= 'A' && letter <= 'Z') ? letter : OTHER;
    }
}
