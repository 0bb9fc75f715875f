/*
 * String names for the ten privacy permissions, one per PrivacyCodes flag. PrivacyDefendRule joins
 * them into a comma-terminated list, and PrivacyRuleBuilder finds them by substring search. Each
 * name begins with "P_" and none is contained in another, which that search relies on.
 */
package ks.cm.antivirus.privacy.model;

public class PrivacyTags {
    public static final String LOCATION_TAG = "P_LOCATION";
    public static final String CONTACT_TAG = "P_CONTACT";
    public static final String SMS_TAG = "P_SMS";
    public static final String IDENTITY_TAG = "P_IDENTITY";
    public static final String CALLINGHISTORY_TAG = "P_CALLINGHISTORY";
    public static final String PHONENUMBER_TAG = "P_PHONENUMBER";
    public static final String CALLPHONE_TAG = "P_CALLPHONE";
    public static final String SENDSMS_TAG = "P_SENDSMS";
    public static final String NET_2G3G_TAG = "P_NET_2G3G";
    public static final String NET_WIFI_TAG = "P_NET_WIFI";
}
