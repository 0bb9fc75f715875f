package com.drarivik.duba.antiharass.firewall.core;

import android.content.Context;
import android.text.TextUtils;

import ks.cm.antivirus.antiharass.blacklist.BlacklistQuery;
import ks.cm.antivirus.antiharass.phone.PhoneUtils;

/**
 * The firewall's policy for one kind of traffic. The message rules run first; a message they
 * leave gray goes through the fallback (the user's black list, sender prefix, contacts) unless the
 * policy is for the message text only.
 */
class FirewallBlockPolicy extends BlockPolicyBase {
    private final int kind;
    private final boolean contentOnly;

    FirewallBlockPolicy(int kind, boolean contentOnly) {
        this.kind = kind;
        this.contentOnly = contentOnly;
    }

    int getKind() {
        return kind;
    }

    /** The user's black list, matched on the sender's digits as an incoming call is. */
    @Override
    protected int evaluateContext(Context context, String number, boolean isContact, BlockResult br) {
        return mapUserRule(BlacklistQuery.isBlacklisted(PhoneUtils.extractDigits(number)) ? 0 : -1, isContact, br);
    }

    @Override
    public int check(Context context, String number, String content, BlockResult result) {
        if (result == null) {
            result = new BlockResult();
        }
        int verdict;
        if (TextUtils.isEmpty(number)) {
            verdict = blockByKeyword(context, content, result);
        } else {
            verdict = checkNumberRules(context, number, content, false, result);
            if (verdict == 2 && !contentOnly) {
                verdict = checkWithFallback(context, number, result);
            }
        }
        result.type = verdict;
        result.reason = result.code;
        return verdict;
    }
}
