package com.drarivik.duba.antiharass.firewall.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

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
}
