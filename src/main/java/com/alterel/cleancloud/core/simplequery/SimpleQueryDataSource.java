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
        // A null config or handler ends in a NullPointerException.
        super(context, config.getRequestParams(), config.getPermissions(), config.getSignatures());
        this.handler = handler;
        if (config == null || this.handler == null)
        {
            throw new NullPointerException();
        }
        this.handler = handler;
        // useMinVersion picks the minimum version over the version code. This mirrors the choice
        // in QueryTaskConfig.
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
        // Passes every request setting straight to the type handler.
        return handler.buildRequest(collection, settings.clientType, settings.clientVersion, settings.regionCode, settings.deviceId, settings.encodeKey, settings.extraData);
    }

    @Override
    protected boolean decodeResponse(RequestSettings settings, Collection<QueryItem<Param, Result>> collection, NetQueryResult result)
    {
        // Response bytes are decoded with the settings' decode key. The handler fills the results
        // into the collection's items.
        return handler.parseResponse(result.data, settings.decodeKey, collection);
    }
}
