package ks.cm.antivirus.neweng.report;

import java.util.zip.CRC32;

import ks.cm.antivirus.main.GlobalPref;

/**
 * Field encoders of the version 2 scan report packet. Numbers are written big-endian; text fields
 * have a fixed width.
 */
class ReportProtocolV2 {
    /** Length of a package digest field: an MD5 as bytes. */
    static final int DIGEST_LENGTH = 16;
    /** Key of the packet's XOR layer. */
    private static final String PACKET_KEY = "ReportProtocolV2";

    private ReportProtocolV2() {
    }

    static byte[] byteOf(int value) {
        return new byte[] { (byte) value };
    }

    static byte[] shortBytesOf(int value) {
        return new byte[] { (byte) (value >> 8), (byte) value };
    }

    static byte[] intBytesOf(int value) {
        return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
    }

    /**
     * The 16 bytes of a 32-digit hex digest. Missing or non-hex digits count as 0, so the field
     * always has its full width.
     */
    static byte[] hexToBytes(String hex) {
        byte[] result = new byte[DIGEST_LENGTH];
        if (hex == null) {
            return result;
        }
        for (int i = 0; i < DIGEST_LENGTH && 2 * i + 1 < hex.length(); i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            result[i] = (byte) (((high < 0 ? 0 : high) << 4) | (low < 0 ? 0 : low));
        }
        return result;
    }

    /**
     * Exactly length characters: padded on the left with pad, or cut to its last length
     * characters.
     */
    static String padLeft(String text, int length, char pad) {
        String value = text == null ? "" : text;
        if (value.length() >= length) {
            return value.substring(value.length() - length);
        }
        StringBuilder sb = new StringBuilder(length);
        for (int i = value.length(); i < length; i++) {
            sb.append(pad);
        }
        return sb.append(value).toString();
    }

    /**
     * XORs data[from] up to data[to - 1] with the packet key, in place.
     */
    static void xorCrypt(byte[] data, int from, int to) {
        GlobalPref.xorBytes(data, from, to, PACKET_KEY);
    }

    static long crc32(byte[] data, int offset, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, offset, length);
        return crc.getValue();
    }
}
