package com.alterel.cleancloud.core.security;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.CloudQuery;
import com.alterel.cleancloud.IKSecurityCloudQuery;
import com.alterel.cleancloud.RequestBody;
import com.alterel.cleancloud.RequestHeader;
import com.alterel.cleancloud.core.base.CloudQueryLogic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The security query of apps: what the cloud knows about a package. Answers are kept in memory
 * for the cache time. This client holds no network protocol for these queries, so a package the
 * cache cannot answer comes back uncached (cached false, body status -1).
 */
public class SecurityCloudQuery implements IKSecurityCloudQuery {

    private static final long DEFAULT_CACHE_MS = 24L * 60 * 60 * 1000;

    private final Context context;
    private final CloudCallbackAdapter config;
    private final Worker worker;
    private final Map<String, Cached> cache = new HashMap<String, Cached>();
    private long cacheTimeMs = DEFAULT_CACHE_MS;
    private IKSecurityCloudQuery.PkgSignGetter signGetter;
    private String language;

    private static class Cached {
        CloudQuery answer;
        long time;
    }

    public SecurityCloudQuery(Context context, CloudCallbackAdapter config) {
        this.context = context;
        this.config = config;
        this.worker = new Worker(context);
    }

    @Override
    public boolean initialize() {
        return true;
    }

    @Override
    public synchronized void setCacheTime(long timeMillis) {
        if (timeMillis > 0) {
            cacheTimeMs = timeMillis;
        }
    }

    @Override
    public void setPkgSignGetter(IKSecurityCloudQuery.PkgSignGetter getter) {
        this.signGetter = getter;
    }

    @Override
    public synchronized void setLanguage(String language) {
        this.language = language;
    }

    private static String keyOf(RequestHeader header) {
        return header == null ? null : header.appId + "/" + header.version;
    }

    private synchronized Cached lookup(RequestHeader header) {
        String key = keyOf(header);
        return key == null ? null : cache.get(key);
    }

    @Override
    public boolean isCached(RequestHeader header) {
        return lookup(header) != null;
    }

    @Override
    public synchronized boolean isExpired(RequestHeader header) {
        Cached c = lookup(header);
        return c == null || System.currentTimeMillis() - c.time > cacheTimeMs;
    }

    @Override
    public boolean isValid(RequestHeader header) {
        return header != null && !TextUtils.isEmpty(header.appId);
    }

    private CloudQuery answer(RequestHeader header, boolean force, long maxAgeMs) {
        CloudQuery q = new CloudQuery();
        q.header = header;
        q.body = new RequestBody();
        q.body.status = -1;
        q.enabled = isValid(header);
        if (!force) {
            Cached c = lookup(header);
            long limit = maxAgeMs > 0 ? maxAgeMs : cacheTimeMs;
            if (c != null && System.currentTimeMillis() - c.time <= limit && c.answer != null) {
                q.body = c.answer.body;
                q.payload = c.answer.payload;
                q.cached = true;
            }
        }
        return q;
    }

    @Override
    public CloudQuery querySync(RequestHeader header, boolean force, long timeMillis) {
        return header == null ? null : answer(header, force, timeMillis);
    }

    @Override
    public Collection<CloudQuery> querySync(Collection<RequestHeader> headers, boolean force, long timeMillis) {
        List<CloudQuery> out = new ArrayList<CloudQuery>();
        if (headers != null) {
            for (RequestHeader h : headers) {
                if (h != null) {
                    out.add(answer(h, force, timeMillis));
                }
            }
        }
        return out;
    }

    @Override
    public CloudQuery querySync(RequestHeader header, boolean force, IKSecurityCloudQuery.IPkgSeQueryCallback callback) {
        CloudQuery q = querySync(header, force, 0L);
        if (callback != null && q != null && !callback.isCancelled()) {
            List<CloudQuery> one = new ArrayList<CloudQuery>(1);
            one.add(q);
            callback.onResult(0, one, true);
        }
        return q;
    }

    @Override
    public Collection<CloudQuery> querySync(Collection<RequestHeader> headers, boolean force,
            IKSecurityCloudQuery.IPkgSeQueryCallback callback) {
        Collection<CloudQuery> out = querySync(headers, force, 0L);
        if (callback != null && !callback.isCancelled()) {
            callback.onResult(0, out, true);
        }
        return out;
    }

    @Override
    public boolean queryAsync(Collection<RequestHeader> headers, IKSecurityCloudQuery.IPkgSeQueryCallback callback,
            boolean localOnly, boolean force) {
        if (headers == null || headers.isEmpty() || callback == null) {
            return false;
        }
        List<CloudQuery> items = new ArrayList<CloudQuery>(headers.size());
        for (RequestHeader h : headers) {
            if (h != null) {
                CloudQuery q = new CloudQuery();
                q.header = h;
                q.body = new RequestBody();
                q.body.status = -1;
                items.add(q);
            }
        }
        int id = worker.query(items, callback, localOnly, force);
        if (id < 0) {
            return false;
        }
        callback.onFinished(id);
        return true;
    }

    @Override
    public int queryUpdateCount(long timeMillis, boolean force) {
        return worker.waitForComplete(timeMillis, force);
    }

    @Override
    public synchronized List<String> getPackageNames() {
        List<String> names = new ArrayList<String>();
        for (Cached c : cache.values()) {
            if (c.answer != null && c.answer.header != null && c.answer.header.appId != null) {
                names.add(c.answer.header.appId);
            }
        }
        return names;
    }

    @Override
    public synchronized void clearCache() {
        cache.clear();
    }

    @Override
    public void release() {
        worker.shutdown();
    }

    private class Worker extends CloudQueryLogic<CloudQuery, IKSecurityCloudQuery.IPkgSeQueryCallback> {
        Worker(Context context) {
            super(context);
        }

        @Override
        protected boolean batchQuery(int queryId, Collection<CloudQuery> items, IKSecurityCloudQuery.IPkgSeQueryCallback cb) {
            for (CloudQuery q : items) {
                CloudQuery a = answer(q.header, false, 0L);
                q.body = a.body;
                q.payload = a.payload;
                q.cached = a.cached;
                q.enabled = a.enabled;
            }
            return true;
        }

        /** This client cannot ask the cloud; the items stay uncached. */
        @Override
        protected boolean timedBatchQuery(int queryId, Collection<CloudQuery> items, IKSecurityCloudQuery.IPkgSeQueryCallback cb) {
            return false;
        }

        @Override
        protected boolean needNetQuery(CloudQuery item, IKSecurityCloudQuery.IPkgSeQueryCallback cb) {
            return !item.cached;
        }

        @Override
        protected void onBatchDone(Collection<CloudQuery> items, IKSecurityCloudQuery.IPkgSeQueryCallback cb,
                boolean complete, int queryId, int localCount, int netCount) {
            if (cb != null && !cb.isCancelled()) {
                cb.onResult(queryId, items, complete);
            }
        }

        @Override
        protected boolean isQueryStopped(IKSecurityCloudQuery.IPkgSeQueryCallback cb) {
            return cb != null && cb.isCancelled();
        }
    }
}
