/*
 * String helpers for paths: truncatePath turns a path's parent directory into a fixed-width hex
 * string, and truncateFileName shortens a file name by display width. truncatePath runs
 * stripLastSegment, then padPath, then encodeHex, which chains toXorBytes, xorTail and toHex. For
 * example, with maxBytes 8, "/a/b/c.apk" becomes "/a/b" and is padded to "/////a/b". All 8 of its
 * bytes are then masked and written as 16 hex digits.
 */
package ks.cm.antivirus.scan.sdscan;

import android.text.TextUtils;

public class PathUtils {

    /**
     * Upper bound on the number of tail bytes xorTail will encode; a longer tail yields null and
     * therefore an empty hex string.
     */
    private static final int MAX_BYTES = 1024;

    // Hex-encodes the XOR-masked tail of the parent directory, padded with "/" to maxBytes.
    public static String truncatePath(String path, int maxBytes) {
        final String stripPath = stripLastSegment(path);
        final String paddedPath = padPath(stripPath, maxBytes);
        return encodeHex(paddedPath, maxBytes);
    }

    /**
     * Takes the text after the last "/", or the whole path when there is none, and cuts it to
     * newFileNameLength; a null or empty path gives "", and a length of 0 or less leaves the name
     * uncut.
     */
    public static String truncateFileName(String path, int newFileNameLength) {
        String fileName = "";
        if (TextUtils.isEmpty(path)) {
            return fileName;
        }
        final int lastIndex = path.lastIndexOf("/");
        final int pathLen = path.length();
        if (lastIndex < 0 || pathLen <= 0 || (lastIndex + 1) > pathLen) {
            fileName = path;
        } else {
            fileName = path.substring(lastIndex + 1, pathLen);
        }
        if (fileName != null && newFileNameLength > 0) {
            final char orgChars[] = fileName.toCharArray();
            final int orgCharsLen = orgChars == null ? 0 : orgChars.length;
            if (orgCharsLen > 0) {
                // characters above 0xff count twice towards the length
                for (int i = 0; i < orgCharsLen && i < newFileNameLength; i++) {
                    if (orgChars[i] > 0xff) {
                        newFileNameLength--;
                    }
                }
                // Each wide character inside the budget lowers it by one, and the loop bound
                // shrinks with it: two wide characters followed by "ab" with a budget of 4 drop it
                // to 3, then 2, stop at index 2 and keep the two wide characters. If the budget
                // falls to 0, the name is returned whole.
                if (newFileNameLength > 0) {
                    if (newFileNameLength < fileName.length()) {
                        fileName = fileName.substring(0, newFileNameLength);
                    }
                }
            }
        }
        return fileName;
    }

    private static String encodeHex(final String path, int maxBytes) {
        String hex = null;
        byte[] xorBytes = toXorBytes(path, maxBytes);
        hex = toHex(xorBytes);
        if (null == hex) {
            hex = "";
        }
        return hex;
    }

    /**
     * Drops the text from the last "/" onward; a path with no "/", or whose only "/" is at index
     * 0, is kept whole, and null or empty gives "".
     */
    private static String stripLastSegment(String path) {
        String stripPath = "";
        if (!TextUtils.isEmpty(path)) {
            final int lastIndexOf = path.lastIndexOf("/");
            if (lastIndexOf > 0) {
                stripPath = path.substring(0, lastIndexOf);
            } else {
                stripPath = path;
            }
        }
        return stripPath;
    }

    /**
     * Keeps the last maxBytes bytes, or all of them when maxBytes is 0 or less or exceeds the
     * length, and XORs each with a fixed mask; 20 bytes with maxBytes 8 keep bytes 12 to 19. Null
     * or empty input, or a kept tail longer than MAX_BYTES, returns null.
     */
    private static byte[] xorTail(byte srcBytes[], final int maxBytes) {
        byte[] targetBytes = null;
        if (null != srcBytes && srcBytes.length > 0) {
            final int length = srcBytes.length;
            int pathIndex = 0;
            if (maxBytes > 0) {
                pathIndex = length - maxBytes;
                if (pathIndex < 0) {
                    pathIndex = 0;
                }
            }
            if ((length - pathIndex) <= MAX_BYTES) {
                targetBytes = new byte[length - pathIndex];
                for (int i = pathIndex; i < length; i++) {
                    targetBytes[i - pathIndex] = (byte) (srcBytes[i] ^ 0xffffff8c);
                }
            }
        }
        return targetBytes;
    }

    private static byte[] toXorBytes(final String path, final int maxBytes) {
        byte targetBytes[] = null;
        byte srcBytes[] = null;
        if (!TextUtils.isEmpty(path)) {
            // getBytes uses the platform default charset, so a multi-byte character counts as
            // several bytes toward maxBytes.
            srcBytes = path.getBytes();
        }
        targetBytes = xorTail(srcBytes, maxBytes);
        return targetBytes;
    }

    private static String toHex(byte[] srcBytes) {
        final StringBuilder builder = new StringBuilder();
        int length = srcBytes == null ? 0 : srcBytes.length;
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                // Masking with 0xff keeps negative bytes to two hex digits, and single digits get
                // a leading zero, so each byte yields exactly two characters.
                String tmpText = Integer.toHexString(srcBytes[i] & 0xff);
                if (TextUtils.isEmpty(tmpText)) {
                    tmpText = "00";
                    builder.append(tmpText);
                } else {
                    if (tmpText.length() < 2) {
                        builder.append("0");
                        builder.append(tmpText);
                    } else {
                        builder.append(tmpText);
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Prepends "/" until the default-charset byte length reaches maxBytes, at most maxBytes times;
     * a null path starts from "" and so becomes maxBytes slashes, and a path that is already long
     * enough is returned as is.
     */
    private static String padPath(final String path, final int maxBytes) {
        String padPath = "";
        if (null != path) {
            padPath = path;
        }
        if (maxBytes > 0) {
            for (int i = 0; i < maxBytes; i++) {
                byte srcBytes[] = padPath.getBytes();
                if (null != srcBytes && srcBytes.length >= maxBytes) {
                    return padPath;
                }
                padPath = "/" + padPath;
            }
        }
        return padPath;
    }

}
