/*
 * Turns a QueryConfig into a task configuration. The constructor picks the version, and
 * applyConfig later hands the request parameters to the base class.
 */
package com.alterel.cleancloud.core.simplequery;

public class QueryTaskConfig extends com.alterel.cleancloud.core.state.TaskConfigBase
{

    private QueryConfig config;

    public QueryTaskConfig(QueryConfig queryConfig)
    {
        config = null;
        config = queryConfig;
        // Request parameters that allow network use select the minimum version. Missing
        // parameters, or parameters that disallow the network, fall back to the version code.
        if (queryConfig.getRequestParams() != null && queryConfig.getRequestParams().isNetworkAllowed())
        {
            version = queryConfig.getMinVersion();
            return;
        } else
        {
            version = queryConfig.getVersionCode();
            return;
        }
    }

    public void applyConfig()
    {
        if (config.getRequestParams() != null)
        {
            super.applyParams(config.getRequestParams());
        }
    }
}
