package ks.cm.antivirus.find.friends;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The invitation id (radix 62) and the typed invite code (8 letters, radix 26) are one number. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeCodecTest {
    @Test
    public void idsAndCodesConvertBothWaysWithPadding() {
        assertEquals("aaaaaack", InviteCodeCodec.encodeInviteCode("10")); // 62 = 2 * 26 + 10
        assertEquals("000010", InviteCodeCodec.decodeInviteCode("aaaaaack"));
        assertEquals("aaaaaaaa", InviteCodeCodec.encodeInviteCode("000000"));
        for (String iid : new String[] {"aB3xY9", "ZZZZZZ", "000001"}) {
            assertEquals(iid, InviteCodeCodec.decodeInviteCode(InviteCodeCodec.encodeInviteCode(iid)));
        }
    }

    @Test
    public void malformedIdsAndCodesGiveNull() {
        assertNull(InviteCodeCodec.encodeInviteCode(""));
        assertNull(InviteCodeCodec.encodeInviteCode("1234567"));
        assertNull(InviteCodeCodec.encodeInviteCode("ab-cd"));
        assertNull(InviteCodeCodec.decodeInviteCode("abcdefg"));
        assertNull(InviteCodeCodec.decodeInviteCode("ABCDEFGH"));
        // 26^8 - 1 needs seven radix-62 digits: no invitation id has this code.
        assertNull(InviteCodeCodec.decodeInviteCode("zzzzzzzz"));
    }
}
