package com.alterel.cleancloud.core.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * The hash of a file's content, as lower-case hex, computed with the digest given.
 */
public final class FileHashUtil {

    private FileHashUtil() {
    }

    /** Null when the file cannot be read or no digest is given. */
    public static String computeHash(MessageDigest digest, String path) {
        if (digest == null || path == null) {
            return null;
        }
        digest.reset();
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            return HashUtil.toHex(digest.digest());
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }
}
