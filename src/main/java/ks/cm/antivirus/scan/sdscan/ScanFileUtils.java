/*
 * File checks used while scanning external storage: size lookups, a large-file test, apk detection
 * by extension or zip signature, and deletion with a media store fallback. getFileSize underlies
 * both size tests, and a missing file reports 0, so it is neither large nor an apk candidate.
 */
package ks.cm.antivirus.scan.sdscan;

import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import ks.cm.antivirus.main.MobileDubaApplication;

public class ScanFileUtils {

    /**
     * 4 MiB; isLargeFile is true only for sizes strictly above this.
     */
    private final static long LARGE_FILE_BYTES = 1024 * 1024 * 4;

    public static boolean isLargeFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        } else {
            final float lengthB = getFileSize(filePath) * 1.0f;
            if (lengthB > LARGE_FILE_BYTES) {
                return true;
            }
            return false;
        }
    }

    public static boolean isApkFile(final String filePath) {
        boolean ret = false;
        // Files under 22 bytes are rejected before the name is checked; a name ending in ".apk" in
        // any case is accepted without reading the file, and any other name must pass the zip
        // header check.
        if (!TextUtils.isEmpty(filePath) && getFileSize(filePath) >= 22) {
            final String lowerPath = filePath.toLowerCase();
            if (!TextUtils.isEmpty(lowerPath) && lowerPath.endsWith(".apk")) {
                ret = true;
            } else {
                ret = isZipHeader(filePath);
            }
        }
        return ret;
    }

    public static boolean isZipHeader(final String filePath) {
        byte[] tmp = new byte[2];
        FileInputStream fStream = null;
        try {
            // Reads only the first two bytes and expects 0x50 0x4b ("PK"); a missing file, a
            // failed read or a file shorter than two bytes returns false.
            fStream = new FileInputStream(new File(filePath));
            if (fStream != null) {
                try {
                    fStream.read(tmp);
                    fStream.close();
                    if (0x50 == tmp[0] && 0x4b == tmp[1]) {
                        return true;
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (FileNotFoundException e) {
        }
        return false;
    }

    public static long getFileSize(final String filePath) {
        long fileSize = 0;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            fileSize = file.length();
        }
        return fileSize;
    }

    /**
     * Deletes the file, falling back to the media store on KitKat and later.
     *
     * @param file the file to be deleted
     * @return true if the file no longer exists
     */
    public static boolean deleteFileCompletely(File file) {
        boolean deleted = false;
        if (file != null) {
            final boolean isFailed = !file.delete();
            // The media store route runs only on KitKat and later, and only after File.delete
            // failed; the result comes from whether the file still exists, not from either call's
            // return value, and a null file returns false.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isFailed) {
                new MediaFileRemover(MobileDubaApplication.getInstance()
                        .getApplicationContext().getContentResolver(), file).delete();
            }
            deleted = file.exists() ? false : true;
        }

        return deleted;
    }
}
