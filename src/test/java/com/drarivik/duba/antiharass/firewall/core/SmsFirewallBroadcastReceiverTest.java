package com.drarivik.duba.antiharass.firewall.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import ks.cm.antivirus.antiharass.ui.CallBlockTest;
import ks.cm.antivirus.antitheft.sms.SmsCtrlTest;
import ks.cm.antivirus.defend.DefendService;
import ks.cm.antivirus.defend.DefendServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A text message from a number on the user's black list is blocked and logged. */
@RunWith(RobolectricTestRunner.class)
public class SmsFirewallBroadcastReceiverTest {
    @Test
    public void smsFromABlackListedNumberIsBlockedAndLogged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DefendServiceTest.resetFirewall();
        shadowOf(app).grantPermissions("android.permission.BROADCAST_SMS");
        CallBlockTest.addByHand("+1 555-0123", "");
        CallBlockTest.addByHand("555-0456", "");
        Robolectric.buildService(DefendService.class, new Intent(app, DefendService.class))
                .create().startCommand(0, 1);

        for (String from : new String[] {"+15550199", "+15550123", "+5550456"}) {
            app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp")
                    .putExtra("pdus", new Object[] {SmsCtrlTest.deliverPdu(from, "see you at 5")}));
            ShadowLooper.idleMainLooper();
        }
        assertEquals("{+15550123=, +5550456=}", CallBlockTest.blockLog(app));
    }
}
