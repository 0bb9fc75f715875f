package com.pelnefen.base64;

/**
 * Encodes bytes to Base64 text. Flags (see Base642): NO_PADDING leaves out '=', NO_WRAP leaves
 * out line breaks (otherwise one after every 76 characters and one at the end), CRLF breaks
 * lines with "\r\n", URL_SAFE uses '-' and '_' for '+' and '/'.
 */
public class Base64Encoder extends Base64Coder {
    /** Groups of 3 input bytes (4 characters) per line. */
    public static final int LINE_GROUPS = 19;

    private static final byte[] ENCODE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    private static final byte[] ENCODE_WEBSAFE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();

    public final boolean doPadding;
    public final boolean doNewline;
    public final boolean doCr;
    private final byte[] alphabet;

    /** Input bytes held back from the previous call (fewer than 3). */
    private final byte[] tail = new byte[2];
    private int tailLen = 0;
    /** Groups still to write on the current line. */
    private int count;

    public Base64Encoder(int flags, byte[] output) {
        this.output = output;
        doPadding = (flags & Base642.NO_PADDING) == 0;
        doNewline = (flags & Base642.NO_WRAP) == 0;
        doCr = (flags & Base642.CRLF) != 0;
        alphabet = (flags & Base642.URL_SAFE) == 0 ? ENCODE : ENCODE_WEBSAFE;
        count = LINE_GROUPS;
    }

    @Override
    public int maxOutputSize(int len) {
        return len * 8 / 5 + 10;
    }

    private byte at(byte[] input, int offset, int i) {
        return i < tailLen ? tail[i] : input[offset + i - tailLen];
    }

    private int newline(byte[] out, int op) {
        if (doCr) {
            out[op++] = '\r';
        }
        out[op++] = '\n';
        return op;
    }

    @Override
    public boolean process(byte[] input, int offset, int len, boolean finish) {
        byte[] out = output;
        int op = 0;
        int total = tailLen + len;
        int i = 0;
        while (i + 3 <= total) {
            int v = ((at(input, offset, i) & 0xff) << 16) | ((at(input, offset, i + 1) & 0xff) << 8)
                    | (at(input, offset, i + 2) & 0xff);
            out[op++] = alphabet[(v >> 18) & 0x3f];
            out[op++] = alphabet[(v >> 12) & 0x3f];
            out[op++] = alphabet[(v >> 6) & 0x3f];
            out[op++] = alphabet[v & 0x3f];
            i += 3;
            if (doNewline && --count == 0) {
                op = newline(out, op);
                count = LINE_GROUPS;
            }
        }
        int rem = total - i;
        if (finish) {
            if (rem == 1) {
                int v = (at(input, offset, i) & 0xff) << 4;
                out[op++] = alphabet[(v >> 6) & 0x3f];
                out[op++] = alphabet[v & 0x3f];
                if (doPadding) {
                    out[op++] = '=';
                    out[op++] = '=';
                }
            } else if (rem == 2) {
                int v = ((at(input, offset, i) & 0xff) << 10) | ((at(input, offset, i + 1) & 0xff) << 2);
                out[op++] = alphabet[(v >> 12) & 0x3f];
                out[op++] = alphabet[(v >> 6) & 0x3f];
                out[op++] = alphabet[v & 0x3f];
                if (doPadding) {
                    out[op++] = '=';
                }
            }
            if (doNewline && (rem > 0 || count != LINE_GROUPS)) {
                op = newline(out, op);
            }
            tailLen = 0;
            count = LINE_GROUPS;
        } else {
            byte[] keep = new byte[rem];
            for (int k = 0; k < rem; k++) {
                keep[k] = at(input, offset, i + k);
            }
            System.arraycopy(keep, 0, tail, 0, rem);
            tailLen = rem;
        }
        this.op = op;
        return true;
    }
}
