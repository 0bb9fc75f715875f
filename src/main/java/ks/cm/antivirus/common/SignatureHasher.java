package ks.cm.antivirus.common;

import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes package signatures to the lower-case hex MD5 of their bytes, one string per signer.
 */
public class SignatureHasher {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public String[] hashSignatures(Signature[] signatures) {
        if (signatures == null) {
            return new String[] { "" };
        }
        String[] result = new String[signatures.length];
        for (int i = 0; i < signatures.length; i++) {
            result[i] = hash(signatures[i]);
        }
        return result.length == 0 ? new String[] { "" } : result;
    }

    public String hash(Signature signature) {
        if (signature == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(signature.toByteArray());
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0xF];
                out[i * 2 + 1] = HEX[digest[i] & 0xF];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
