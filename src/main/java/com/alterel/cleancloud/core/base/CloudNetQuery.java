package com.alterel.cleancloud.core.base;

import android.content.Context;

import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.core.model.RequestSettings;

import java.util.Collection;

/**
 * A network query whose subclass encodes the items and decodes the answer into them; the
 * callback of the query rides along to the encoder.
 */
public abstract class CloudNetQuery<K, C> extends NetQueryTask<K, C> {

    public CloudNetQuery(Context context, CloudCallbackAdapter config, String[] queryUrls, String[] cdnUrls) {
        super(context, config, queryUrls, cdnUrls);
    }

    protected abstract byte[] encodeRequest(RequestSettings settings, Collection<K> items, C callback);

    protected abstract boolean decodeResponse(RequestSettings settings, Collection<K> items, NetQueryResult result);

    /** The CDN copies carry only the data of the minimum supported version. */
    protected boolean useMinVersion() {
        return !isPrimaryChannel();
    }

    @Override
    protected final byte[] buildRequest(RequestSettings settings, Collection<K> keys, C extra) {
        return encodeRequest(settings, keys, extra);
    }

    @Override
    protected final boolean handleResponse(RequestSettings settings, Collection<K> keys, NetQueryResult result) {
        return decodeResponse(settings, keys, result);
    }
}
