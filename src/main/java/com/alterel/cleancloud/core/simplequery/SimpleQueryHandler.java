/*
 * Abstract codec that a concrete query plugs in. It maps a parameter to its PkgKey, builds request
 * bytes from items and client fields, and parses the server reply into the items' results. It also
 * rebuilds a result from a cached value string and writes items into a cache database.
 */
package com.alterel.cleancloud.core.simplequery;

import com.alterel.cleancloud.core.base.DbHandle;
import com.alterel.cleancloud.core.util.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.util.Collection;

public abstract class SimpleQueryHandler<Param, Result>
{

    /**
     * The key decoding overwrites the caller's array, so the bytes cannot be reused as raw data
     * afterwards. Null data yields null without using the key.
     */
    protected String decodeString(byte[] data, byte[] key)
    {
        String s = null;
        if (data != null)
        {
            // decodes the buffer in place before reading it as text
            ByteUtils.decode(data, 0, data.length, key);
            try
            {
                s = new String(data, "utf-8");
            }
            catch (UnsupportedEncodingException e)
            {
                // UTF-8 is a charset every Java platform supports, so this branch only logs and
                // returns null.
                e.printStackTrace();
                s = null;
            }
        }
        return s;
    }

    public abstract PkgKey createKey(Param param);

    public abstract boolean parseResponse(byte[] data, byte[] key, Collection<QueryItem<Param, Result>> items);

    public abstract boolean queryByKey(String value, QueryResult<Result> result);

    public abstract void writeToCache(DbHandle dbHandle, Collection<QueryItem<Param, Result>> items);

    public abstract byte[] buildRequest(Collection<QueryItem<Param, Result>> items, short clientType, int clientVersion, short regionCode, 
            byte[] deviceId, byte[] encodeKey, byte[] extraData);
}
