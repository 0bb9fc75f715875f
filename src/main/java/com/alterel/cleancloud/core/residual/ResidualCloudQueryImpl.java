package com.alterel.cleancloud.core.residual;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloudDef;
import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.CloudPackageInfo;
import com.alterel.cleancloud.IKResidualCloudQuery;
import com.alterel.cleancloud.PkgResidualItem;
import com.alterel.cleancloud.ResidualConfig;
import com.alterel.cleancloud.ResidualItem;
import com.alterel.cleancloud.ResidualRule;
import com.alterel.cleancloud.core.CleanCloudCore;
import com.alterel.cleancloud.core.base.NetQueryResult;
import com.alterel.cleancloud.core.base.NetQueryTask;
import com.alterel.cleancloud.core.model.RequestSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The residual (leftover) query: which app a folder on the card belongs to, and which folders a
 * package leaves behind. Answers are kept in memory for the cache time; folders of installed
 * packages are answered at once as kept (kind 1). Items the caches cannot answer are asked of the
 * query servers (DIR_URLS / PKG_URLS, or their CDN copies on a mobile network) in JSON:
 * {"lang", "dirs": [name]} answered by {"s": count, "d": [{"dir", "kind", "size", "rule": {"id",
 * "type", "mode", "level", "packages", "regexes", "name", "expired", "alert"}}]}, and
 * {"lang", "pkgs": [name]} answered by {"s": count, "d": [{"pkg", "status", "path", "size"}]}
 * ({"e": error} on failure). An item nobody answers is returned unanswered (kind -1).
 */
public class ResidualCloudQueryImpl implements IKResidualCloudQuery {

    /** Kind of an item whose folder belongs to an installed package. */
    public static final int KIND_KEPT = 1;
    /** Kind of an item nothing could answer. */
    public static final int KIND_UNKNOWN = -1;

    private static final String BACKUP_PARAM = "backup";
    private static final String REMARK_PARAM = "remark";
    private static final long DEFAULT_CACHE_MS = 24L * 60 * 60 * 1000;
    static final String[] DIR_URLS = {"https://query.example/dir"};
    static final String[] CDN_DIR_URLS = {"https://cdn.example/dir"};
    static final String[] PKG_URLS = {"https://query.example/pkg"};
    static final String[] CDN_PKG_URLS = {"https://cdn.example/pkg"};

    private final Context context;
    private final CloudCallbackAdapter config;
    private final PkgDirFilter dirFilter;
    private final DirQueryWorker dirWorker;
    private final PkgQueryWorker pkgWorker;
    private final Map<String, CachedDir> dirCache = new HashMap<String, CachedDir>();
    private final Map<String, CachedPkg> pkgCache = new HashMap<String, CachedPkg>();
    private IKResidualCloudQuery.IPackageChecker packageChecker;
    private String language;
    private String deviceId;
    private int versionCode;
    private boolean initialized = false;

    private static class CachedDir {
        ResidualItem[] items;
        long time;
    }

    private static class CachedPkg {
        PkgResidualItem item;
        long time;
    }

    public ResidualCloudQueryImpl(Context context, CloudCallbackAdapter config) {
        this.context = context;
        this.config = config;
        this.dirFilter = new PkgDirFilter(this);
        this.dirWorker = new DirQueryWorker(this, context);
        this.pkgWorker = new PkgQueryWorker(this, context);
        this.language = CleanCloudCore.getInstance().getLanguage();
    }

    /** Stamps the queries with the device and app version they are made from. */
    public void checkPathAndRecord(String deviceId, int versionCode) {
        this.deviceId = deviceId == null ? "" : deviceId;
        this.versionCode = versionCode;
    }

    @Override
    public synchronized boolean initialize() {
        initialized = true;
        return true;
    }

    @Override
    public boolean setPackageChecker(IKResidualCloudQuery.IPackageChecker checker) {
        this.packageChecker = checker;
        dirFilter.clearPackageNames();
        dirFilter.loadPackageNames(checker);
        return true;
    }

    @Override
    public synchronized boolean setLanguage(String language) {
        if (TextUtils.isEmpty(language)) {
            return false;
        }
        if (!language.equals(this.language)) {
            this.language = language;
            dirCache.clear();
            pkgCache.clear();
        }
        return true;
    }

