/*
 * Integer constants named after string resources: sensitive app lists, most keyed by an mcc
 * suffix, plus a contact name and SMS word lists. The generic sensitive_apps entry holds the
 * lowest value. The mcc variants are not numbered in the order of their suffixes; for example, 310
 * comes before 460.
 */
package com.alterel.resources;

public final class StringRes {
    public static final int high_priority_contact_name = 2131296269;

    public static final int sensitive_apps = 2131296256;

    public static final int sensitive_apps_mcc_222 = 2131296268;

    public static final int sensitive_apps_mcc_250 = 2131296265;

    public static final int sensitive_apps_mcc_286 = 2131296267;

    public static final int sensitive_apps_mcc_310 = 2131296257;

    public static final int sensitive_apps_mcc_334 = 2131296260;

    public static final int sensitive_apps_mcc_404 = 2131296259;

    public static final int sensitive_apps_mcc_452 = 2131296262;

    public static final int sensitive_apps_mcc_460 = 2131296258;

    public static final int sensitive_apps_mcc_466 = 2131296266;

    public static final int sensitive_apps_mcc_515 = 2131296263;

    public static final int sensitive_apps_mcc_724 = 2131296264;

    public static final int sensitive_apps_mcc_732 = 2131296261;

    /**
     * The sms_ word list entries hold the highest values, running from sms_white_words up to
     * sms_trim_words.
     */
    public static final int sms_replace_null_words = 2131296273;

    public static final int sms_translate_words = 2131296272;

    public static final int sms_trim_words = 2131296274;

    public static final int sms_url_key_words = 2131296271;

    public static final int sms_white_words = 2131296270;

}
