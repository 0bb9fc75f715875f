/*
 * Builds a PrivacyDefendRule from a tag string, such as the one getPermissionTags produces. Each
 * of the ten fields becomes 1 if its PrivacyTags name appears anywhere in the string and 0
 * otherwise. Null or empty tags or package set only the package name and leave every field UNSET.
 * The Context given to the constructor is not kept.
 */
package ks.cm.antivirus.privacy.rule;

import android.content.Context;
import android.text.TextUtils;

import ks.cm.antivirus.privacy.model.PrivacyCodes;
import ks.cm.antivirus.privacy.model.PrivacyDefendRule;
import ks.cm.antivirus.privacy.model.PrivacyTags;

public class PrivacyRuleBuilder {
    public PrivacyRuleBuilder(Context context) { }

    public PrivacyDefendRule buildRule(String tags, String pkg) {
        PrivacyDefendRule rule = new PrivacyDefendRule();
        // Example: null tags with pkg "a.b" give a rule for a.b with all ten flags -1.
        if (TextUtils.isEmpty(tags) || TextUtils.isEmpty(pkg)) {
            rule.packageName = pkg;
            return rule;
        }

        rule.packageName = pkg;
        // 1 and 0 are PrivacyDefendRule ON and OFF, so a non-empty tag string never leaves a field
        // UNSET. Example: "P_SMS,P_NET_WIFI," sets smsFlag and netWifiFlag to 1 and the other
        // eight to 0.
        rule.locationFlag = isFlagSet(tags, PrivacyCodes.LOCATION_FLAG) ? 1 : 0;
        rule.callHistoryFlag = isFlagSet(tags, PrivacyCodes.CALLINGHISTORY_FLAG) ? 1 : 0;
        rule.smsFlag = isFlagSet(tags, PrivacyCodes.SMS_FLAG) ? 1 : 0;
        rule.contactFlag = isFlagSet(tags, PrivacyCodes.CONTACT_FLAG) ? 1 : 0;
        rule.identityFlag = isFlagSet(tags, PrivacyCodes.IDENTITY_FLAG) ? 1 : 0;
        rule.phoneNumberFlag = isFlagSet(tags, PrivacyCodes.PHONENUMBER_FLAG) ? 1 : 0;
        rule.net2g3gFlag = isFlagSet(tags, PrivacyCodes.NET_2G3G_FLAG) ? 1 : 0;
        rule.netWifiFlag = isFlagSet(tags, PrivacyCodes.NET_WIFI_FLAG) ? 1 : 0;
        rule.callPhoneFlag = isFlagSet(tags, PrivacyCodes.CALLPHONE_FLAG) ? 1 : 0;
        rule.sendSmsFlag = isFlagSet(tags, PrivacyCodes.SENDSMS_FLAG) ? 1 : 0;

        return rule;
    }

    /**
     * Matching is by substring, so order, commas and unknown tags in the string make no
     * difference. A flag outside the ten, or a combined mask, returns false.
     */
    private boolean isFlagSet(String tags, int flag) {
        // Repeats buildRule's empty check, so a direct call with null or empty tags also returns
        // false.
        if (tags == null || tags.length() <= 0) {
            return false;
        }

        if (PrivacyCodes.LOCATION_FLAG == flag) {
            return tags.contains(PrivacyTags.LOCATION_TAG);
        } else if (PrivacyCodes.CONTACT_FLAG == flag) {
            return tags.contains(PrivacyTags.CONTACT_TAG);
        } else if (PrivacyCodes.CALLINGHISTORY_FLAG == flag) {
            return tags.contains(PrivacyTags.CALLINGHISTORY_TAG);
        } else if (PrivacyCodes.IDENTITY_FLAG == flag) {
            return tags.contains(PrivacyTags.IDENTITY_TAG);
        } else if (PrivacyCodes.PHONENUMBER_FLAG == flag) {
            return tags.contains(PrivacyTags.PHONENUMBER_TAG);
        } else if (PrivacyCodes.SMS_FLAG == flag) {
            return tags.contains(PrivacyTags.SMS_TAG);
        } else if (PrivacyCodes.NET_2G3G_FLAG == flag) {
            return tags.contains(PrivacyTags.NET_2G3G_TAG);
        } else if (PrivacyCodes.NET_WIFI_FLAG == flag) {
            return tags.contains(PrivacyTags.NET_WIFI_TAG);
        } else if (PrivacyCodes.CALLPHONE_FLAG == flag) {
            return tags.contains(PrivacyTags.CALLPHONE_TAG);
        } else if (PrivacyCodes.SENDSMS_FLAG == flag) {
            return tags.contains(PrivacyTags.SENDSMS_TAG);
        } else {
            return false;
        }
    }
}
