/*
 * Caches two kinds of MD5 strings. One is file-content hashes per path, checked against the file's
 * modification time; the other is hashes of the lowercased path text itself. Only 32-character
 * results are cached; anything else gives null for file hashes and an empty string for path
 * hashes. Cached access goes through synchronized methods of the single shared instance.
 */
package ks.cm.antivirus.neweng;

import android.text.TextUtils;

import com.pelnefen.antivirus.AntiVirusFunc;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ks.cm.antivirus.utils.Md5Util;

public class FileHashCache {
    private static FileHashCache instance;
    private final Map<String, HashCacheEntry> entryCache = new HashMap<String, HashCacheEntry>();
    private final Map<String, String> md5Cache = new HashMap<String, String>();

    private FileHashCache() {
    }

    public static synchronized FileHashCache getInstance() {
        if (instance == null) {
            instance = new FileHashCache();
        }
        return instance;
    }

    /**
     * Returns 0 when File.lastModified throws; File also reports 0 for a missing file.
     */
    private long getLastModified(final String path) {
        long modified = 0L;
        try {
            modified = new File(path).lastModified();
        } catch (final Exception ignored) {
        }
        return modified;
    }

    // Cached per path; recomputed when the file is newer than the cached entry.
    synchronized String getFileHash(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        boolean changed = false;
        HashCacheEntry entry = entryCache.get(path);
        final long lastModified = getLastModified(path);
        // An entry stored at time 1000 for a file now modified at 2000 is recomputed, while a file
        // whose time went backwards keeps its cached hash.
        if (entry == null || TextUtils.isEmpty(entry.hash) || entry.timestamp < lastModified) {
            entry = new HashCacheEntry(this);
            entry.hash = AntiVirusFunc.getFileMd5(path);
            entry.timestamp = lastModified;
            changed = true;
        }

        // An invalid hash is returned as null and not stored, so the next call tries again.
        if (TextUtils.isEmpty(entry.hash) || entry.hash.length() != 32) {
            return null;
        }

        if (changed) {
            entryCache.put(path, entry);
        }
        return entry.hash;
    }

    String computeMd5(String path) {
        String hash = AntiVirusFunc.getFileMd5(path);
        if (TextUtils.isEmpty(hash) || hash.length() != 32) {
            return null;
        }
        return hash;
    }

    /**
     * Hashes the path string, not the file contents. path must be non-null because it is
     * lowercased before the emptiness check.
     */
    public synchronized String getMd5(String path) {
        String lowerCase = path.toLowerCase();
        String result = "";
        boolean changed = false;
        if (TextUtils.isEmpty(lowerCase)) {
            return result;
        }
        result = md5Cache.get(lowerCase);
        if (TextUtils.isEmpty(result)) {
            result = Md5Util.md5String(lowerCase);
            changed = true;
        }

        if (TextUtils.isEmpty(result) || result.length() != 32) {
            result = "";
        } else if (changed) {
            md5Cache.put(lowerCase, result);
        }

        return result;
    }

    private static AntiVirusFunc antiVirus;
    /**
     * Uncached and without the 32-character check used elsewhere; returns null only for an empty
     * path.
     */
    public static String computeMd5Direct(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            if (antiVirus == null) {
                antiVirus = new AntiVirusFunc();
            }
            return AntiVirusFunc.getFileMd5(path);
        }
    }

}
