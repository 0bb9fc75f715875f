package com.drarivik.duba.antiharass.firewall.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.ListView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antiharass.logic.BlackPhoneManager;
import ks.cm.antivirus.antiharass.ui.CallBlockTest;
import ks.cm.antivirus.antiharass.ui.ContactActivity;
import ks.cm.antivirus.antitheft.sms.SmsCtrlTest;
import ks.cm.antivirus.defend.DefendService;
import ks.cm.antivirus.defend.DefendServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A text message from a number on the user's black list is blocked and logged, a listed contact's
 * too; a contact who is not listed texts freely.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsFirewallBroadcastReceiverTest {
    /** The address book: Alice Promo and Bob; a phone lookup answers the contact with those digits. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "display_name", "data1"});
            String[][] people = {{"Alice Promo", "+1 555-0101"}, {"Bob", "+1 555-0177"}};
            for (int i = 0; i < people.length; i++) {
                if (!uri.getPath().startsWith("/phone_lookup/") || uri.getLastPathSegment()
                        .replaceAll("\\D", "").equals(people[i][1].replaceAll("\\D", ""))) {
                    c.addRow(new Object[] {i + 1, people[i][0], people[i][1]});
                }
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void smsFromABlackListedNumberIsBlockedAndLogged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DefendServiceTest.resetFirewall();
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        shadowOf(app).grantPermissions("android.permission.BROADCAST_SMS");
        CallBlockTest.addByHand("+1 555-0123", "");
        CallBlockTest.addByHand("555-0456", "");
        // Alice is picked from the contacts and imported
        ContactActivity pick = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ListView list = (ListView) pick.findViewById(R.id.antiharass_importfromcontact_list);
        list.getAdapter().getView(0, null, list).performClick();
        pick.findViewById(R.id.custom_btn_left).performClick();
        for (int i = 0; i < 500 && new BlackPhoneManager(app).getNameByNumber("15550101") == null; i++) {
            Thread.sleep(10);
        }
        Robolectric.buildService(DefendService.class, new Intent(app, DefendService.class))
                .create().startCommand(0, 1);

        for (String from : new String[] {"+15550199", "+15550123", "+5550456", "+15550101", "+15550177"}) {
            app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp")
                    .putExtra("pdus", new Object[] {SmsCtrlTest.deliverPdu(from, "see you at 5")}));
            ShadowLooper.idleMainLooper();
        }
        assertEquals("{+15550101=, +15550123=, +5550456=}", CallBlockTest.blockLog(app));
    }
}
