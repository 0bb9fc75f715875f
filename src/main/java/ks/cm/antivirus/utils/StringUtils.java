package ks.cm.antivirus.utils;

import java.util.ArrayList;

public class StringUtils {

    /**
     * Splits text at each occurrence of the literal separator, dropping empty pieces. Null or
     * empty text gives an empty list.
     */
    public static ArrayList<String> splitToList(String text, String separator) {
        ArrayList<String> list = new ArrayList<String>();
        if (text == null || text.length() == 0) {
            return list;
        }
        if (separator == null || separator.length() == 0) {
            list.add(text);
            return list;
        }
        int start = 0;
        int index;
        while ((index = text.indexOf(separator, start)) != -1) {
            if (index > start) {
                list.add(text.substring(start, index));
            }
            start = index + separator.length();
        }
        if (start < text.length()) {
            list.add(text.substring(start));
        }
        return list;
    }
}
