/*
 * Encrypts a string through RsaUtils, either whole in one block or cut into fixed-size pieces that
 * are encrypted one at a time, with ';' appended after each. Both methods return null for null or
 * empty input and take the Context from MobileDubaApplication.getInstance().
 */
package com.drarivik.duba.antiharass.utils;

import android.text.TextUtils;

import ks.cm.antivirus.main.MobileDubaApplication;

public class StringEncryptor {
    private static final int RSA_ENCRYPT_UNIT = 24;

    public static String encryptChunked(String srcContent, boolean withPublicKey) {
        if (TextUtils.isEmpty(srcContent))
            return null;

        // split source string into chunks of RSA_ENCRYPT_UNIT characters,
        // each chunk is encrypted separately and terminated by ';'
        MobileDubaApplication context = MobileDubaApplication.getInstance();
        // For length 50 this gives 3 pieces, [0,24), [24,48) and [48,50); length 48 also gives 3,
        // and the empty third piece is skipped.
        int count = srcContent.length() / RSA_ENCRYPT_UNIT + 1;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < count; i++) {
            try {
                String subJson = srcContent.length() <= RSA_ENCRYPT_UNIT * (i + 1) ? srcContent
                        .substring(RSA_ENCRYPT_UNIT * i, srcContent.length())
                        : srcContent.substring(RSA_ENCRYPT_UNIT * i, RSA_ENCRYPT_UNIT * (i + 1));
                if (!TextUtils.isEmpty(subJson)) {
                    String code = withPublicKey ? RsaUtils
                            .encryptWithPublicKey(context, subJson)
                            : RsaUtils.encryptWithRsa(context, subJson);
                    sb.append(code + ";");
                }
            } catch(Exception e){
                // A piece that fails is printed and left out, so the output can hold fewer entries
                // than there are pieces.
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static String encryptSingle(String srcContent) {
        if (TextUtils.isEmpty(srcContent))
            return null;

        String result = null;
        try {
            // No splitting here, so the whole UTF-8 text must fit one RSA block; any exception
            // gives null.
            result = RsaUtils.encryptWithRsa(MobileDubaApplication.getInstance(), srcContent);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }
        return result;
    }
}
