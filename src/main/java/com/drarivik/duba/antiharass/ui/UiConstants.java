/*
 * Holds fixed strings for the UI: a fallback text, a blog address, a package name, two font file
 * names and four store links.
 */
package com.drarivik.duba.antiharass.ui;

public final class UiConstants {
    // placeholder for unknown values
    public static final String fallbackValue = "unknown";
    public static final String blogUrl = "http://www.vendor.example/blog/2014-04-10/65.html";
    // Facebook packageName
    public static final String facebookPackage = "com.facebook.katana";
    // font file names
    public static final String openSansFontFile = "OPENSANS_REGULAR.TTF";
    public static final String mplusFontFile = "MPLUS_1P_THIN.TTF";
    // for market
    public static final String playStoreUrlF = "https://play.google.com/store/apps/details?id=com.alterel.security.catviruskiller";
    public static final String playStoreUrlG = "https://play.google.com/store/apps/details?id=com.alterel.security.catviruskiller";
    public static final String playStoreUrlH = "https://play.google.com/store/apps/details?id=com.alterel.security.catviruskiller";
    public static final String playStoreUrlI = "https://play.google.com/store/apps/details?id=com.alterel.security.catviruskiller";
}
