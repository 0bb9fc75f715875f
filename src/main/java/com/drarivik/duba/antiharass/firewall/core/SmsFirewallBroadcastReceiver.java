package com.drarivik.duba.antiharass.firewall.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import ks.cm.antivirus.antiharass.data.CallRecord;
import ks.cm.antivirus.antitheft.sms.SmsCtrl;
import ks.cm.antivirus.antiharass.logic.BlockLogManager;

/**
 * Hands anti-theft commands to SmsCtrl, and checks each other incoming text message with the
 * message policy. A message judged black is kept from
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
        long sentTime = 0;
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message == null) {
                continue;
            }
            if (number == null) {
                number = message.getOriginatingAddress();
                sentTime = message.getTimestampMillis();
            }
            if (message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        if (TextUtils.isEmpty(number)) {
            return;
        }
        // an anti-theft command from the owner is carried out, never judged as spam
        if (SmsCtrl.getInstance().onSmsReceived(number, body.toString(), sentTime)) {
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
