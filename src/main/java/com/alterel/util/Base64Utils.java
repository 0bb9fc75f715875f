package com.alterel.util;

import com.pelnefen.base64.Base64Decoder;
import com.pelnefen.base64.Base64Encoder;

import java.io.UnsupportedEncodingException;

/**
 * Base64 encoding/decoding.
 */
public class Base64Utils {
    // --------------------------------------------------------------------
    // PUBLIC STATIC CONSTANTS FOR ENCODING/DECODING 
    // --------------------------------------------------------------------

    /**
     * Default values for encoder/decoder flags.
     */
    public static final int FLAG_0 = 0;
    
    /**
     * Each flag is a distinct bit, so they can be combined with |.
     */
    public static final int FLAG_1 = 1;

    public static final int FLAG_2 = 2;

    public static final int FLAG_4 = 4;

    public static final int FLAG_8 = 8;

    public static final int FLAG_16 = 16;

    // shouldn't ever instantiate this utility class
    private Base64Utils() {
    }

    /**
     * Decode the Base64-encoded bytes of the String using the specified flags.
     * 
     * @param input The data to decode.
     * @param flags Decoder flags.
     */
    public static byte[] decodeString(String input, int flags) {
        // getBytes uses the platform default charset, which is sufficient because Base64 text is
        // ASCII.
        return decode(input.getBytes(), flags);
    }
    
    /**
     * Decode the Base64-encoded (entire) data using the specified flags.
     * 
     * @param input The data to decode.
     * @param flags Decoder flags.
     */
    public static byte[] decode(byte[] input, int flags) {
        return decode(input, 0, input.length, flags);
    }

    /**
     * Decode the Base64-encoded data in input and return the data in a new
     * byte array.
     * 
     * @param input The data to decode.
     * @param offset The effect offset to decoding.
     * @param len The length of data to decode.
     * @param flags Decoder flags.
     */
    public static byte[] decode(byte[] input, int offset, int len, int flags) {
        // len*3/4 is an upper bound: 8 input chars give 6 bytes. Padding or skipped characters
        // make the real output shorter, and it is trimmed below.
        Base64Decoder decoder = new Base64Decoder(flags, new byte[len * 3 / 4]);
        if (!decoder.process(input, offset, len, true)) {
            throw new IllegalArgumentException("bad base-64");
        }
        
        // Maybe we got lucky and allocated exactly enough output space.
        if (decoder.op == decoder.output.length) {
            return decoder.output;
        }
        
        // Need to shorten the array, so allocate a new one of the
        // right size and copy.
        byte[] temp = new byte[decoder.op];
        System.arraycopy(decoder.output, 0, temp, 0, decoder.op);
        return temp;
    }

    /**
     * Base64-encode the given data and return a newly allocated String with
     * the result.
     * 
     * @param input The data to encode
     * @param flags Encoder flags.
     */
    public static String encodeToString(byte[] input, int flags) {
        try {
            // The encoder output holds only ASCII bytes.
            return new String(encode(input, flags), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // US-ASCII is guaranteed to be available.
            throw new AssertionError(e);
        }
    }

    /**
     * Base64-encode the given data and return a newly allocated String with the
     * result.
     * 
     * @param input The data to encode
     * @param offset The offset to start encoding at.
     * @param len The number of bytes of input to encode.
     * @param flags Encoder flags.
     */
    public static String encodeToString(byte[] input, int offset, int len, int flags) {
        try {
            return new String(encode(input, offset, len, flags), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // US-ASCII is guaranteed to be available.
            throw new AssertionError(e);
        }
    }

    /**
     * Base64-encode the given data and return a newly allocated byte[] with the
     * result.
     * 
     * @param input The data to encode.
     * @param flags Encoder flags.
     */
    public static byte[] encode(byte[] input, int flags) {
        return encode(input, 0, input.length, flags);
    }

    /**
     * Base64-encode the given data and return a newly allocated byte[] with
     * the result.
     * 
     * @param input The data to encode.
     * @param offset The offset to start at.
     * @param len Part of the data to encode.
     * @param flags Encoder flags.
     */
    public static byte[] encode(byte[] input, int offset, int len, int flags) {
        Base64Encoder encoder = new Base64Encoder(flags, null);
        
        // Compute the exact length of the array we will produce.
        int outputLen = len / 3 * 4;
        
        if (encoder.doPadding) {
            if (len % 3 > 0) {
                // Add all leftover group bytes.
                outputLen += 4;
            }
        } else {
            switch (len % 3) {
            case 0:
                break;
            case 1:
                outputLen += 2;
                break;
            case 2:
                outputLen += 3;
                break;
            }
        }
        
        if (encoder.doNewline && len > 0) {
            // Add one char per 76 on all full-size lines, plus one on the last
            // partial-size line.
            outputLen += (((len - 1) / 57) + 1) * (encoder.doCr ? 2 : 1);
        }
        
        encoder.output = new byte[outputLen];
        encoder.process(input, offset, len, true);
        
        // Java assertions are off unless enabled, so normally this check does not run.
        assert encoder.op == outputLen;
        return encoder.output;
    }
 
}
