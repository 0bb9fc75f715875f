/*
 * Runs the network query for a single package version. The request is built by
 * FalseProcPacketCodec and sent to the CFCL URL lists. On a transport success, the raw response is
 * saved to the cache file for the first CFCL URL and then decoded into a ParseResult.
 * FalseProcCache.fetchFalseProc creates the task, sets settings and cacheDir, starts it, and reads
 * getResult.
 */
package com.alterel.cleancloud.core.falseproc;

import android.content.Context;

import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.core.base.CloudEnvironment;
import com.alterel.cleancloud.core.base.NetQueryResult;
import com.alterel.cleancloud.core.base.NetQueryTask;
import com.alterel.cleancloud.core.model.RequestSettings;

import java.util.Collection;

class FalseProcQuery extends NetQueryTask<PkgVersion,  FalseProcEmptyResult> {
    private ParseResult result = null;
    private String cacheDir = null;

    public FalseProcQuery(Context context, CloudCallbackAdapter config) {
        super(context, config, CloudUrls.CFCL_URLS, CloudUrls.CDN_CFCL_URLS);
        CloudEnvironment.init(context);
        if (this.isPrimaryChannel()) {
            this.setQueryType(24);
        } else {
            this.setQueryType(23);
        }

    }

    ParseResult getResult() {
        return this.result;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    @Override
    protected byte[] buildRequest(RequestSettings settings,  Collection<PkgVersion> pvs,  FalseProcEmptyResult result) {
        // Only the first version's number is sent. An empty collection throws
        // NoSuchElementException.
        return FalseProcPacketCodec.buildPacket((pvs.iterator().next()).version, settings.clientId, settings.clientVersion, settings.key, settings.cacheKey, settings.localKey);
    }

    @Override
    protected boolean handleResponse(RequestSettings settings, Collection<PkgVersion> pvs, NetQueryResult netResult) {
        boolean handled = false;
        ParseResult r = null;
        if (netResult.errorCode == 0) {
            long now = System.currentTimeMillis();
            CacheEntry e = new CacheEntry();
            e.timestamp = now;
            e.data = netResult.data;
            // Saving happens before decoding, so the cache holds the bytes exactly as received.
            FalseProcCache.saveCache(CloudUrls.CFCL_URLS[0], e, this.cacheDir);
            r = FalseProcPacketCodec.parsePacket(netResult.data, settings.responseKey);
            // The result is kept even when decoding fails, and handled is true only for status 0.
            this.result = r;
        }

        if (r != null && r.status == 0) {
            handled = true;
        }

        return handled;
    }
}
