package ks.cm.antivirus.antiharass.blacklist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import ks.cm.antivirus.antiharass.data.CallRecord;
import ks.cm.antivirus.antiharass.logic.BlackPhoneManager;
import ks.cm.antivirus.defend.DefendServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A caller matches a stored number also with up to four leading digits (prefixes) more. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistQueryTest {
    @Test
    public void matchesWithDialPrefixesOnly() {
        Application app = RuntimeEnvironment.getApplication();
        DefendServiceTest.resetSingleton(BlacklistQuery.class, "resolver");
        BlacklistQuery.init(app);
        CallRecord spam = new CallRecord();
        spam.number = "5550123";
        spam.name = "";
        new BlackPhoneManager(app).addBlackNumber(spam);

        assertTrue(BlacklistQuery.isBlacklisted("5550123"));
        assertTrue(BlacklistQuery.isBlacklisted("15550123"));
        assertTrue(BlacklistQuery.isBlacklisted("0015550123"));
        assertTrue(BlacklistQuery.isBlacklisted("86215550123"));
        assertTrue(BlacklistQuery.isBlacklisted("+15550123"));
        assertFalse(BlacklistQuery.isBlacklisted("865215550123"));
        assertFalse(BlacklistQuery.isBlacklisted("555012"));
        assertFalse(BlacklistQuery.isBlacklisted("5550124"));
        assertFalse(BlacklistQuery.isBlacklisted(""));
    }
}
