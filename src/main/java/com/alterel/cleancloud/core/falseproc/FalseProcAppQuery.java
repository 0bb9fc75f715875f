/*
 * Runs the network query for residual data. The request is built by FalseProcCodec from the first
 * DataVersions item. On a transport success, the raw response is written to the cache file for the
 * first FCL URL and then decoded into a FalseProcRecord. FalseProcCache creates this task, sets
 * its settings and cacheDir, starts it, and reads getResult afterwards.
 */
package com.alterel.cleancloud.core.falseproc;

import android.content.Context;

import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.core.base.CloudEnvironment;
import com.alterel.cleancloud.core.base.NetQueryResult;
import com.alterel.cleancloud.core.base.NetQueryTask;
import com.alterel.cleancloud.core.model.RequestSettings;

import java.util.Collection;

class FalseProcAppQuery extends NetQueryTask<DataVersions, FalseProcEmptyResult> {
    private FalseProcRecord result = null;
    private String cacheDir = null;

    public FalseProcAppQuery(Context context, CloudCallbackAdapter config) {
        // Passes the primary URL list first and the CDN list second, and the query type then
        // depends on which channel is active.
        super(context, config, CloudUrls.FCL_URLS, CloudUrls.CDN_FCL_URLS);
        CloudEnvironment.init(context);
        if (this.isPrimaryChannel()) {
            this.setQueryType(22);
        } else {
            this.setQueryType(21);
        }
    }

    FalseProcRecord getResult() {
        return this.result;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    @Override
    protected byte[] buildRequest(RequestSettings settings, Collection<DataVersions> dvs, FalseProcEmptyResult result) {
        // Only the first element is used. An empty collection throws NoSuchElementException here.
        DataVersions dv = dvs.iterator().next();
        return FalseProcCodec.buildPacket(dv.dirVersion, dv.pkgVersion, dv.repkgVersion, settings.clientId, settings.clientVersion, settings.key, settings.cacheKey, settings.localKey);
    }

    @Override
    protected boolean handleResponse(RequestSettings settings, Collection<DataVersions> dvs, NetQueryResult netResult) {
        boolean handled = false;
        FalseProcRecord r = null;
        // A nonzero errorCode leaves result unchanged and writes nothing to the cache.
        if (netResult.errorCode == 0) {
            long now = System.currentTimeMillis();
            CacheEntry e = new CacheEntry();
            e.timestamp = now;
            e.data = netResult.data;
            // Saving comes before parsePacket because that call deciphers the buffer in place, so
            // this order keeps the stored bytes exactly as received.
            FalseProcCache.saveCache(CloudUrls.FCL_URLS[0], e, this.cacheDir);
            r = FalseProcCodec.parsePacket(netResult.data, settings.responseKey);
            // The record is kept even when its status is -1, so getResult can return a failed
            // record while handleResponse reports false.
            this.result = r;
        }

        if (r != null && r.status == 0) {
            handled = true;
        }

        return handled;
    }
}
