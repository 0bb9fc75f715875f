package com.alterel.common;

/**
 * Readiness of the file-walk helpers the scanners call (PathOperFunc, FileListCache). They are
 * plain Java here, so there is no native library to load and they are always ready.
 */
public class KcmUtilLoader {
    /**
     * @param bigFileScan whether the caller is about to walk for large files (the same helpers
     *        serve both walks)
     * @return true: the helpers can be used
     */
    public static boolean loadLibrary(boolean bigFileScan) {
        return true;
    }
}
