/*
 * Encrypts text or bytes with an RSA public key and Base64-encodes the cipher output through
 * Base64Utils. loadPublicKey reads that key from the raw resource R.raw.pub as a Java-serialized
 * Key object. decryptBytes is the reverse step, for a private key the caller supplies. The key is
 * read again on every call, and when it cannot be loaded each encrypt method returns null instead
 * of throwing.
 */
package com.drarivik.duba.antiharass.utils;

import android.content.Context;

import com.alterel.security_x86.R;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import com.alterel.util.Base64Utils;

public final class RsaUtils {
    private static final String logTag = RsaUtils.class.getSimpleName();

    /**
     * encode a plain string into Rsa encrypted data
     */
    public static String encryptWithPublicKey(Context context, String content)
            throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        String sRet = null;
        // The text is encoded as UTF-8 and encrypted as one PKCS#1-padded block, so it must fit
        // one block: the key length in bytes minus 11, for example 117 bytes with a 1024-bit key.
        // Longer input makes doFinal throw IllegalBlockSizeException.
        RSAPublicKey public_key = (RSAPublicKey) loadPublicKey(context);
        if (public_key != null) {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, public_key);
            byte[] result = cipher.doFinal(content.getBytes("UTF-8"));
            sRet = Base64Utils.encodeToString(result, Base64Utils.FLAG_2);
        }
        return sRet;
    }

    public static String encryptWithRsa(Context context, String input) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String ret = null;
        RSAPublicKey pubkey = (RSAPublicKey) loadPublicKey(context);
        if (pubkey != null) {
            // Naming only the algorithm leaves mode and padding to the provider's defaults, so the
            // output need not match encryptWithPublicKey for the same input.
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.ENCRYPT_MODE, pubkey);
            ret = Base64Utils.encodeToString(cipher.doFinal(input.getBytes("UTF-8")), Base64Utils.FLAG_2);
        }
        return ret;
    }

    /**
     * encode a byte array into Rsa encrypted string
     */
    public static String encryptBytes(Context context, byte[] byte_array)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        String sRet = null;
        RSAPublicKey public_key = (RSAPublicKey) loadPublicKey(context);
        // Same steps as encryptWithPublicKey, but the bytes are encrypted as given, with no text
        // encoding step.
        if (public_key != null) {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, public_key);
            byte[] result = cipher.doFinal(byte_array);
            sRet = Base64Utils.encodeToString(result, Base64Utils.FLAG_2);
        }
        return sRet;
    }

    /**
     * decrypt rsa data into a plain byte array
     */
    protected static byte[] decryptBytes(RSAPrivateKey private_key, byte[] encrypted_bytes)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] result = null;
        // A null key yields null rather than an exception; encrypted_bytes must be one whole
        // PKCS#1 block.
        if (private_key != null) {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, private_key);
            result = cipher.doFinal(encrypted_bytes);
        }
        return result;
    }

    private static Key loadPublicKey(Context context) {
        Key publicKey = null;
        try {
            // Any failure here, such as a missing resource, a bad stream or an object that is not
            // a Key, is caught and leaves the result null.
            InputStream inStr = context.getResources().openRawResource(R.raw.pub);
            ObjectInputStream oInputStream = new ObjectInputStream(inStr);
            Object obj = oInputStream.readObject();
            publicKey = (Key) obj;
            oInputStream.close();
        } catch (Exception e) {
        }
        return publicKey;
    }
}
