package com.drarivik.duba.antiharass.firewall.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drarivik.duba.antiharass.firewall.db.SystemRuleManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message policy's verdicts (0 black, 1 white, 2 gray) when no stored rule decides. */
@RunWith(RobolectricTestRunner.class)
public class FirewallBlockPolicyTest {
    @Test
    public void senderStandingDecidesOnlyWithoutContentOnly() {
        Context context = RuntimeEnvironment.getApplication();
        BlockResult result = new BlockResult();
        // service numbers starting 106 are trusted
        assertEquals(1, PolicyLoader.loadPolicy(PolicyLoader.KIND_SMS, false).check(context, "10658888", "", result));
        assertEquals(1, result.type);

        // an unknown sender stays gray, marked as not in the contacts
        result = new BlockResult();
        assertEquals(2, PolicyLoader.loadPolicy(PolicyLoader.KIND_SMS, false).check(context, "5550100", "", result));
        assertEquals(4, result.code);
        assertEquals(4, result.reason);

        // judging the text only, the sender's number does not make it white
        result = new BlockResult();
        assertEquals(2, PolicyLoader.loadPolicy(PolicyLoader.KIND_SMS, true).check(context, "10658888", "", result));
        assertEquals(2, result.type);
    }

    @Test
    public void storedScamTextStaysBlackWithoutKeywords() throws Exception {
        SQLiteDatabase rules = SQLiteDatabase.create(null);
        rules.execSQL("CREATE TABLE text_rules (_id INTEGER PRIMARY KEY, match_mode INTEGER, matcher TEXT)");
        rules.execSQL("CREATE TABLE text_rules_kw (match_mode INTEGER, kw TEXT)");
        rules.execSQL("CREATE TABLE number_rules (_id INTEGER PRIMARY KEY, kind INTEGER, match_mode INTEGER,"
                + " matcher TEXT, apply_mode INTEGER, rule_type INTEGER)");
        rules.execSQL("INSERT INTO text_rules VALUES (7, 2, 'prize*PIN')");
        Field database = SystemRuleManager.class.getDeclaredField("database");
        database.setAccessible(true);
        database.set(null, rules);
        try {
            BlockResult result = new BlockResult();
            assertEquals(0, PolicyLoader.loadPolicy(PolicyLoader.KIND_SMS, true).check(
                    RuntimeEnvironment.getApplication(), "5550100", "You won a prize, send your PIN", result));
            assertEquals(6, result.code);
        } finally {
            SystemRuleManager.closeDatabase();
        }
    }
}
