/*
 * Local cache layer of the simple query. loadAndStore copies items into the session store, then
 * fills them from the SQLite cache table, marking each found item as served from cache and
 * flagging stale rows for a refresh. saveResults persists server results through the writer.
 * activeCount tracks loadAndStore calls in progress, so resetIfIdle closes both databases only
 * when none is running.
 */
package com.alterel.cleancloud.core.simplequery;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.alterel.cleancloud.core.base.CloudSession;
import com.alterel.cleancloud.core.base.DbHandle;
import com.alterel.cleancloud.core.util.LocaleUtils;
import com.alterel.cleancloud.core.util.SqlUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

class SimpleQueryManager<Param, Result>
{

    public static final long ONE_DAY_MILLIS = 0x5265c00L;
    private static final String TAG = "KAppInfoLocalQuery";
    private AtomicInteger activeCount;
    private long cacheExpireMillis;
    private CloudSession cacheStore;
    private SimpleQueryDbHelper dbHelper;
    private SimpleQueryHandler<Param, Result> handler;
    private String language;
    private String locale;
    private long shortExpireMillis;
    private SimpleQueryWriter<Param, Result> writer;

    public SimpleQueryManager(Context context, QueryConfig config, SimpleQueryHandler<Param, Result> handler)
    {
        // Seven days (604800000 ms) for ordinary rows, and two days (172800000 ms) for rows whose
        // result code is 2.
        cacheExpireMillis = 604800000L;
        shortExpireMillis = 172800000L;
        locale = "en";
        language = "en";
        activeCount = new AtomicInteger();
        this.handler = handler;
        dbHelper = new SimpleQueryDbHelper(context, config);
        cacheStore = new CloudSession(context, config.getRequestParams(), config.getVersion());
        dbHelper.setEnabled(true);
        cacheStore.setEnabled(true);
        writer = new SimpleQueryWriter<>(context, config, dbHelper);
    }

    /**
     * A zero clock or zero write time counts as fresh. Otherwise a row is fresh only if it was
     * written in the past and is younger than the window. For example, a row 3 days old is fresh
     * with code 0 (under 7 days) but expired with code 2 (over 2 days). A write time later than
     * now counts as expired.
     */
    private boolean isExpired(long now, long time, int code)
    {
        while (0L == now || 0L == time || now > time && now - time < (code != 2 ? cacheExpireMillis : shortExpireMillis)) 
        {
            return false;
        }
        return true;
    }

    private boolean queryDatabase(DbHandle dbHandle, Collection<QueryItem<Param, Result>> collection, int stage)
    {
        if (dbHandle == null)
        {
            return false;
        }
        SQLiteDatabase database = dbHandle.database;
        if (database == null)
        {
            return false;
        }
        if (collection == null || collection.size() == 0)
        {
            return false;
        }
        Cursor cursor = null;
        // Maps each package key to its item, so cursor rows, which carry only pkg, can be matched
        // back.
        HashMap<String, QueryItem<Param, Result>> map = new HashMap<>(collection.size());
        for (QueryItem<Param, Result> item : collection)
        {
            // Items in phase 0 are looked up only when their result code is 0 or 3; a phase-0 item
            // with no result is skipped.
            if (item.phase == 0 && (item.result == null || item.result.code != 3) && (item.result == null || item.result.code != 0))
            {
                continue;
            }
            map.put(((PkgKey) item.tag).key, item);
        }
        int index = 0;
        String sqlPrefix = "select time, value ,pkg from " + QueryConfig.getCacheName() + " where pkg in ";
        // the keys are queried in chunks of 96 per statement
        while (true)
        {
            // Returns the index-th chunk of up to 96 keys. It gives null once the keys run out,
            // which ends the loop with true.
            String inClause = SqlUtils.buildInClause(map.keySet(), 96, index);
            index++;
            if (inClause == null)
            {
                return true;
            }
            try
            {
                cursor = database.rawQuery(sqlPrefix + inClause, null);
                if (cursor != null && cursor.getCount() != 0)
                {
                    while (cursor.moveToNext())
                    {
                        QueryItem<Param, Result> item = map.get(cursor.getString(2));
                        long time = cursor.getLong(0);
                        String value = cursor.getString(1);
                        // The cached value is decoded into the item's existing result before
                        // expiry is judged on that result's code.
                        handler.queryByKey(value, item.result);
                        long now = System.currentTimeMillis();
                        // Phase 0 plus the caller's stage mark the item as answered from cache.
                        // pending asks for a server refresh when the row has expired.
                        item.phase = 0;
                        item.stage = stage;
                        item.pending = isExpired(now, time, item.result.code);
                    }
                }
            }
            catch (SQLiteException e)
            {
                // A failing chunk is logged and skipped; later chunks are still tried, and the
                // method still returns true.
                e.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
    }

    public void clearCaches()
    {
        dbHelper.closeDatabase();
        cacheStore.closeDatabase();
    }

    public String getLanguage()
    {
        return language;
    }

    public String getLocale()
    {
        return locale;
    }

    public boolean loadAndStore(Collection<QueryItem<Param, Result>> collection)
    {
        // Counted before the databases are opened and uncounted in finally, so resetIfIdle sees
        // this call as active the whole time.
        activeCount.incrementAndGet();
        DbHandle dbHandle = dbHelper.acquireDatabase();
        DbHandle cacheHandle = cacheStore.acquireDatabase();
        try
        {
            // When enabled, the items are written to the session store before the database read
            // fills in their results.
            if (QueryConfig.isEnabled())
            {
                handler.writeToCache(cacheHandle, collection);
            }
            // Stage 3 is recorded on every item found here. The outcome of the read is not
            // reported, and the method returns true regardless.
            queryDatabase(dbHandle, collection, 3);
        }
        finally
        {
            dbHelper.releaseDatabase(dbHandle);
            cacheStore.releaseDatabase(cacheHandle);
            activeCount.decrementAndGet();
        }
        return true;
    }

    public boolean resetIfIdle()
    {
        // Returns false without closing anything while any loadAndStore call is in progress.
        if (activeCount.get() <= 0)
        {
            clearCaches();
            return true;
        } else
        {
            return false;
        }
    }

    public void setCacheExpire(long millis)
    {
        // Zero is ignored, keeping the current seven-day window; the two-day window for code 2 is
        // unaffected.
        if (millis != 0L)
        {
            cacheExpireMillis = millis;
        }
    }

    public void setCacheExpireMillis(long millis)
    {
        if (millis != 0L)
        {
            cacheExpireMillis = millis;
        }
    }

    public boolean setLanguage(String lang)
    {
        if (TextUtils.isEmpty(lang))
        {
            return false;
        } else
        {
            // Stored normalized. Empty or null input leaves the current language unchanged and
            // returns false.
            language = LocaleUtils.normalizeLanguage(lang);
            return true;
        }
    }

    public boolean saveResults(Collection<QueryItem<Param, Result>> collection)
    {
        if (collection != null && !collection.isEmpty())
        {
            // The whole collection goes to the writer as one batch; an empty or null collection
            // returns false.
            writer.insertValues(collection);
            return true;
        } else
        {
            return false;
        }
    }

}
