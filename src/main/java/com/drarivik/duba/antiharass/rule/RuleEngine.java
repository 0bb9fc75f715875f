package com.drarivik.duba.antiharass.rule;

import android.content.Context;

import com.drarivik.duba.antiharass.rule.model.RuleRequest;
import com.drarivik.duba.antiharass.utils.NumberFormatter;

import ks.cm.antivirus.antiharass.blacklist.BlacklistQuery;

/**
 * Judges the numbers a message points to. Results: 1 nothing found; 2 a mobile sender names both
 * another number and an account; 3 a mobile sender names an account; 4 a mobile sender names
 * another number to call; 5 an account named by a non-mobile sender, to be checked in the
 * background; 6 the named number is a contact; 7 the named number is on the blacklist.
 */
public class RuleEngine {
    public static final int RESULT_NONE = 1;
    public static final int RESULT_NUMBER_AND_ACCOUNT = 2;
    public static final int RESULT_ACCOUNT = 3;
    public static final int RESULT_CALLBACK_NUMBER = 4;
    public static final int RESULT_CHECK_LATER = 5;
    public static final int RESULT_TRUSTED = 6;
    public static final int RESULT_BLACKLISTED = 7;

    private RuleEngine() {
    }

    public static int evaluateRequest(Context context, RuleRequest req) {
        if (req == null) {
            return RESULT_NONE;
        }
        boolean resolved = req.hasFlag(RuleRequest.FLAG_RESOLVED_NUMBER);
        if (resolved) {
            String named = NumberFormatter.formatNumber(req.getResolvedNumber());
            if (context != null && NumberFormatter.isInContacts(context, named)) {
                return RESULT_TRUSTED;
            }
            if (BlacklistQuery.isBlacklisted(named)) {
                return RESULT_BLACKLISTED;
            }
        }
        boolean mobileSender = req.hasFlag(RuleRequest.FLAG_MOBILE_SENDER);
        boolean segment = req.hasFlag(RuleRequest.FLAG_SEGMENT);
        if (mobileSender && resolved && segment) {
            return RESULT_NUMBER_AND_ACCOUNT;
        }
        if (mobileSender && segment) {
            return RESULT_ACCOUNT;
        }
        if (mobileSender && resolved) {
            return RESULT_CALLBACK_NUMBER;
        }
        if (segment) {
            return RESULT_CHECK_LATER;
        }
        return RESULT_NONE;
    }
}
