package ks.cm.antivirus.applock.util;

import android.text.TextUtils;

/**
 * Caller shown on the call-block lock screen: the contact's display name and number when the
 * lookup found one, and always the incoming number.
 */
public class CallingInfo {
    public final String displayName;
    public final String phoneNumber;
    public final String incomingNumber;

    public CallingInfo(String displayName, String phoneNumber, String incomingNumber) {
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
        this.incomingNumber = incomingNumber;
    }

    /**
     * The contact name when known, else the contact's number, else the incoming number; "" when
     * none is set.
     */
    @Override
    public String toString() {
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            return phoneNumber;
        }
        return incomingNumber != null ? incomingNumber : "";
    }
}
