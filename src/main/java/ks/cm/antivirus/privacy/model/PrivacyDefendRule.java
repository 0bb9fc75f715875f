/*
 * Per-app privacy rule holding a package name, an app name and ten tri-state permission fields.
 * Each field is UNSET (-1), OFF (0) or ON (1). In a Parcel, a rule is a presence int ON followed
 * by the two strings and the ten ints in a fixed order; readRuleFromParcel reads that layout back,
 * and a null rule is written as a single OFF. getPermissionTags turns the ON fields into a
 * comma-terminated list of PrivacyTags names, the form PrivacyRuleBuilder parses back into a rule.
 */
package ks.cm.antivirus.privacy.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PrivacyDefendRule implements Parcelable {
    /**
     * Every permission field starts UNSET until a builder or parcel sets it.
     */
    public static final int UNSET = -1;
    public static final int OFF = 0;
    public static final int ON = 1;

    public String packageName;
    public String appName;

    public int locationFlag = UNSET;
    public int contactFlag = UNSET;
    public int callHistoryFlag = UNSET;
    public int smsFlag = UNSET;
    public int identityFlag = UNSET;
    public int phoneNumberFlag = UNSET;
    public int net2g3gFlag = UNSET;
    public int netWifiFlag = UNSET;
    public int callPhoneFlag = UNSET;
    public int sendSmsFlag = UNSET;

    /**
     * Maps one PrivacyCodes flag to its field and returns true only when that field is ON. UNSET
     * and OFF both give false. So does any value that is not exactly one of the ten flags,
     * including a combination such as LOCATION_FLAG|CONTACT_FLAG (0x11).
     */
    public boolean isFlagEnabled(int FLAG){
        boolean isEnabled = false;
        switch(FLAG){
            case PrivacyCodes.CONTACT_FLAG:
                isEnabled = contactFlag == ON;
                break;
            case PrivacyCodes.LOCATION_FLAG:
                isEnabled = locationFlag == ON;
                break;
            case PrivacyCodes.CALLINGHISTORY_FLAG:
                isEnabled = callHistoryFlag == ON;
                break;
            case PrivacyCodes.SMS_FLAG:
                isEnabled = smsFlag == ON;
                break;
            case PrivacyCodes.IDENTITY_FLAG:
                isEnabled = identityFlag == ON;
                break;
            case PrivacyCodes.PHONENUMBER_FLAG:
                isEnabled = phoneNumberFlag == ON;
                break;
            case PrivacyCodes.NET_2G3G_FLAG:
                isEnabled = net2g3gFlag == ON;
                break;
            case PrivacyCodes.NET_WIFI_FLAG:
                isEnabled = netWifiFlag == ON;
                break;
            case PrivacyCodes.CALLPHONE_FLAG:
                isEnabled = callPhoneFlag == ON;
                break;
            case PrivacyCodes.SENDSMS_FLAG:
                isEnabled = sendSmsFlag == ON;
                break;
            default:
                return false;
        }
        return isEnabled;
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Returns null when packageName is null or empty; otherwise returns the joined tags, which is
     * empty when no field is ON. Tag order is fixed: call history, contact, identity, location,
     * phone number, SMS, 2G/3G, Wi-Fi, call phone, send SMS. Example: only contactFlag and smsFlag
     * ON gives "P_CONTACT,P_SMS,".
     */
    private String buildPermissionTags() {
        String tags = "";
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        tags = combineTag(tags, callHistoryFlag, PrivacyTags.CALLINGHISTORY_TAG);
        tags = combineTag(tags, contactFlag, PrivacyTags.CONTACT_TAG);
        tags = combineTag(tags, identityFlag, PrivacyTags.IDENTITY_TAG);
        tags = combineTag(tags, locationFlag, PrivacyTags.LOCATION_TAG);
        tags = combineTag(tags, phoneNumberFlag, PrivacyTags.PHONENUMBER_TAG);
        tags = combineTag(tags, smsFlag, PrivacyTags.SMS_TAG);
        tags = combineTag(tags, net2g3gFlag, PrivacyTags.NET_2G3G_TAG);
        tags = combineTag(tags, netWifiFlag, PrivacyTags.NET_WIFI_TAG);
        tags = combineTag(tags, callPhoneFlag, PrivacyTags.CALLPHONE_TAG);
        tags = combineTag(tags, sendSmsFlag, PrivacyTags.SENDSMS_TAG);
        return tags;
    }

    /**
     * Appends the tag and a trailing comma only for ON; UNSET and OFF leave tags unchanged, so a
     * non-empty result always ends in a comma.
     */
    private String combineTag(String tags, int flag, String flagTag) {
        if(ON == flag) {
            tags += flagTag + ",";
        }
        return tags;
    }

    /**
     * A non-null duration writes its own leading ON marker. A null one writes only OFF, so
     * readRuleFromParcel reads that 0 and consumes nothing more.
     */
    public static void writeRuleToParcel(PrivacyDefendRule duration, Parcel out) {
        if(duration != null) {
            // OFF (0) goes in as the flags argument, which writeToParcel does not use.
            duration.writeToParcel(out, OFF);
        } else {
            out.writeInt(OFF);
        }
    }

    /**
     * Never returns null. If the marker is not ON, it returns a fresh rule with null names and all
     * flags UNSET, and reads no further data.
     */
    public static PrivacyDefendRule readRuleFromParcel(Parcel in) {
        PrivacyDefendRule rule = new PrivacyDefendRule();
        int flag = in.readInt();
        if (flag == ON) {
            rule.packageName = in.readString();
            rule.appName = in.readString();
            // The read order must match writeToParcel exactly: location, contact, call history,
            // SMS, identity, phone number, 2G/3G, Wi-Fi, call phone, send SMS.
            rule.locationFlag = in.readInt();
            rule.contactFlag = in.readInt();
            rule.callHistoryFlag = in.readInt();
            rule.smsFlag = in.readInt();
            rule.identityFlag = in.readInt();
            rule.phoneNumberFlag = in.readInt();
            rule.net2g3gFlag = in.readInt();
            rule.netWifiFlag = in.readInt();
            rule.callPhoneFlag = in.readInt();
            rule.sendSmsFlag = in.readInt();
        }
        return rule;
    }

    public String getPermissionTags() {
        return buildPermissionTags();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The leading ON marks a present rule for readRuleFromParcel.
        out.writeInt(ON);
        out.writeString(packageName);
        out.writeString(appName);
        out.writeInt(locationFlag);
        out.writeInt(contactFlag);
        out.writeInt(callHistoryFlag);
        out.writeInt(smsFlag);
        out.writeInt(identityFlag);
        out.writeInt(phoneNumberFlag);
        out.writeInt(net2g3gFlag);
        out.writeInt(netWifiFlag);
        out.writeInt(callPhoneFlag);
        out.writeInt(sendSmsFlag);
    }
}
