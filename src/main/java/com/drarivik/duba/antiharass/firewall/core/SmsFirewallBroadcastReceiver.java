package com.drarivik.duba.antiharass.firewall.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import ks.cm.antivirus.antiharass.data.CallRecord;
import ks.cm.antivirus.antiharass.logic.BlockLogManager;

/**
 * Checks each incoming text message with the message policy. A message judged black is kept from
 * the other receivers and its sender goes into the block log.
 */
public class SmsFirewallBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        SmsMessage[] messages;
        try {
            messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        } catch (Exception e) {
            return;
        }
        if (messages == null || messages.length == 0) {
            return;
        }
        String number = null;
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message == null) {
                continue;
            }
            if (number == null) {
                number = message.getOriginatingAddress();
            }
            if (message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        if (TextUtils.isEmpty(number)) {
            return;
        }
        FirewallController.init(context);
        BlockResult result = new BlockResult();
        int verdict = PolicyLoader.loadPolicy(PolicyLoader.KIND_SMS, false)
                .check(context, number, body.toString(), result);
        if (verdict == 0) {
            if (isOrderedBroadcast()) {
                abortBroadcast();
            }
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
