/*
 * Writes query results into the cache table through a BulkInserter. The inserter is built from a
 * content URI, whose authority is the session token, and from the given database.
 */
package com.alterel.cleancloud.core.simplequery;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.alterel.cleancloud.core.base.BulkInserter;
import com.alterel.cleancloud.core.base.MySQLiteDB;

import java.util.Collection;

public class SimpleQueryWriter<Param, Result>
{

    private String table;
    private BulkInserter storage;

    public SimpleQueryWriter(Context context, QueryConfig config, MySQLiteDB db)
    {
        table = "";
        // With an empty session token, buildCacheUri returns null, so the inserter receives a null
        // URI.
        Uri uri = SimpleQueryUris.buildCacheUri(config, config.getRequestParams().getSessionToken());
        storage = new BulkInserter(context, uri, db);
        table = QueryConfig.getCacheName();
    }

    public boolean insertValues(Collection<QueryItem<Param, Result>> collection)
    {
        if (collection == null || collection.size() == 0)
        {
            // Empty or null input writes nothing and returns false.
            return false;
        }
        ContentValues[] valuesArray = new ContentValues[collection.size()];
        long now = System.currentTimeMillis();
        int i = 0;
        // One row per item, holding the package key, the result's message as value and one shared
        // timestamp. The whole batch therefore ages together under the manager's expiry check.
        for (QueryItem<Param, Result> item : collection)
        {
            String key = ((PkgKey) item.tag).key;
            ContentValues values = new ContentValues();
            values.put("pkg", key);
            values.put("time", Long.valueOf(now));
            values.put("value", item.result.message);
            valuesArray[i] = values;
            i++;
        }

        storage.insertAll(table, valuesArray);
        return true;
    }
}