    // ----- directories -----

    @Override
    public ResidualItem[] queryByDirName(String dirName, boolean localOnly, boolean force, String extra) {
        if (TextUtils.isEmpty(dirName)) {
            return null;
        }
        ResidualItem item = newDirItem(dirName);
        List<ResidualItem> items = new ArrayList<ResidualItem>(1);
        items.add(item);
        if (!force) {
            checkDirsCached(items, null);
        }
        if (item.kind == KIND_UNKNOWN && !localOnly) {
            checkDirsRemote(items, null);
        }
        ResidualItem[] cached = cachedDir(dirName);
        return cached != null ? cached : new ResidualItem[] {item};
    }

    @Override
    public boolean queryDirAsync(Collection<String> dirs, IKResidualCloudQuery.IDirQueryCallback callback,
            boolean localOnly, boolean force) {
        if (dirs == null || dirs.isEmpty() || callback == null) {
            return false;
        }
        List<ResidualItem> items = new ArrayList<ResidualItem>(dirs.size());
        for (String dir : dirs) {
            if (!TextUtils.isEmpty(dir)) {
                items.add(newDirItem(dir));
            }
        }
        int id = dirWorker.query(items, callback, localOnly, force);
        if (id < 0) {
            return false;
        }
        callback.onFinished(id);
        return true;
    }

    private static ResidualItem newDirItem(String dir) {
        ResidualItem item = new ResidualItem();
        item.path = dir;
        item.kind = KIND_UNKNOWN;
        return item;
    }

    private synchronized ResidualItem[] cachedDir(String dir) {
        CachedDir c = dirCache.get(dir.toLowerCase());
        if (c == null || System.currentTimeMillis() - c.time > DEFAULT_CACHE_MS) {
            return null;
        }
        return c.items;
    }

    /** Answers folders of installed packages, and folders answered before. */
    boolean checkDirsCached(Collection<ResidualItem> items, IKResidualCloudQuery.IDirQueryCallback callback) {
        dirFilter.loadPackageNames(packageChecker);
        for (ResidualItem item : items) {
            if (item.path == null) {
                continue;
            }
            if (dirFilter.isFiltered(item.path)) {
                item.kind = KIND_KEPT;
                continue;
            }
            ResidualItem[] cached = cachedDir(item.path);
            if (cached != null && cached.length > 0) {
                ResidualItem first = cached[0];
                item.kind = first.kind;
                item.rule = first.rule;
                item.pkgName = first.pkgName;
                item.size = first.size;
                item.extra = first.extra;
                item.matchRule = first.matchRule;
            }
        }
        return true;
    }

    boolean checkDirsRemote(Collection<ResidualItem> items, IKResidualCloudQuery.IDirQueryCallback callback) {
        return new NetQuery<ResidualItem>(DIR_URLS, CDN_DIR_URLS, "dirs") {
            @Override
            String keyOf(ResidualItem item) {
                return item.path;
            }

            @Override
            void answer(ResidualItem item, JSONObject o) {
                item.kind = o.optInt("kind");
                item.size = o.optInt("size");
                item.pkgName = item.path;
                JSONObject r = o.optJSONObject("rule");
                if (r != null) {
                    item.rule = new ResidualRule();
                    item.rule.ruleId = r.optInt("id");
                    item.rule.type = r.optInt("type");
                    item.rule.mode = r.optInt("mode");
                    item.rule.level = r.optInt("level");
                    item.rule.packages = strings(r.optJSONArray("packages"));
                    item.rule.regexes = strings(r.optJSONArray("regexes"));
                    item.rule.nameInfo = new ResidualRule.NameInfo();
                    item.rule.nameInfo.name = r.optString("name");
                    item.rule.nameInfo.nameExpired = r.optBoolean("expired");
                    item.rule.nameInfo.alertInfo = r.optString("alert", null);
                }
                CachedDir c = new CachedDir();
                c.items = new ResidualItem[] {item};
                c.time = System.currentTimeMillis();
                synchronized (ResidualCloudQueryImpl.this) {
                    dirCache.put(item.path.toLowerCase(), c);
                }
            }
        }.startQuery(items, null);
    }

