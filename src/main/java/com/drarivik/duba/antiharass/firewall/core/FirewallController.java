package com.drarivik.duba.antiharass.firewall.core;

import android.content.Context;

import com.drarivik.duba.antiharass.utils.NumberFormatter;

import java.util.regex.Pattern;

/**
 * Process-wide message analysis of the firewall. The analysis reads only the message, so init and
 * release have nothing to keep or forget.
 */
public class FirewallController {
    private static final Pattern AREA_CODE_NUMBER = Pattern.compile("(?<!\\d)0\\d{2,3}-?\\d{7,8}(?!\\d)");
    private static final Pattern MOBILE_NUMBER = Pattern.compile("(?<!\\d)1[3-9]\\d{9}(?!\\d)");
    private static final Pattern NOISE = Pattern.compile("[\\s\\u3000\\p{Punct}\\uff0c\\u3002\\uff01\\uff1f\\u3001\\uff1b\\uff1a]+");

    public static void init(Context ctx) {
    }

    public static void release() {
    }

    /**
     * searchText is the message without blanks and punctuation, so split keywords still match.
     * flagged stays false: the sender's contacts come after the rules (checkWithFallback).
     */
    public static NumberInfo lookupNumber(String number, String message) {
        NumberInfo info = new NumberInfo();
        if (message != null) {
            info.hasAreaCode = AREA_CODE_NUMBER.matcher(message).find();
            info.isMobile = MOBILE_NUMBER.matcher(message).find();
            info.searchText = NOISE.matcher(message).replaceAll("");
        }
        return info;
    }

    /**
     * The numbers that a message mentions, as a ","-separated list.
     */
    public static String resolveNumber(String message) {
        if (message == null) {
            return "";
        }
        return NumberFormatter.findNumbers(message.replace("-", "").replace(" ", ""));
    }
}
