/*
 * Routes content-provider operations by URI to registered database providers. Providers and their
 * URI prefixes sit in two parallel lists at the same index. Each operation finds the first prefix
 * that starts the request URI, forwards the call and wraps the answer in a result object with
 * success set. When no prefix matches, the operation returns null instead of a result, so callers
 * can tell an unrouted URI from an operation that ran.
 */
package com.alterel.cleancloud.core.base;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.alterel.cleancloud.CheckResult;
import com.alterel.cleancloud.CountResult;
import com.alterel.cleancloud.CursorResult;
import com.alterel.cleancloud.DeleteResult;
import com.alterel.cleancloud.IContentProviderBridge;
import com.alterel.cleancloud.StringResult;
import com.alterel.cleancloud.UriResult;

import java.util.ArrayList;

public class ContentProviderRouter implements IContentProviderBridge {

    /**
     * Index i of providers serves URIs beginning with uris.get(i), and addProvider keeps both
     * lists the same length.
     */
    protected ArrayList<UriDatabaseProvider> providers = new ArrayList<UriDatabaseProvider>(1);
    protected ArrayList<Uri> uris  = new ArrayList<Uri>(1);

    public ContentProviderRouter() {
        ;
    }

    /**
     * Recreates only a list that has been set to null. Existing lists and their contents are kept,
     * and the capacity applies only to a recreated list.
     */
    public void initLists(int nCapacity)
    {
        if (null == providers)
            providers = new ArrayList<UriDatabaseProvider>(nCapacity);

        if (null == uris)
            uris = new ArrayList<Uri>(nCapacity);
    }

    public boolean addProvider(UriDatabaseProvider provider, Uri uri)
    {
        if (null == provider || null == uri)
            return false;

        initLists(1);
        providers.add(provider);
        uris.add(uri);
        return true;
    }

    /**
     * The database is wrapped in a SingleDatabaseProvider, which inserts with replace, so
     * inserting a row whose key already exists overwrites it.
     */
    public boolean addDatabase(MySQLiteDB db, Uri uri, Context context)
    {
        if (null == db || null == uri)
            return false;

        SingleDatabaseProvider provider = new SingleDatabaseProvider(context, db);
        return addProvider(provider, uri);
    }

    public UriDatabaseProvider getProvider(Uri uri)
    {
        int count = uris.size();
        for (int i = 0; i < count; i ++)
        {
            Uri prefix = uris.get(i);
            if (UriUtils.isPrefixOf(prefix, uri)) {
                return providers.get(i);
            }
        }

        return null;
    }

    @Override
    public boolean hasProvider(Uri uri)
    {
        int count = uris.size();
        for (int i = 0; i < count; i ++)
        {
            Uri prefix = uris.get(i);
            if (UriUtils.isPrefixOf(prefix, uri)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public CursorResult query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
        CursorResult result = null;
        UriDatabaseProvider provider = getProvider(uri);
        if (null != provider)
        {
            // success is true whenever a provider was found, even if that provider returned a null
            // cursor.
            result = new CursorResult();
            result.cursor = provider.query(uri, projection, where, whereArgs, sortOrder);
            result.success = true;
        }
        return result;
    }

    @Override
    public StringResult getType(Uri uri) {
        StringResult result = null;
        UriDatabaseProvider provider = getProvider(uri);
        if (null != provider)
        {
            result = new StringResult();
            result.message = provider.getType(uri);
            result.success = true;
        }
        return result;

    }

    @Override
    public UriResult insert(Uri uri, ContentValues values) {
        UriResult result = null;
        UriDatabaseProvider provider = getProvider(uri);
        if (null != provider)
        {
            result = new UriResult();
            result.uri = provider.insert(uri, values);
            result.success = true;
        }
        return result;

    }

    @Override
    public DeleteResult delete(Uri uri, String where, String[] whereArgs) {
        DeleteResult result = null;
        UriDatabaseProvider provider = getProvider(uri);
        if (null != provider)
        {
            result = new DeleteResult();
            result.count = provider.delete(uri, where, whereArgs);
            result.success = true;
        }
        return result;
    }

    @Override
    public CountResult update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        CountResult result = null;
        UriDatabaseProvider provider = getProvider(uri);
        if (null != provider)
        {
            result = new CountResult();
            result.count = provider.update(uri, values, where, whereArgs);
            result.success = true;
        }
        return result;
    }

    @Override
    public CheckResult bulkInsert(Uri uri, ContentValues[] values) {
        CheckResult result = null;
        UriDatabaseProvider provider = getProvider(uri);
        if (null != provider)
        {
            result = new CheckResult();
            // The provider's inserted count goes into errorCode, e.g. 5 for five rows, or 0 when
            // the batch failed.
            result.errorCode = provider.bulkInsert(uri, values);
            result.success = true;
        }
        return result;
    }
}
