package ks.cm.antivirus.antitheft.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.android.internal.telephony.GsmAlphabet;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

import antivirus.antitheft.AntitheftAdminReceiver;

import ks.cm.antivirus.antitheft.gcm.RegistrationNotifier;
import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.antitheft.ui.AntitheftManager;
import ks.cm.antivirus.defend.DefendService;
import ks.cm.antivirus.defend.DefendServiceTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Remote control by SMS: "lock#", "unlock#", "wipe#" with the short password of the unlock pattern. */
@RunWith(RobolectricTestRunner.class)
public class SmsCtrlTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        System.clearProperty(RegistrationNotifier.SERVER_URL_PROPERTY);
    }

    @Test
    public void parseTakesTheCommandAndPassword() {
        SmsCommand cmd = SmsCtrl.parse("+1555", "  LOCK# ab12 ", 5L);
        assertEquals("lock#", cmd.command);
        assertEquals("ab12", cmd.password);
        assertEquals("unlock#", SmsCtrl.parse("+1555", "unlock#x", 0).command);
        assertEquals("wipe#", SmsCtrl.parse("+1555", "Wipe#x", 0).command);
        assertFalse(SmsCtrl.parse("+1555", "locate#", 0).isValid());
        assertNull(SmsCtrl.parse("+1555", "please lock# it", 0));
        assertNull(SmsCtrl.parse("+1555", "", 0));
    }

    /** A GSM SMS-DELIVER PDU, 7-bit text, as the radio hands it to the system. */
    public static byte[] deliverPdu(String from, String text) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        String digits = from.replace("+", "");
        b.write(0x00);
        b.write(0x04);
        b.write(digits.length());
        b.write(0x91);
        for (int i = 0; i < digits.length(); i += 2) {
            int hi = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            b.write((hi << 4) | (digits.charAt(i) - '0'));
        }
        b.write(0x00);
        b.write(0x00);
        b.write(new byte[] {0x52, 0x21, 0x61, 0x41, 0, 0, 0}, 0, 7);
        byte[] ud = GsmAlphabet.stringToGsm7BitPacked(text);
        b.write(ud, 0, ud.length);
        return b.toByteArray();
    }

    private void receiveSms(String from, String text, boolean expectLocked) throws Exception {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {deliverPdu(from, text)}).putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (AntitheftManager.getInstance().isScreenLocked() == expectLocked) {
                break;
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void smsLockAndUnlockWithShortPassword() throws Exception {
        DefendServiceTest.resetFirewall();
        DefendServiceTest.resetSingleton(AntitheftManager.class, "instance");
        System.setProperty(RegistrationNotifier.SERVER_URL_PROPERTY, "http://127.0.0.1:9/");
        shadowOf(app).grantPermissions("android.permission.BROADCAST_SMS");
        PatternUtils.savePattern(PatternUtils.stringToCells("03678"));
        Method extract = PatternUtils.class.getDeclaredMethod("extractShortPassword", String.class);
        extract.setAccessible(true);
        String shortPassword = (String) extract.invoke(null, PatternUtils.encodePassword("03678"));
        Robolectric.buildService(DefendService.class, new Intent(app, DefendService.class))
                .create().startCommand(0, 1);

        receiveSms("+15550100", "lock#wrong" + shortPassword, true);
        assertFalse(AntitheftManager.getInstance().isScreenLocked());

        receiveSms("+15550100", "lock#" + shortPassword, true);
        assertTrue(AntitheftManager.getInstance().isScreenLocked());

        receiveSms("+15550100", "unlock#" + shortPassword.toUpperCase(), false);
        assertFalse(AntitheftManager.getInstance().isScreenLocked());

        // with device administrator rights, "wipe#" resets the phone
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, AntitheftAdminReceiver.class));
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {deliverPdu("+15550100", "wipe#" + shortPassword)})
                .putExtra("format", "3gpp"));
        for (int i = 0; i < 500 && shadowOf(dpm).getWipeCalledTimes() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, shadowOf(dpm).getWipeCalledTimes());
    }
}