    private static List<String> strings(JSONArray a) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; a != null && i < a.length(); i++) {
            list.add(a.optString(i));
        }
        return list;
    }

    /** One request to the residual query servers: each item is sent by its key, answers are matched back by it. */
    private abstract class NetQuery<T> extends NetQueryTask<T, Void> {
        private final String field;

        NetQuery(String[] urls, String[] cdnUrls, String field) {
            super(ResidualCloudQueryImpl.this.context, ResidualCloudQueryImpl.this.config, urls, cdnUrls);
            this.field = field;
        }

        abstract String keyOf(T item);

        abstract void answer(T item, JSONObject o) throws JSONException;

        @Override
        protected byte[] buildRequest(RequestSettings settings, Collection<T> items, Void extra) {
            JSONArray keys = new JSONArray();
            for (T item : items) {
                keys.put(keyOf(item));
            }
            return jsonRequest(language, field, keys);
        }

        @Override
        protected boolean handleResponse(RequestSettings settings, Collection<T> items, NetQueryResult result) {
            try {
                JSONArray answers = jsonAnswers(result);
                if (answers == null) {
                    return false;
                }
                String name = "dirs".equals(field) ? "dir" : "pkg";
                for (int i = 0; i < answers.length(); i++) {
                    JSONObject o = answers.getJSONObject(i);
                    for (T item : items) {
                        if (o.optString(name).equals(keyOf(item))) {
                            answer(item, o);
                        }
                    }
                }
                return true;
            } catch (JSONException e) {
                return false;
            }
        }
    }

    boolean isDirAvailable(ResidualItem item, IKResidualCloudQuery.IDirQueryCallback callback) {
        return item.kind == KIND_UNKNOWN;
    }

    void handleDirResults(Collection<ResidualItem> items, IKResidualCloudQuery.IDirQueryCallback callback,
            boolean complete, int queryId, int localCount, int netCount) {
        if (callback != null && !callback.isCancelled()) {
            callback.onResult(queryId, items, complete);
        }
    }

    boolean isDirCallbackCancelled(IKResidualCloudQuery.IDirQueryCallback callback) {
        return callback != null && callback.isCancelled();
    }

    @Override
    public boolean checkDirPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory();
    }

    @Override
    public synchronized void clearDirCache() {
        dirCache.clear();
    }

    // ----- packages -----

    @Override
    public PkgResidualItem queryByPkgName(String pkgName, boolean force, long timeMillis) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        PkgResidualItem item = newPkgItem(pkgName);
        List<PkgResidualItem> items = new ArrayList<PkgResidualItem>(1);
        items.add(item);
        if (!force) {
            checkPkgsCached(items, null);
        }
        if (item.status == KIND_UNKNOWN) {
            checkPkgsRemote(items, null);
        }
        return item;
    }

    @Override
    public Collection<PkgResidualItem> queryByPkgNames(Collection<String> pkgNames, boolean force, long timeMillis) {
        List<PkgResidualItem> items = new ArrayList<PkgResidualItem>();
        if (pkgNames == null) {
            return items;
        }
        for (String pkg : pkgNames) {
            if (!TextUtils.isEmpty(pkg)) {
                items.add(newPkgItem(pkg));
            }
        }
        if (!force) {
            checkPkgsCached(items, null);
        }
        List<PkgResidualItem> unknown = new ArrayList<PkgResidualItem>();
        for (PkgResidualItem item : items) {
            if (item.status == KIND_UNKNOWN) {
                unknown.add(item);
            }
        }
        if (!unknown.isEmpty()) {
            checkPkgsRemote(unknown, null);
        }
        return items;
    }

    @Override
    public boolean queryPkgAsync(Collection<String> pkgNames, IKResidualCloudQuery.IPkgQueryCallback callback,
            boolean localOnly, boolean force) {
        if (pkgNames == null || pkgNames.isEmpty() || callback == null) {
            return false;
        }
        List<PkgResidualItem> items = new ArrayList<PkgResidualItem>(pkgNames.size());
        for (String pkg : pkgNames) {
            if (!TextUtils.isEmpty(pkg)) {
                items.add(newPkgItem(pkg));
            }
        }
        int id = pkgWorker.query(items, callback, localOnly, force);
        if (id < 0) {
            return false;
        }
        callback.onFinished(id);
        return true;
    }

    private static PkgResidualItem newPkgItem(String pkg) {
        PkgResidualItem item = new PkgResidualItem();
        item.pkgName = pkg;
        item.status = KIND_UNKNOWN;
        return item;
    }

    boolean checkPkgsCached(Collection<PkgResidualItem> items, IKResidualCloudQuery.IPkgQueryCallback callback) {
        synchronized (this) {
            for (PkgResidualItem item : items) {
                CachedPkg c = item.pkgName == null ? null : pkgCache.get(item.pkgName);
                if (c != null && System.currentTimeMillis() - c.time <= DEFAULT_CACHE_MS) {
                    item.status = c.item.status;
                    item.rule = c.item.rule;
                    item.path = c.item.path;
                    item.size = c.item.size;
                    item.extra = c.item.extra;
                }
            }
        }
        return true;
    }

    boolean checkPkgsRemote(Collection<PkgResidualItem> items, IKResidualCloudQuery.IPkgQueryCallback callback) {
        return new NetQuery<PkgResidualItem>(PKG_URLS, CDN_PKG_URLS, "pkgs") {
            @Override
            String keyOf(PkgResidualItem item) {
                return item.pkgName;
            }

            @Override
            void answer(PkgResidualItem item, JSONObject o) {
                item.status = o.optInt("status");
                item.path = o.optString("path", null);
                item.size = o.optInt("size");
                CachedPkg c = new CachedPkg();
                c.item = item;
                c.time = System.currentTimeMillis();
                synchronized (ResidualCloudQueryImpl.this) {
                    pkgCache.put(item.pkgName, c);
                }
            }
        }.startQuery(items, null);
    }

    boolean isPkgAvailable(PkgResidualItem item, IKResidualCloudQuery.IPkgQueryCallback callback) {
        return item.status == KIND_UNKNOWN;
    }

    void handlePkgResults(Collection<PkgResidualItem> items, IKResidualCloudQuery.IPkgQueryCallback callback,
            boolean complete, int queryId, int localCount, int netCount) {
        if (callback != null && !callback.isCancelled()) {
            callback.onResult(queryId, items, complete);
        }
    }

    boolean isPkgCallbackCancelled(IKResidualCloudQuery.IPkgQueryCallback callback) {
        return callback != null && callback.isCancelled();
    }

    @Override
    public CloudPackageInfo queryPackageInfo(int id, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        CloudPackageInfo info = new CloudPackageInfo();
        info.packageName = pkgName;
        try {
            android.content.pm.PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, 0);
            info.installed = true;
            info.versionName = pi.versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            info.installed = false;
        }
        return info;
    }

    @Override
    public synchronized void clearPkgCache() {
        pkgCache.clear();
    }

    // ----- lifetime -----

    @Override
    public int queryUpdateCount(long timeMillis, boolean force, CleanCloudDef.IScanTaskCtrl ctrl) {
        long deadline = System.currentTimeMillis() + timeMillis;
        int pending = dirWorker.waitForComplete(0, false) + pkgWorker.waitForComplete(0, false);
        while (pending > 0 && force && (ctrl == null || !ctrl.isCancelled())) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            long step = Math.min(left, 200);
            pending = dirWorker.waitForComplete(step, true) + pkgWorker.waitForComplete(step, true);
        }
        return pending;
    }

    @Override
    public void cleanUp() {
        dirFilter.clearPackageNames();
    }

    @Override
    public String getDataPath() {
        File file = context.getDatabasePath(ResidualCacheVersion.getSessionParams(config));
        return file == null ? null : file.getAbsolutePath();
    }

    @Override
    public String getDefaultPath() {
        File dir = context.getFilesDir();
        return dir == null ? null : dir.getAbsolutePath();
    }

    @Override
    public String getVersion() {
        return String.valueOf(versionCode);
    }

    @Override
    public ResidualConfig getConfig() {
        ResidualConfig c = new ResidualConfig();
        c.language = language;
        c.dataPath = getDataPath();
        c.version = getVersion();
        return c;
    }

    @Override
    public String getBackupQueryParam() {
        return BACKUP_PARAM;
    }

    @Override
    public String getRemarkQueryParam() {
        return REMARK_PARAM;
    }

    @Override
    public void release() {
        dirWorker.shutdown();
        pkgWorker.shutdown();
        cleanUp();
    }
}
