/*
 * Builds the fixed-size request packet for a residual query and parses the binary reply into a
 * ResidualSection. A request is the 34-byte header followed by one four-byte value. Bytes from 8
 * onward pass through xorWithKey, and a CRC32 over bytes 6 onward plus the key is stored at bytes
 * 2 to 5. A reply passes whole through xorWithKey, then must carry a valid length at byte 0 and a
 * CRC at byte 4 matching bytes 8 up to that length before parseEntries reads its version,
 * threshold and ids.
 */
package com.alterel.cleancloud.core.falseproc;

import com.alterel.cleancloud.core.state.ResidualItem;
import com.alterel.cleancloud.core.state.ResidualSection;
import com.alterel.cleancloud.core.util.ByteUtils;

import java.util.zip.CRC32;

public class FalseProcPacketCodec {
    public static final int HEADER_SIZE = 32 + 2;
    private static final int ENTRY_HEADER_SIZE = 12;
    private static final int BODY_OFFSET = 6 + 2;

    /**
     * Returns null when the id, guid or key arrays are too short; otherwise the packet is always
     * 38 bytes.
     */
    public static byte[] buildPacket(int utmpk, short ver, int mid,
            byte[] idBytes, byte[] guidBytes, byte[] key) {
        byte[] packet = null;
        if (idBytes != null && idBytes.length >= 6 && guidBytes != null
                && guidBytes.length >= 16 && key != null && key.length >= 1) {
            packet = new byte[HEADER_SIZE + 4];
            ByteUtils.writeShort((short) packet.length, packet, 0);
            ByteUtils.writeShort(ver, packet, 6);
            ByteUtils.writeInt(mid, packet, 8);
            System.arraycopy(idBytes, 0, packet, 12, 6);
            System.arraycopy(guidBytes, 0, packet, 18, 16);
            ByteUtils.writeInt(utmpk, packet, HEADER_SIZE);
            ByteUtils.xorWithKey(packet, BODY_OFFSET, packet.length
                    - BODY_OFFSET, key);
            CRC32 crc = new CRC32();
            crc.update(packet, 6, packet.length - 6);
            crc.update(key);
            ByteUtils.writeInt((int) crc.getValue(), packet, 2);
        }
        return packet;
    }

    /**
     * Status stays -1, with an empty ResidualSection, on null or short data, a bad length, a CRC
     * mismatch or an entry that cannot be read. The input array is altered by xorWithKey either
     * way.
     */
    public static ParseResult parsePacket(byte[] data, byte[] key) {
        ParseResult result = new ParseResult();
        result.data = new ResidualSection();
        result.status = -1;
        
        if (data != null && data.length >= BODY_OFFSET) {
            try {
                ByteUtils.xorWithKey(data, 0, data.length, key);
                int totalLen = ByteUtils.readInt(data, 0);
                // totalLen must exceed 8 and fit in the array, so the CRC range is non-empty and
                // in bounds.
                if (totalLen <= data.length && totalLen > BODY_OFFSET) {
                    int crcExpected = ByteUtils.readInt(data, 4);
                    CRC32 crc = new CRC32();
                    crc.update(data, BODY_OFFSET, totalLen - BODY_OFFSET);
                    if (crcExpected == (int) crc.getValue()) {
                        ResidualItem item = parseEntries(data, BODY_OFFSET);
                        if (item != null) {
                            result.status = 0;
                            result.data.item = item;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Layout: version, threshold and id count as four-byte ints, then that many four-byte ids,
     * bounded by the array end rather than by totalLen. Example: a count of 3 needs 12 + 12 = 24
     * bytes from offset.
     */
    private static ResidualItem parseEntries(byte[] data, int offset) {
        ResidualItem item = null;

        int curpos = offset;
        int remain = data.length - curpos;
        if (remain >= ENTRY_HEADER_SIZE) {
            
        	int version = ByteUtils.readInt(data, curpos);
            int wrnval = ByteUtils.readInt(data, curpos + 4);
            int wrncnt = ByteUtils.readInt(data, curpos + 8);
            
            int bytesCount = wrncnt * 4;
            // A negative count, or a byte total that wraps negative, is rejected; byLenNeed >= 0
            // catches wrap in the addition.
            if (bytesCount >= 0) {
                int byLenNeed = ENTRY_HEADER_SIZE + bytesCount;
                if (byLenNeed >= 0 && remain >= byLenNeed) {
                    curpos += ENTRY_HEADER_SIZE;
                    int[] ids = null;
                    // A count of zero leaves ids null. A failed allocation returns null, so
                    // parsePacket reports failure.
                    if (wrncnt > 0) {
                        try {
                            ids = new int[wrncnt];
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            return item;
                        }
                        for (int i = 0; i < wrncnt; ++i) {
                            ids[i] = ByteUtils.readInt(data, curpos + i * 4);
                        }
                    }
                    item = new ResidualItem();
                    item.version = version;
                    item.threshold = wrnval;
                    item.ids = ids;
                }
            }
        }
        
        return item;
    }

}
