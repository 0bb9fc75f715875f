/*
 * Integer constants for privacy permission flags, setting states, and scan, clean and update
 * events. Each permission flag is a distinct single bit, from 0x01 (bit 0) up to 0x4000000 (bit
 * 26), so any set of them can be OR-ed without overlap and tested with AND.
 * PrivacyDefendRule.isFlagEnabled and PrivacyRuleBuilder use the flags as selectors, one flag per
 * call.
 */
package ks.cm.antivirus.privacy.model;

public class PrivacyCodes {
    /**
     * MASK_ALL and MASK_DEFAULT share the value 0x7F, the low seven bits.
     */
    public static final int MASK_ALL = 0x7F;
    public static final int MASK_DEFAULT = 0x7F;

    /**
     * STATE_UNSET, STATE_OFF and STATE_ON equal PrivacyDefendRule's UNSET, OFF and ON;
     * STATE_BLOCKED (2) has no counterpart there.
     */
    public static final int STATE_UNSET = -1;
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
    public static final int STATE_BLOCKED = 2;

    public static final int LOCATION_FLAG = 0x01;
    public static final int CONTACT_FLAG = 0x10;
    public static final int CALLINGHISTORY_FLAG = 0x100;
    public static final int SMS_FLAG = 0x1000;
    public static final int IDENTITY_FLAG = 0x10000;
    public static final int CALLPHONE_FLAG = 0x200000;
    public static final int SENDSMS_FLAG = 0x400000;
    public static final int PHONENUMBER_FLAG = 0x1000000;
    public static final int NET_2G3G_FLAG = 0x2000000;
    public static final int NET_WIFI_FLAG = 0x4000000;

    /**
     * Event codes are grouped by high hex digit. Scan events run from 0x40 to 0x48, with SCAN_STOP
     * placed last at 0x48.
     */
    public static final int SCAN_START = 0x40;
    public static final int SCAN_STOP = 0x48;
    public static final int SCAN_PAUSE = 0x41;
    public static final int SCAN_RESUME = 0x42;
    public static final int SCAN_PROGRESS = 0x43;
    public static final int SCAN_RESULT = 0x44;
    public static final int SCAN_ERROR = 0x45;
    public static final int SCAN_CANCEL = 0x46;
    public static final int SCAN_DONE = 0x47;

    /**
     * Clean events occupy 0x50 through 0x57.
     */
    public static final int CLEAN_START = 0x50;
    public static final int CLEAN_STOP = 0x51;
    public static final int CLEAN_PROGRESS = 0x52;
    public static final int CLEAN_RESULT = 0x53;
    public static final int CLEAN_ERROR = 0x54;
    public static final int CLEAN_CANCEL = 0x55;
    public static final int CLEAN_DONE = 0x56;
    public static final int CLEAN_SKIP = 0x57;

    /**
     * Update events occupy 0x60 through 0x67.
     */
    public static final int UPDATE_START = 0x60;
    public static final int UPDATE_STOP = 0x61;
    public static final int UPDATE_PROGRESS = 0x62;
    public static final int UPDATE_RESULT = 0x63;
    public static final int UPDATE_ERROR = 0x64;
    public static final int UPDATE_CANCEL = 0x65;
    public static final int UPDATE_DONE = 0x66;
    public static final int UPDATE_SKIP = 0x67;

    public static final int ALL_CHECK = 0x7E;
}
