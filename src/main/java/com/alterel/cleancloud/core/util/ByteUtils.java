package com.alterel.cleancloud.core.util;

/**
 * Byte helpers of the cloud query packets: little-endian integers, and the XOR with the session
 * key that packet bodies travel under (the same call masks and unmasks).
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    public static void writeInt(int value, byte[] buf, int offset) {
        buf[offset] = (byte) value;
        buf[offset + 1] = (byte) (value >>> 8);
        buf[offset + 2] = (byte) (value >>> 16);
        buf[offset + 3] = (byte) (value >>> 24);
    }

    public static void putInt(int value, byte[] buf, int offset) {
        writeInt(value, buf, offset);
    }

    public static void writeShort(int value, byte[] buf, int offset) {
        buf[offset] = (byte) value;
        buf[offset + 1] = (byte) (value >>> 8);
    }

    public static void putShort(int value, byte[] buf, int offset) {
        writeShort(value, buf, offset);
    }

    public static int readInt(byte[] buf, int offset) {
        return (buf[offset] & 0xff)
                | (buf[offset + 1] & 0xff) << 8
                | (buf[offset + 2] & 0xff) << 16
                | (buf[offset + 3] & 0xff) << 24;
    }

    public static int getInt(byte[] buf, int offset) {
        return readInt(buf, offset);
    }

    public static short readShort(byte[] buf, int offset) {
        return (short) ((buf[offset] & 0xff) | (buf[offset + 1] & 0xff) << 8);
    }

    /** XORs length bytes from offset with the key, repeated. */
    public static void xorWithKey(byte[] buf, int offset, int length, byte[] key) {
        if (buf == null || key == null || key.length == 0) {
            return;
        }
        int end = Math.min(buf.length, offset + length);
        for (int i = offset, k = 0; i < end; i++, k++) {
            buf[i] ^= key[k % key.length];
        }
    }

    public static void cipher(byte[] buf, int offset, int length, byte[] key) {
        xorWithKey(buf, offset, length, key);
    }

    public static void decode(byte[] buf, int offset, int length, byte[] key) {
        xorWithKey(buf, offset, length, key);
    }
}
