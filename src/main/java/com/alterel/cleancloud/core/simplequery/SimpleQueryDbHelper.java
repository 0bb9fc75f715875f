/*
 * Supplies the CloudDatabase base with the name, path and helper of the package's local cache
 * database, all derived from the QueryConfig. The constructor initializes the shared
 * SimpleQueryDatabase holder so that openHelper can return the named instance from it.
 */
package com.alterel.cleancloud.core.simplequery;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.core.base.CloudDatabase;
import com.alterel.cleancloud.core.base.IMyDBRefOpenHelper;

import java.io.File;

class SimpleQueryDbHelper extends CloudDatabase
{

    Context context;
    QueryConfig config;

    SimpleQueryDbHelper(Context context, QueryConfig config)
    {
        this.context = context;
        this.config = config;
        SimpleQueryDatabase.initialize(context);
    }

    CloudCallbackAdapter getConfig()
    {
        return config.getRequestParams();
    }

    @Override
    public IMyDBRefOpenHelper openHelper(String name)
    {
        return SimpleQueryDatabase.getInstance(name);
    }

    @Override
    public String getDbName()
    {
        // The package name serves as the database name, both for the file and for the helper
        // lookup.
        return config.getPackageName();
    }

    @Override
    public String getDbPath()
    {
        // Resolved through the platform's database directory; yields null when the platform
        // returns no file.
        File file = context.getDatabasePath(getDbName());
        if (file != null)
        {
            return file.getAbsolutePath();
        } else
        {
            return null;
        }
    }

    @Override
    public String getDbFolder()
    {
        return getDbBasePath();
    }

    @Override
    public String getDbBasePath()
    {
        return buildDbPath(config.getRequestParams());
    }

    /**
     * Builds userId/serverUrl/appName/dbName; for example, "u1", "s", "a", "p" give "u1/s/a/p".
     * Null parameters give null, and an empty user id gives an empty string with nothing appended.
     */
    private String buildDbPath(CloudCallbackAdapter params)
    {
        StringBuilder builder = null;
        if (params != null)
        {
            builder = new StringBuilder(params.getUserId());
            if (!TextUtils.isEmpty(builder))
            {
                builder.append(File.separator).append(config.getServerUrl()).append(File.separator).append(config.getAppName()).append(File.separator).append(getDbName());
            }
        }
        return builder != null ? builder.toString() : null;
    }
}
