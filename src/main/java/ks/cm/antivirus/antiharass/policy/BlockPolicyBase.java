/*
 * Shared blocking check for policies: null or empty numbers are never blocked, others are blocked
 * when BlacklistQuery reports a match, so lookup failures count as not blocked.
 */
package ks.cm.antivirus.antiharass.policy;

import android.content.Context;
import android.text.TextUtils;

import ks.cm.antivirus.antiharass.blacklist.BlacklistQuery;
import ks.cm.antivirus.antiharass.interfaces.BlockPolicy;

abstract class BlockPolicyBase implements BlockPolicy {

    protected boolean isBlocked(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }

        return isNumberBlocked(phone);
    }

    private boolean isNumberBlocked(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }

        return BlacklistQuery.isBlacklisted(phone);
    }
}
