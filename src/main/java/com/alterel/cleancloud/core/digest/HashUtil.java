package com.alterel.cleancloud.core.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests for matching files against residual rules.
 */
public final class HashUtil {

    private HashUtil() {
    }

    /** A fresh MD5 digest, or null when the platform has none. */
    public static MessageDigest getDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
