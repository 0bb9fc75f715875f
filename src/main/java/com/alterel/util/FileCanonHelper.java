/*
 * Returns a file's canonical form and retries once when getCanonicalFile throws
 * NoSuchElementException.
 */
package com.alterel.util;

import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.NoSuchElementException;

public class FileCanonHelper {
    public static File canonicalize(File file) throws IOException {
        File filePathCache;
        try {
            filePathCache = file.getCanonicalFile();
        } catch (NoSuchElementException e) {
            // Older platforms can fail on a stale canonical path cache; clear it and retry.
            if (Build.VERSION.SDK_INT < 8) {
                try {
                    Class.forName("org.apache.harmony.luni.internal.io.FileCanonPathCache").getMethod("clear", new Class[0]).invoke(null, new Object[0]);
                } catch (Exception ignored) {
                }
            }
            // A second failure, or an IOException from either attempt, reaches the caller.
            filePathCache = file.getCanonicalFile();
        }
        return filePathCache;
    }
}
