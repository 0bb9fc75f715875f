/*
 * Serves two cloud lookups: one for a single package version and one for three residual versions
 * (dir, pkg, repkg). Each lookup first tries a six-hour file cache and falls back to a network
 * query task. Versions the caller lacks are read from the local database through a CloudSession,
 * which is always closed afterwards. The cacheDir built in the constructor is handed to every
 * query task, so the task writes the same file that fetchFalseProc or fetchResidual reads: the one
 * named after the first URL of its list.
 */
package com.alterel.cleancloud.core.falseproc;

import android.content.Context;
import android.os.FileUtils;
import android.text.TextUtils;

import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.core.base.CloudSession;
import com.alterel.cleancloud.core.base.DbHandle;
import com.alterel.cleancloud.core.cache.CacheVersion;
import com.alterel.cleancloud.core.model.RequestSettings;
import com.alterel.cleancloud.core.residual.ResidualCacheVersion;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FalseProcCache {
    private static final String TAG = "KFalseProc";
    /**
     * 21,600,000 ms is six hours. A cache entry at least this old is ignored and refetched.
     */
    private static final long CACHE_EXPIRE_MS = 21600000L;
    /**
     * Caps payloads at 64 KiB on both read and write. A larger response is never cached.
     */
    private static final int MAX_DATA_SIZE = 65536;
    private Context context;
    private CloudCallbackAdapter config;
    /**
     * Created empty and handed to every query task. Its responseKey also decodes cached packets,
     * so cached and fresh responses are read with the same key.
     */
    private RequestSettings settings = new RequestSettings();
    private String cacheDir = null;

    public FalseProcCache(Context context, CloudCallbackAdapter config) {
        this.context = context;
        this.config = config;
        // With subPath "cleancloud" and an empty file name, this yields the files directory plus
        // "/cleancloud/", with a trailing separator. If no root is found it is null, and every
        // cache read and write is then skipped.
        this.cacheDir = buildCacheDir(this.context, "cleancloud", "");
    }

    /**
     * These three checks only delegate to settings and never touch the cache.
     */
    public boolean checkProc(String packageName) {
        return settings.checkProc(packageName);
    }

    public boolean checkProcVersion(String packageName, int version) {
        return settings.checkProcVersion(packageName, version);
    }

    public boolean checkProcKey(short type, String name, String signature) {
        return settings.checkProcKey(type, name, signature);
    }

    /**
     * The version is read only when a handle with an open helper is obtained. Otherwise the result
     * is null.
     */
    public static PkgVersion queryFalseProc(Context context, CloudCallbackAdapter config) {
        PkgVersion pv = null;
        CloudSession s = new CloudSession(context, config, CacheVersion.getSessionParams(config));
        DbHandle db = s.getDbHandle();
        if (db != null && db.openHelper != null) {
            pv = PkgFalseCache.queryPkgVersion(db.database);
            s.releaseDbHandle(db);
        }

        s.close();
        return pv;
    }

    public ParseResult getFalseProc(PkgVersion pv, Context context, CloudCallbackAdapter config) {
        // A missing or non-positive version triggers a database lookup. For example, version 0
        // plus a database value of 5 leads to a fetch for version 5. If the version is still not
        // positive, null is returned with no network use.
        if (pv == null || pv.version <= 0) {
            pv = queryFalseProc(context, config);
        }

        return pv != null && pv.version > 0 ? fetchFalseProc(pv) : null;
    }

    private ParseResult fetchFalseProc(PkgVersion pv) {
        ParseResult r = null;
        if (pv != null) {
            long now = System.currentTimeMillis();
            CacheEntry e = this.getCachePath(CloudUrls.CFCL_URLS[0]);
            boolean hasCache;
            // Freshness is measured from the stored timestamp. An entry written at T is used at
            // T+5h and refetched at T+7h.
            if (e != null && now - e.timestamp < CACHE_EXPIRE_MS && e.data != null && e.data.length > 0) {
                hasCache = true;
            } else {
                hasCache = false;
            }

            if (hasCache) {
                r = FalseProcPacketCodec.parsePacket(e.data, this.settings.responseKey);
                // When the cached item matches the local version, its id list is dropped and only
                // the version and score remain.
                if (r != null && r.status == 0 && pv.version > 0 && r.data != null && r.data.item != null && pv.version == r.data.item.version) {
                    r.data.item.ids = null;
                }
            }

            // The network is used only when there is no fresh cache or the cached packet fails to
            // decode. A decoded cached result is returned even if its version differs from pv,
            // with its ids kept.
            if (r == null || r.status != 0) {
                FalseProcQuery query = new FalseProcQuery(this.context, this.config);
                query.setSettings(this.settings);
                query.setCacheDir(this.cacheDir);
                query.startQuery(pv, null);
                // This is null when the task stored no parsed response.
                r = query.getResult();
            }
        }

        return r;
    }

    /**
     * Mirrors queryFalseProc but uses residual session parameters and returns the three versions.
     */
    public static DataVersions queryResidual(Context context, CloudCallbackAdapter config) {
        DataVersions dv = null;
        CloudSession s = new CloudSession(context, config, ResidualCacheVersion.getSessionParams(config));
        DbHandle db = s.getDbHandle();
        if (db != null && db.openHelper != null) {
            dv = FalseProcDbManager.queryVersions(db.database);
            s.releaseDbHandle(db);
        }

        s.close();
        return dv;
    }

    public FalseProcRecord getResidual(DataVersions dv, Context context, CloudCallbackAdapter config) {
        // The database is reloaded only when all three versions are non-positive. A single
        // positive version, such as pkg 3 with dir and repkg at 0, is enough to fetch.
        if (dv == null || dv.dirVersion <= 0 && dv.pkgVersion <= 0 && dv.repkgVersion <= 0) {
            dv = queryResidual(context, config);
        }

        return dv != null && (dv.dirVersion > 0 || dv.pkgVersion > 0 || dv.repkgVersion > 0) ? this.fetchResidual(dv) : null;
    }

    private FalseProcRecord fetchResidual(DataVersions dv) {
        FalseProcRecord r = null;
        if (dv != null) {
            long now = System.currentTimeMillis();
            CacheEntry e = this.getCachePath(CloudUrls.FCL_URLS[0]);
            boolean hasCache = false;
            if (e != null && now - e.timestamp < CACHE_EXPIRE_MS && e.data != null && e.data.length > 0) {
                hasCache = true;
            }

            if (hasCache) {
                r = FalseProcCodec.parsePacket(e.data, this.settings.responseKey);
                if (r != null && r.status == 0 && r.info != null) {
                    // Each section is checked on its own. If dv.pkgVersion is 3 and the cached
                    // pkgItem is version 3, its ids are cleared, while a dirItem at version 2
                    // against a dv value of 4 keeps its ids.
                    if (dv.dirVersion > 0 && r.info.dirItem != null && r.info.dirItem.version == dv.dirVersion) {
                        r.info.dirItem.ids = null;
                    }

                    if (dv.pkgVersion > 0 && r.info.pkgItem != null && r.info.pkgItem.version == dv.pkgVersion) {
                        r.info.pkgItem.ids = null;
                    }

                    if (dv.repkgVersion > 0 && r.info.repkgItem != null && r.info.repkgItem.version == dv.repkgVersion) {
                        r.info.repkgItem.ids = null;
                    }
                }
            }

            // FalseProcCodec.parsePacket always returns a record, so only its status decides here.
            // A bad checksum or a short packet gives -1 and leads to a network query.
            if (r == null || r.status != 0) {
                FalseProcAppQuery query = new FalseProcAppQuery(this.context, this.config);
                query.setSettings(this.settings);
                query.setCacheDir(this.cacheDir);
                query.startQuery(dv, null);
                r = query.getResult();
            }
        }

        return r;
    }

    /**
     * The result is root + separator + subPath + separator + file. An empty subPath skips that
     * level, and the result is null when no root can be found.
     */
    public static String buildCacheDir(Context context, String subPath, String file) {
        String dir = null;
        File fsFiles = context.getFilesDir();
        String rootDir;
        if (fsFiles == null) {
            // Derive the files directory from the databases directory when getFilesDir() is unavailable
            File fsDummy = context.getDatabasePath("file_dummydb_xxx");
            if (fsDummy == null) {
                rootDir = null;
            } else {
                // This steps up twice from the dummy database path, from the database file to the
                // databases directory and then to its parent, and appends "files".
                String dbDir = fsDummy.getParent();
                String parentDir = (new File(dbDir)).getParent();
                if (!TextUtils.isEmpty(parentDir)) {
                    rootDir = parentDir + File.separator;
                    rootDir = rootDir + "files";
                } else {
                    rootDir = null;
                }
            }
        } else {
            rootDir = fsFiles.getAbsolutePath();
        }

        if (!TextUtils.isEmpty(rootDir)) {
            dir = rootDir + File.separator;
            if (!TextUtils.isEmpty(subPath)) {
                dir = dir + subPath;
                dir = dir + File.separator;
            }

            dir = dir + file;
        }

        return dir;
    }

    static String cacheFileName(String url) {
        String name = null;
        // 47 is the character code of '/'. For example, the last segment "cfcl" becomes
        // "cfcl_cache". A URL with no slash returns null.
        int pos = url.lastIndexOf(47);
        if (pos != -1) {
            name = url.substring(pos + 1);
            name = name + "_cache";
        }

        return name;
    }

    static String joinCachePath(String url, String rootDir) {
        String path = null;
        if (!TextUtils.isEmpty(rootDir)) {
            String name = cacheFileName(url);
            if (!TextUtils.isEmpty(name)) {
                // This is plain concatenation, so rootDir must end in a separator, as the one from
                // buildCacheDir does.
                path = rootDir + name;
            }
        }

        return path;
    }

    /**
     * Returns the decoded entry, not a path. It is null when no path can be formed or the file is
     * missing or invalid.
     */
    CacheEntry getCachePath(String url) {
        String path = joinCachePath(url, this.cacheDir);
        return TextUtils.isEmpty(path) ? null : readEntryFile(path);
    }

    /**
     * Static so that the query tasks can save with their own cacheDir.
     */
    static boolean saveCache(String url, CacheEntry e, String rootDir) {
        String path = joinCachePath(url, rootDir);
        return TextUtils.isEmpty(path) ? false : writeEntryFile(path, e);
    }

    // Cache file layout: timestamp (long), payload length (int), payload bytes
    CacheEntry readEntryFile(String path) {
        CacheEntry e = null;
        File f = new File(path);
        if (f.exists()) {
            FileInputStream fs = null;
            DataInputStream ds = null;

            try {
                long len = f.length();
                fs = new FileInputStream(f);
                ds = new DataInputStream(fs);
                // The file needs more than 12 bytes: 8 for the timestamp, 4 for the length, and at
                // least one payload byte.
                if (len > 12L) {
                    long timestamp = ds.readLong();
                    int size = ds.readInt();
                    // For example, a 112-byte file accepts sizes from 1 to 100. A size field of
                    // 200 or 70000 yields null. Bytes beyond size are ignored, and any I/O error
                    // also yields null.
                    if (size > 0 && size <= (int) (len - 12L) && size <= MAX_DATA_SIZE) {
                        byte[] db = new byte[size];
                        ds.readFully(db);
                        e = new CacheEntry();
                        e.timestamp = timestamp;
                        e.data = db;
                    }
                }
            } catch (FileNotFoundException n) {
                n.printStackTrace();
            } catch (IOException n) {
                n.printStackTrace();
            } finally {
                if (ds != null) {
                    try {
                        ds.close();
                    } catch (IOException n) {
                        n.printStackTrace();
                    }
                }

                if (fs != null) {
                    try {
                        fs.close();
                    } catch (IOException n) {
                        n.printStackTrace();
                    }
                }

            }
        }

        return e;
    }

    static boolean writeEntryFile(String path, CacheEntry e) {
        boolean r = false;
        // A null, empty or over-64 KiB payload returns false without touching the file.
        if (e != null && e.data != null && e.data.length != 0 && e.data.length <= MAX_DATA_SIZE) {
            File f = new File(path);
            // An existing file is deleted before rewriting. Missing parent directories are
            // created, and permissions are set only when mkdirs actually created them.
            if (f.exists()) {
                f.delete();
            } else {
                File parent = f.getParentFile();
                if (parent != null && !parent.exists()) {
                    try {
                        if (parent.mkdirs()) {
                            FileUtils.setPermissions(parent.getPath(), 505, -1, -1);
                        }
                    } catch (Exception n) {
                        n.printStackTrace();
                    }
                }
            }

            FileOutputStream fs = null;
            DataOutputStream ds = null;

            try {
                fs = new FileOutputStream(f);
                ds = new DataOutputStream(fs);
                ds.writeLong(e.timestamp);
                ds.writeInt(e.data.length);
                ds.write(e.data);
                // This becomes true only after all three writes succeed. A later close failure
                // does not change it.
                r = true;
            } catch (FileNotFoundException n) {
                n.printStackTrace();
            } catch (IOException n) {
                n.printStackTrace();
            } finally {
                if (ds != null) {
                    try {
                        ds.close();
                    } catch (IOException n) {
                        n.printStackTrace();
                    }
                }

                if (fs != null) {
                    try {
                        fs.close();
                    } catch (IOException n) {
                        n.printStackTrace();
                    }
                }

            }
        }

        return r;
    }
}
