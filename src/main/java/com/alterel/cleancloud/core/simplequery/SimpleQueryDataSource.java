/*
 * Network side of the simple query. CloudNetQuery sends the request, while encodeRequest and
 * decodeResponse hand the wire format to a SimpleQueryHandler, passing the client fields and keys
 * held in the settings. query wraps startQuery with request statistics. It also records, per
 * package key, the data version at which the server answered with code 0, which hasEntry and
 * isKnownPackage later consult. The statistics and that map are guarded by the object's monitor,
 * while startQuery runs outside it.
 */
package com.alterel.cleancloud.core.simplequery;

import android.content.Context;

import com.alterel.cleancloud.core.base.CloudNetQuery;
import com.alterel.cleancloud.core.base.NetQueryResult;
import com.alterel.cleancloud.core.model.RequestSettings;

import java.util.Collection;

class SimpleQueryDataSource<Param, Result>
        extends CloudNetQuery<QueryItem<Param, Result>, IKCMSimpleCloudQuery.IAppMemoryQueryCallback<Param, Result>>
{

    private SimpleQueryHandler<Param, Result> handler;

    public SimpleQueryDataSource(Context context, QueryConfig config, SimpleQueryHandler<Param, Result> handler)
    {
        super(context, config.getRequestParams(), config.getPermissions(), config.getSignatures());
        this.handler = handler;
        if (config == null || this.handler == null)
        {
            throw new NullPointerException();
        }
        this.handler = handler;
        // The version sent with requests is either the minimum version or the version code, chosen
        // by useMinVersion.
        if (useMinVersion())
        {
            setVersion(config.getMinVersion());
            return;
        } else
        {
            setVersion(config.getVersionCode());
            return;
        }
    }

    @Override
    protected byte[] encodeRequest(RequestSettings settings, Collection<QueryItem<Param, Result>> collection, IKCMSimpleCloudQuery.IAppMemoryQueryCallback<Param, Result> callback)
    {
        return handler.buildRequest(collection, settings.clientType, settings.clientVersion, settings.regionCode, settings.deviceId, settings.encodeKey, settings.extraData);
    }

    @Override
    protected boolean decodeResponse(RequestSettings settings, Collection<QueryItem<Param, Result>> collection, NetQueryResult result)
    {
        return handler.parseResponse(result.data, settings.decodeKey, collection);
    }

    /**
     * Maps a package key to the getVersion() value current when the server last returned result
     * code 0 for it.
     */
    private final java.util.Map<String, Integer> answered = new java.util.HashMap<String, Integer>();
    private com.alterel.cleancloud.core.report.QueryStatistics stats = new com.alterel.cleancloud.core.report.QueryStatistics();
    private String language;
    private String locale;
    private String region;

    /** The client type, locale and region the requests are sent with. */
    public void init(short type, String locale, String region)
    {
        getSettings().clientType = type;
        this.locale = locale;
        this.region = region;
        if (region != null && region.length() > 0)
        {
            // The region code is the hash of the upper-cased region masked to 15 bits, so it is
            // never negative as a short. For example, "us" becomes "US", whose hash is 85*31+83 =
            // 2718, and masking leaves 2718. A null or empty region leaves the previous regionCode
            // in place.
            getSettings().regionCode = (short) (region.toUpperCase().hashCode() & 0x7fff);
        }
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public synchronized com.alterel.cleancloud.core.report.QueryStatistics getStats()
    {
        return stats;
    }

    public synchronized void resetStats()
    {
        // Replaces the statistics object rather than clearing it, so an object obtained earlier
        // from getStats keeps its old counts.
        stats = new com.alterel.cleancloud.core.report.QueryStatistics();
    }

    /** Asks the server about the items; true when its answer was decoded into them. */
    public boolean query(Collection<QueryItem<Param, Result>> items, IKCMSimpleCloudQuery.IAppMemoryQueryCallback<Param, Result> callback)
    {
        synchronized (this)
        {
            // Counted before the network call, so requestCount includes requests that later fail;
            // a null collection adds no items.
            stats.requestCount++;
            stats.queryCount += items == null ? 0 : items.size();
        }
        boolean ok = startQuery(items, callback);
        synchronized (this)
        {
            if (!ok)
            {
                stats.failedQueryCount++;
            }
            else
            {
                for (QueryItem<Param, Result> item : items)
                {
                    // Only items keyed by a PkgKey whose result code is 0 are recorded. Other
                    // items leave any earlier entry untouched.
                    if (item.tag instanceof PkgKey && item.result != null && item.result.code == 0)
                    {
                        answered.put(((PkgKey) item.tag).key, getVersion());
                    }
                }
            }
        }
        return ok;
    }

    /** True when the server answered for this key at this data version. */
    public synchronized boolean hasEntry(String key, int version)
    {
        // A key recorded at another version is reported as absent; for example, one stored at 5
        // and asked about at 6.
        Integer v = answered.get(key);
        return v != null && v == version;
    }

    public synchronized boolean isKnownPackage(String key)
    {
        return answered.containsKey(key);
    }
}
