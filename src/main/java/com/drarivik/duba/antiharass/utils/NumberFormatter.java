package com.drarivik.duba.antiharass.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;

import com.drarivik.duba.antiharass.firewall.core.NumberInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Phone number helpers of the firewall: the stored spellings of a number, mobile-number and
 * contact checks, the numbers found in a message text, and the matchers of the text rules.
 */
public class NumberFormatter {
    /** Country prefixes that a stored or dialled number may carry. */
    private static final String[] COUNTRY_PREFIXES = { "+86", "0086", "12593", "17951", "17911" };
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern DIGIT_RUN = Pattern.compile("\\d{5,}");
    /** Runs this long are account or card numbers rather than phone numbers. */
    private static final int SEGMENT_MIN_LENGTH = 16;

    private NumberFormatter() {
    }

    /**
     * The number as the firewall stores it: digits and a leading '+' only, without a country
     * prefix. "" for an empty number.
     */
    public static String formatNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        String n = normalizeNumber(number);
        for (String prefix : COUNTRY_PREFIXES) {
            if (n.startsWith(prefix) && n.length() > prefix.length()) {
                return n.substring(prefix.length());
            }
        }
        return n;
    }

    /**
     * The other stored spelling of a number: with the +86 prefix when it has none, without it when
     * it has one.
     */
    public static String format(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        String plain = formatNumber(number);
        if (plain.equals(normalizeNumber(number))) {
            return "+86" + plain;
        }
        return plain;
    }

    /**
     * Drops everything but digits and a leading '+'.
     */
    public static String normalizeNumber(String number) {
        if (number == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(number.length());
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (Character.isDigit(c) || (c == '+' && sb.length() == 0)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static boolean isMobileNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        return MOBILE.matcher(formatNumber(number)).matches();
    }

    public static boolean isAirplaneMode(Context context) {
        if (context == null) {
            return false;
        }
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isInContacts(Context context, String number) {
        if (context == null || TextUtils.isEmpty(number)) {
            return false;
        }
        Cursor c = null;
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            c = context.getContentResolver().query(uri, new String[] { ContactsContract.PhoneLookup._ID }, null, null, null);
            return c != null && c.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * The first two numbers (runs of 5 or more digits) of a ","-separated number list, as given
     * by FirewallController.resolveNumber; a missing one is null.
     */
    public static String[] splitNumberParts(String numbers) {
        String[] parts = new String[2];
        if (TextUtils.isEmpty(numbers)) {
            return parts;
        }
        int n = 0;
        for (String part : numbers.split(",")) {
            if (!TextUtils.isEmpty(part) && n < parts.length) {
                parts[n++] = part;
            }
        }
        return parts;
    }

    /**
     * The account or card numbers in such a list: the runs of 16 or more digits.
     */
    public static List<String> getMatchedSegments(String numbers) {
        List<String> segments = new ArrayList<String>();
        if (TextUtils.isEmpty(numbers)) {
            return segments;
        }
        for (String part : numbers.split(",")) {
            if (part.length() >= SEGMENT_MIN_LENGTH) {
                segments.add(part);
            }
        }
        return segments;
    }

    /**
     * Every run of 5 or more digits in a text, joined with ",".
     */
    public static String findNumbers(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Matcher m = DIGIT_RUN.matcher(text);
        while (m.find()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(m.group());
        }
        return sb.toString();
    }

    /**
     * A stored matcher is a text with '*' standing for any run of characters; it matches when the
     * message contains it.
     */
    public static boolean matchesStoredPattern(String pattern, String message) {
        if (TextUtils.isEmpty(pattern) || message == null) {
            return false;
        }
        StringBuilder regex = new StringBuilder();
        for (String piece : pattern.split("\\*", -1)) {
            if (regex.length() > 0) {
                regex.append(".*");
            }
            regex.append(Pattern.quote(piece));
        }
        return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(message).find();
    }

    /**
     * A keyword rule reads "A*M" followed by keywords separated by '%': A is 1 when the message
     * must carry an area-code number, M is 1 when it must carry a mobile number (0 asks nothing),
     * and every keyword must occur in the message.
     */
    public static boolean matchesKeywordRule(String rule, String message, NumberInfo info) {
        if (TextUtils.isEmpty(rule) || message == null) {
            return false;
        }
        String keywords = rule;
        if (rule.length() >= 3 && rule.charAt(1) == '*') {
            boolean needAreaCode = rule.charAt(0) == '1';
            boolean needMobile = rule.charAt(2) == '1';
            if (needAreaCode && (info == null || !info.hasAreaCode)) {
                return false;
            }
            if (needMobile && (info == null || !info.isMobile)) {
                return false;
            }
            keywords = rule.substring(3);
        }
        boolean any = false;
        for (String keyword : keywords.split("%")) {
            if (keyword.length() == 0) {
                continue;
            }
            if (!message.contains(keyword)) {
                return false;
            }
            any = true;
        }
        return any;
    }
}
