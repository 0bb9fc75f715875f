package com.pelnefen.base64;

/**
 * Decodes Base64 text, in either alphabet. Whitespace is skipped; '=' ends the data; any other
 * character outside the alphabet makes process return false.
 */
public class Base64Decoder extends Base64Coder {
    private static final int SKIP = -1;
    private static final int EQUALS = -2;
    private static final int INVALID = -3;
    private static final int[] DECODE = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            DECODE[i] = INVALID;
        }
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < alphabet.length(); i++) {
            DECODE[alphabet.charAt(i)] = i;
        }
        DECODE['+'] = 62;
        DECODE['-'] = 62;
        DECODE['/'] = 63;
        DECODE['_'] = 63;
        DECODE['='] = EQUALS;
        DECODE[' '] = SKIP;
        DECODE['\t'] = SKIP;
        DECODE['\r'] = SKIP;
        DECODE['\n'] = SKIP;
    }

    /** Characters of the current group seen so far (0-3), or 4 once '=' ended the data. */
    private int state = 0;
    private int value = 0;

    public Base64Decoder(int flags, byte[] output) {
        this.output = output;
    }

    @Override
    public int maxOutputSize(int len) {
        return len * 3 / 4 + 10;
    }

    @Override
    public boolean process(byte[] input, int offset, int len, boolean finish) {
        byte[] out = output;
        int op = 0;
        for (int p = offset; p < offset + len; p++) {
            int d = DECODE[input[p] & 0xff];
            if (d == SKIP) {
                continue;
            }
            if (d == INVALID) {
                this.op = op;
                return false;
            }
            if (state == 4) {
                // after the end: only more '=' may follow
                if (d != EQUALS) {
                    this.op = op;
                    return false;
                }
                continue;
            }
            if (d == EQUALS) {
                op = flush(out, op);
                if (op < 0) {
                    this.op = 0;
                    return false;
                }
                state = 4;
                continue;
            }
            value = (value << 6) | d;
            state++;
            if (state == 4) {
                out[op++] = (byte) (value >> 16);
                out[op++] = (byte) (value >> 8);
                out[op++] = (byte) value;
                state = 0;
                value = 0;
            }
        }
        if (finish) {
            if (state != 4) {
                op = flush(out, op);
                if (op < 0) {
                    this.op = 0;
                    return false;
                }
            }
            state = 0;
            value = 0;
        }
        this.op = op;
        return true;
    }

    /** Writes the bytes of a part group; -1 when a group of one character can't be a byte. */
    private int flush(byte[] out, int op) {
        switch (state) {
            case 0:
                break;
            case 1:
                return -1;
            case 2:
                out[op++] = (byte) (value >> 4);
                break;
            case 3:
                out[op++] = (byte) (value >> 10);
                out[op++] = (byte) (value >> 2);
                break;
            default:
                break;
        }
        state = 0;
        value = 0;
        return op;
    }
}
