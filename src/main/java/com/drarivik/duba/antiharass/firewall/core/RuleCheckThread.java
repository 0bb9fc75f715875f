package com.drarivik.duba.antiharass.firewall.core;

import android.content.Context;

import ks.cm.antivirus.antiharass.data.CallRecord;
import ks.cm.antivirus.antiharass.logic.BlockLogManager;

/**
 * The background part of a rule check: runs the content rules over the whole message and, when
 * they find it harmful, records the sender in the block log.
 */
class RuleCheckThread extends Thread {
    private final BlockPolicyBase policy;
    private final String number;
    private final String message;
    private final Context context;

    RuleCheckThread(BlockPolicyBase policy, String number, String message, Context context) {
        this.policy = policy;
        this.number = number;
        this.message = message;
        this.context = context;
        setName("RuleCheckThread");
    }

    @Override
    public void run() {
        BlockResult result = new BlockResult();
        int verdict;
        try {
            verdict = policy.blockByKeyword(context, message, result);
        } catch (Exception e) {
            return;
        }
        if (verdict == 0 && context != null) {
            CallRecord record = new CallRecord();
            record.number = number;
            record.name = "";
            record.date = System.currentTimeMillis();
            try {
                new BlockLogManager(context).addBlockLog(record);
            } catch (Exception e) {
                // the log is best effort
            }
        }
    }
}
