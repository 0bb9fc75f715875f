/*
 * Static Base64 helpers for whole arrays, slices and strings, with flags combined by bitwise OR.
 * Decoding sizes its buffer at three bytes per four input bytes and trims the result to what the
 * decoder wrote. Encoding first computes the exact output length from the encoder's padding and
 * newline settings, then fills it in one pass.
 */
package com.pelnefen.base64;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class Base642 {
    public static final int DEFAULT = 0;
    public static final int NO_PADDING = 1;
    public static final int NO_WRAP = 2;
    public static final int CRLF = 4;
    public static final int URL_SAFE = 8;
    public static final int NO_CLOSE = 16;

    private Base642() {
    }

    public static byte[] decodeString(String input, int flags) {
        // getBytes uses the platform default charset.
        return decode(input.getBytes(), flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return decodeBytes(input, 0, input.length, flags);
    }

    public static byte[] decodeBytes(byte[] input, int offset, int len, int flags) {
        Base64Decoder decoder = new Base64Decoder(flags, new byte[((len * 3) / 4)]);
        if (decoder.process(input, offset, len, true)) {
            // If the decoder wrote fewer bytes than the buffer holds, Arrays.copyOf trims the
            // result to op.
            return decoder.op == decoder.output.length ? decoder.output : Arrays.copyOf(decoder.output, decoder.op);
        } else {
            throw new IllegalArgumentException("bad base-64");
        }
    }

    public static String encodeToString(byte[] input, int flags) {
        try {
            return new String(encode(input, flags), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support US-ASCII, so this branch cannot run.
            throw new AssertionError(e);
        }
    }

    public static String encodeBytesToString(byte[] input, int offset, int len, int flags) {
        try {
            return new String(encodeBytes(input, offset, len, flags), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static byte[] encode(byte[] input, int flags) {
        return encodeBytes(input, 0, input.length, flags);
    }

    public static byte[] encodeBytes(byte[] input, int offset, int len, int flags) {
        int i;
        Base64Encoder encoder = new Base64Encoder(flags, null);
        // Example: len 10 gives 12 for three full groups; the one leftover byte adds 4 when padded
        // (16) or 2 when not (14).
        int output_len = (len / 3) * 4;
        if (encoder.doPadding) {
            if (len % 3 > 0) {
                output_len += 4;
            }
        } else {
            switch (len % 3) {
                case 1:
                    output_len += 2;
                    break;
                case 2:
                    output_len += 3;
                    break;
                default:
                    break;
            }
        }
        // one line break (or CR LF) per 57 input bytes
        if (encoder.doNewline && len > 0) {
            // Example: len 57 needs one break and len 58 needs two; CR doubles each.
            i = ((len + -1) / 57) + 1;
            if (encoder.doCr) {
                i *= 2;
            } else {
                i *= 1;
            }
            output_len += i;
        }
        encoder.output = new byte[output_len];
        encoder.process(input, offset, len, true);
        // Only checked when assertions are enabled.
        assert encoder.op == output_len;
        return encoder.output;
    }
}
