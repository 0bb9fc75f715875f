package ks.cm.antivirus.utils;

import java.nio.charset.Charset;

/**
 * The codec of the encoded ad rule lists. The encoding is not part of this project, so no decoding
 * is done here: the text is passed through as it is.
 */
public class DecodeUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] decode(String text) {
        return text == null ? new byte[0] : text.getBytes(UTF8);
    }
}
