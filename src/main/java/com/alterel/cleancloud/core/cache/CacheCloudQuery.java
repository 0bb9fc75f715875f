package com.alterel.cleancloud.core.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alterel.cleancloud.CacheGroup;
import com.alterel.cleancloud.CacheItem;
import com.alterel.cleancloud.CleanCloudDef;
import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.IKCacheCloudQuery;
import com.alterel.cleancloud.PkgKey;
import com.alterel.cleancloud.PkgQueryItem;
import com.alterel.cleancloud.ResultState;
import com.alterel.cleancloud.core.CleanCloudCore;
import com.alterel.cleancloud.core.base.CloudQueryLogic;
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
 * The app cache query: which folders on the card hold a package's cache, with their rules.
 * Answers are kept in memory for the cache time. Packages the memory cannot answer are asked of
 * the query servers (QUERY_URLS, or CDN_URLS on a mobile network): the request is the JSON
 * {"lang", "pkgs": [{"name", "version"}]}; the answer is a status object ({"e": error} or
 * {"s": count}) with "d": [{"name", "level", "items": [{"id", "path", "type", "days",
 * "privacy", "media", "mode", "attr", "title", "desc"}]}], each path relative to a card root.
 * A package nobody answers comes back with result code -1 and no group.
 */
public class CacheCloudQuery implements IKCacheCloudQuery {

    private static final long CACHE_MS = 24L * 60 * 60 * 1000;
    static final String[] QUERY_URLS = {"http://query.example/cache"};
    static final String[] CDN_URLS = {"http://cdn.example/cache"};

    private final Context context;
    private final CloudCallbackAdapter config;
    private final Worker worker;
    private final Map<String, Cached> cache = new HashMap<String, Cached>();
    private String language;
    private String[] locales = new String[0];
    private String[] rootPaths = new String[0];
    private String deviceId;
    private int versionCode;

    private static class Cached {
        CacheGroup group;
        long time;
    }

    public CacheCloudQuery(Context context, CloudCallbackAdapter config) {
        this.context = context;
        this.config = config;
        this.worker = new Worker(context);
        this.language = CleanCloudCore.getInstance().getLanguage();
    }

    public void init(String deviceId, int versionCode) {
        this.deviceId = deviceId;
        this.versionCode = versionCode;
    }

    @Override
    public boolean initialize() {
        return true;
    }

    @Override
    public synchronized boolean setLanguage(String language) {
        if (TextUtils.isEmpty(language)) {
            return false;
        }
        if (!language.equals(this.language)) {
            this.language = language;
            cache.clear();
        }
        return true;
    }

    @Override
    public synchronized void setLocaleList(String[] locales) {
        this.locales = locales == null ? new String[0] : locales.clone();
    }

    @Override
    public synchronized boolean setRootPaths(String[] paths) {
        this.rootPaths = paths == null ? new String[0] : paths.clone();
        return true;
    }

    @Override
    public synchronized String[] getRootPaths() {
        return rootPaths.clone();
    }

    @Override
    public boolean queryAsync(Collection<PkgKey> keys, IKCacheCloudQuery.IPkgQueryCallback callback,
            boolean localOnly, boolean force) {
        if (keys == null || keys.isEmpty() || callback == null) {
            return false;
        }
        List<PkgQueryItem> items = new ArrayList<PkgQueryItem>(keys.size());
        for (PkgKey key : keys) {
            if (key != null && !TextUtils.isEmpty(key.name)) {
                items.add(newItem(key));
            }
        }
        int id = worker.query(items, callback, localOnly, force);
        if (id < 0) {
            return false;
        }
        callback.onFinished(id);
        return true;
    }

    private static PkgQueryItem newItem(PkgKey key) {
        PkgQueryItem item = new PkgQueryItem();
        item.key = key;
        item.pkgName = key.name;
        item.resultCode = -1;
        return item;
    }

    @Override
    public CacheItem[] querySync(String pkgName, boolean localOnly, boolean force) {
        if (TextUtils.isEmpty(pkgName) || force) {
            return new CacheItem[0];
        }
        CacheGroup group = cached(pkgName);
        if (group == null || group.items == null) {
            return new CacheItem[0];
        }
        return group.items.toArray(new CacheItem[group.items.size()]);
    }

    private synchronized CacheGroup cached(String pkgName) {
        Cached c = cache.get(pkgName);
        if (c == null || System.currentTimeMillis() - c.time > CACHE_MS) {
            return null;
        }
        return c.group;
    }

    /** Keeps a cloud answer for a package. */
    public synchronized void putAnswer(String pkgName, CacheGroup group) {
        if (pkgName == null || group == null) {
            return;
        }
        Cached c = new Cached();
        c.group = group;
        c.time = System.currentTimeMillis();
        cache.put(pkgName, c);
    }

    @Override
    public synchronized void clearCache() {
        cache.clear();
    }

    @Override
    public int queryUpdateCount(long timeMillis, boolean force, CleanCloudDef.IScanTaskCtrl ctrl) {
        long deadline = System.currentTimeMillis() + timeMillis;
        int pending = worker.waitForComplete(0, false);
        while (pending > 0 && force && (ctrl == null || !ctrl.isCancelled())) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            pending = worker.waitForComplete(Math.min(left, 200), true);
        }
        return pending;
    }

    @Override
    public void cleanUp() {
        worker.waitForComplete(0, false);
    }

    @Override
    public String getVersion() {
        return String.valueOf(versionCode);
    }

    @Override
    public void release() {
        worker.shutdown();
    }

    private class Worker extends CloudQueryLogic<PkgQueryItem, IKCacheCloudQuery.IPkgQueryCallback> {
        Worker(Context context) {
            super(context);
        }

        @Override
        protected boolean batchQuery(int queryId, Collection<PkgQueryItem> items, IKCacheCloudQuery.IPkgQueryCallback cb) {
            for (PkgQueryItem item : items) {
                CacheGroup group = cached(item.pkgName);
                if (group != null) {
                    item.group = group;
                    item.resultCode = 0;
                }
            }
            return true;
        }

        @Override
        protected boolean timedBatchQuery(int queryId, Collection<PkgQueryItem> items, IKCacheCloudQuery.IPkgQueryCallback cb) {
            return new NetQuery().startQuery(items, null);
        }

        @Override
        protected boolean needNetQuery(PkgQueryItem item, IKCacheCloudQuery.IPkgQueryCallback cb) {
            return item.resultCode != 0;
        }

        @Override
        protected void onBatchDone(Collection<PkgQueryItem> items, IKCacheCloudQuery.IPkgQueryCallback cb,
                boolean complete, int queryId, int localCount, int netCount) {
            for (PkgQueryItem item : items) {
                if (item.group != null && item.group.status == 0) {
                    item.group.status = ResultState.STATE_DONE;
                }
            }
            if (cb != null && !cb.isCancelled()) {
                cb.onResult(queryId, items, complete);
            }
        }

        @Override
        protected boolean isQueryStopped(IKCacheCloudQuery.IPkgQueryCallback cb) {
            return cb != null && cb.isCancelled();
        }
    }

    private synchronized String[] roots() {
        if (rootPaths.length > 0) {
            return rootPaths.clone();
        }
        File card = Environment.getExternalStorageDirectory();
        return card == null ? new String[0] : new String[] {card.getPath()};
    }

    private CacheItem newCacheItem(JSONObject o) {
        CacheItem item = new CacheItem();
        item.signId = o.optString("id");
        item.signature = item.signId;
        item.cleanType = o.optInt("type", 1);
        item.cleanTime = o.optInt("days");
        item.privacyType = o.optInt("privacy", -1);
        item.mediaType = o.optInt("media");
        item.cleanMode = o.optInt("mode");
        item.attribute = o.optInt("attr");
        item.localizedText = new CacheItem.LocalizedText();
        item.localizedText.name = o.optString("title");
        item.localizedText.description = o.optString("desc");
        String path = o.optString("path");
        if (climbsOut(path)) {
            return null;
        }
        for (String root : roots()) {
            File dir = new File(root, path);
            if (item.pathString == null || dir.exists()) {
                item.pathString = dir.getPath();
                item.pathExists = dir.exists();
            }
            if (item.pathExists) {
                break;
            }
        }
        return item;
    }

    private static boolean climbsOut(String path) {
        for (String part : path.split("/")) {
            if ("..".equals(part)) {
                return true;
            }
        }
        return false;
    }

    /** One request to the query servers for the packages still unanswered. */
    private class NetQuery extends NetQueryTask<PkgQueryItem, Void> {
        NetQuery() {
            super(CacheCloudQuery.this.context, CacheCloudQuery.this.config, QUERY_URLS, CDN_URLS);
        }

        @Override
        protected byte[] buildRequest(RequestSettings settings, Collection<PkgQueryItem> items, Void extra) {
            try {
                JSONArray pkgs = new JSONArray();
                for (PkgQueryItem item : items) {
                    pkgs.put(new JSONObject().put("name", item.pkgName).put("version", item.key.version));
                }
                return jsonRequest(language, "pkgs", pkgs);
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        protected boolean handleResponse(RequestSettings settings, Collection<PkgQueryItem> items, NetQueryResult result) {
            try {
                JSONArray answers = jsonAnswers(result);
                if (answers == null) {
                    return false;
                }
                for (int i = 0; i < answers.length(); i++) {
                    JSONObject answer = answers.getJSONObject(i);
                    for (PkgQueryItem item : items) {
                        if (!answer.optString("name").equals(item.pkgName)) {
                            continue;
                        }
                        CacheGroup group = new CacheGroup();
                        group.items = new ArrayList<CacheItem>();
                        JSONArray list = answer.optJSONArray("items");
                        for (int j = 0; list != null && j < list.length(); j++) {
                            CacheItem cacheItem = newCacheItem(list.getJSONObject(j));
                            if (cacheItem != null) {
                                group.items.add(cacheItem);
                            }
                        }
                        group.result = group.items.isEmpty() ? 0 : 1;
                        item.pathLevel = answer.optInt("level");
                        item.group = group;
                        item.resultCode = 0;
                        putAnswer(item.pkgName, group);
                    }
                }
                return true;
            } catch (JSONException e) {
                return false;
            }
        }
    }
}
