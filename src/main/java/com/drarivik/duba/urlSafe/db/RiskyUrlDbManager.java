/*
 * Owns the two SQLite stores used for URL scanning: the url_info history database opened through
 * RiskyUrlDbHelper and the domain cache opened through DomainCacheDbHelper. Both handles are
 * opened once in the constructor of the single shared instance and released only by close().
 * Writes come in through saveUrlsToAllDbs and saveUrlsToHistoryDb, which insert risky entries into
 * url_info and upsert every entry into the cache, each store in its own transaction. Reads get SQL
 * text from the helpers, run it on the matching handle and map cursor rows into UrlRecord objects,
 * keyed by domain for the cache and in cursor order for history.
 */
package com.drarivik.duba.urlSafe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.util.DebugLog;
import com.drarivik.duba.urlSafe.BrowserType;
import com.drarivik.duba.urlSafe.IRiskyUrlHistoryScanner.ClearHistoryCallback;
import com.drarivik.duba.urlSafe.UrlCount;
import com.drarivik.duba.urlSafe.UrlInfo;
import ks.cm.antivirus.configmanager.ConfigCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RiskyUrlDbManager implements IRiskyUrlDBMgr {
	
    private final static String TAG = "RiskyUrlDBMgr";

    /**
     * Created lazily by getInstance. close() does not reset it, so later getInstance calls return
     * the same object with its handles set to null.
     */
    private static RiskyUrlDbManager instance = null;
    private SQLiteDatabase riskyUrlDb;
    private SQLiteDatabase domainCacheDb;
    private RiskyUrlDbHelper riskyUrlHelper;
    private DomainCacheDbHelper domainCacheHelper;
    private final Context context;
    /**
     * Maximum number of records passed to each QueryDBCallback.onBatch call.
     */
    private final int batchSize = 100;


    /**
     * Opens both databases immediately. If initDatabases throws, the exception leaves getInstance
     * before instance is assigned, so the next call tries again.
     */
    private RiskyUrlDbManager(final Context context) {
        this.context = context;
        initDatabases();
    }

    /**
     * Only the context from the first successful call is kept; later arguments are ignored while
     * the instance exists.
     */
    public static IRiskyUrlDBMgr getInstance(final Context context) {
        if (instance == null) {
            instance = new RiskyUrlDbManager(context);
        }
        return instance;
    }

    @Override
    public Map<String, UrlRecord> queryDomains(List<com.drarivik.duba.urlSafe.UrlRecord> urlList) {
        String queryItem = buildInClause(urlList);
        return queryDomainDb(queryItem);
    }

    private String buildInClause(List<com.drarivik.duba.urlSafe.UrlRecord> urlList) {
        StringBuilder queryString = new StringBuilder();
        queryString.append("(");
        for (com.drarivik.duba.urlSafe.UrlRecord info : urlList) {
            queryString.append("'");
            // Quotes are doubled so a domain cannot break out of the SQL literal
            queryString.append(extractDomain(info.url).replace("'", "''"));
            queryString.append("',");
        }
        // Drops the comma left after the last quoted host before the closing parenthesis is added.
        queryString.deleteCharAt(queryString.length() - 1);
        queryString.append(")");
        return queryString.toString();
    }

    /**
     * Deletes history for one browser type inside a transaction. For BrowserType.All the helper's
     * create statements run in the same transaction, so an error in either step rolls both back.
     * Success is only logged; the callback hears only of failures.
     */
    @Override
    public void clearHistory(BrowserType browserType, ClearHistoryCallback callback) {
        try {
            riskyUrlDb.beginTransaction();
            riskyUrlDb.execSQL(riskyUrlHelper.buildClearSql(browserType));
            if (browserType == BrowserType.All) {
                List<String> tableStatements = riskyUrlHelper.createTableStatements();
                for (String sql : tableStatements) {
                    riskyUrlDb.execSQL(sql);
                }
            }
            riskyUrlDb.setTransactionSuccessful();
            DebugLog.log(TAG, "[RiskyUrlDBManager]clearDB OK");
        } catch (Exception e) {
            DebugLog.log(TAG, "[RiskyUrlDBManager]clearDB err:" + e.toString());
            callback.onClearFailed(e);
        } finally {
            riskyUrlDb.endTransaction();
        }
    }

    @Override
    public void clearExpiredCache(long timestamp, long safeCacheTime, long riskyCacheTime) {
        DebugLog.log(TAG, "[RiskyUrlDBManager]clearExpiredCahce start, currentTime:" + timestamp);
        List<String> clearSqlList = domainCacheHelper.buildClearExpiredSql(timestamp, safeCacheTime, riskyCacheTime);
        try {
            domainCacheDb.beginTransaction();

            for (String clearExpiredSql : clearSqlList) {
                Cursor cursor = null;
                // rawQuery is used here for a DELETE, and the statement takes effect only when the
                // cursor is stepped, which the moveToFirst call below does before close.
                cursor = domainCacheDb.rawQuery(clearExpiredSql, null);
                if (cursor == null) {
                    DebugLog.log(TAG, "[RiskyUrlDBManager][clearExpiredCahce]Err, cursor is null" + ". sql:" + clearExpiredSql);
                    continue;
                }
                cursor.moveToFirst();
                cursor.close();
            }
            domainCacheDb.setTransactionSuccessful();
            DebugLog.log(TAG, "[RiskyUrlDBManager]clearExpiredCahce OK");
        } catch (Throwable e) {
            DebugLog.log(TAG, "[RiskyUrlDBManager][clearExpiredCahce]Err, exception:" + e.toString());
        } finally {
            domainCacheDb.endTransaction();
        }
    }

    @Override
    public void close() {
        if (riskyUrlDb != null) {
            riskyUrlDb.close();
            riskyUrlDb = null;
        }
        if (domainCacheDb != null) {
            domainCacheDb.close();
            domainCacheDb = null;
        }
        if (null != riskyUrlHelper) {
            riskyUrlHelper.close();
            riskyUrlHelper = null;
        }
        if (null != domainCacheHelper) {
            domainCacheHelper.close();
            domainCacheHelper = null;
        }
    }

    @Override
    public void saveUrlsToAllDbs(List<UrlInfo> urlList) {
        DebugLog.log(TAG, "updateUrlToCacheAndHistoryDB start");
        updateRiskyUrlDb(urlList);
        updateDomainCacheDb(urlList);
    }

    @Override
    public void saveUrlsToHistoryDb(List<UrlInfo> urlList) {
        DebugLog.log(TAG, "updateUrlToHistoryDB start");
        updateRiskyUrlDb(urlList);
    }

    /**
     * Opens each store only if both its handle and its helper are null. A failure closes whatever
     * is already open and rethrows, and a null handle is turned into a NullPointerException so it
     * takes the same path.
     */
    private void initDatabases() {
        DebugLog.log(TAG, "[RiskyUrlDBManager]initDB start");
        if (riskyUrlDb == null && riskyUrlHelper == null) {
            try {
                riskyUrlHelper = new RiskyUrlDbHelper(context);
                riskyUrlDb = riskyUrlHelper.getWritableDatabase();
                if (null == riskyUrlDb) {
                    throw new NullPointerException();
                }
            } catch (Exception ex) {
                DebugLog.log(TAG, "[RiskyUrlDBManager]initDB mRiskyUrlDB error" + ex.toString());
                close();
                throw ex;
            }
        }

        if (domainCacheDb == null && domainCacheHelper == null) {
            try {
                domainCacheHelper = new DomainCacheDbHelper(context);
                domainCacheDb = domainCacheHelper.getWritableDatabase();
                // DomainCacheDbHelper.getWritableDatabase swallows open errors and can return
                // null, so this check is what turns such a failure into an exception.
                if (null == domainCacheDb) {
                    throw new NullPointerException();
                }
            } catch (Exception ex) {
                DebugLog.log(TAG, "[RiskyUrlDBManager]initDB mDomainCacheDB error" + ex.toString());
                close();
                throw ex;
            }
        }
    }

    @Override
    public String extractDomain(final String url) {
        String domainName = "";
        if (url != null && url.length() != 0) {
            int startMark = url.indexOf("//");

            if (startMark == -1)
                startMark = 0;
            else
                startMark += 2;

            int endMark = url.indexOf('/', startMark);

            if (endMark < 0)
                endMark = url.length();

            // In a URL containing //, the colon search starts after it, so the scheme's own colon
            // is not taken as a port mark.
            int portMark = url.indexOf(':', startMark);
            if (portMark > 0 && portMark < endMark)
                endMark = portMark;

            domainName = url.substring(startMark, endMark);
        }
        return domainName;
    }

    /**
     * Returns null when given an empty string, the rows found keyed by domain on success, and a
     * new ConfigCache map when the query throws.
     */
    private Map<String, UrlRecord> queryDomainDb(String domainName) {
        Map<String, UrlRecord> mapUrlInfo = null;

        Cursor cursor = null;
        DebugLog.log(TAG, "[RiskyUrlDBManager]queryDomianDBImp start ");
        if (!domainName.equals("")) {
            try {
                String sqlWhere = DomainCacheDbHelper.DOMAIN_COLUMN + " in "
                        + domainName;
                cursor = domainCacheDb.query(DomainCacheDbHelper.DOMAIN_INFO_TABLE,
                        null, sqlWhere, null, null, null, null);
                mapUrlInfo = readDomainCursor(cursor);
            } catch (Exception e) {
                DebugLog.log(TAG, "[RiskyUrlDBManager]queryDomianDBImp err: " + e.toString());
                mapUrlInfo = new ConfigCache<>();
            } finally {
                if (null != cursor)
                    cursor.close();
            }
        }
        return mapUrlInfo;
    }

    ///相当于更新到urlinfo表里
    private void updateRiskyUrlDb(List<UrlInfo> urlinfoList) {
        DebugLog.log(TAG, "[RiskyUrlDBManager]updateToRiskyDB start");

        try {
            riskyUrlDb.beginTransaction();
            for (UrlInfo urlInfo : urlinfoList) {

                if (!urlInfo.urlType.isKnownType() && !urlInfo.fishType.isRisky()) {
                    continue;
                }

                ContentValues cv = new ContentValues();
                cv.put("url", urlInfo.url);
                cv.put("url_type", Integer.valueOf(urlInfo.urlType.code));
                cv.put("fish_type", Integer.valueOf(urlInfo.fishType.code));
                cv.put("agent", urlInfo.agent);
                cv.put("last_query_time", Long.valueOf(urlInfo.lastQueryTime));
                // Uses insert, not insertWithOnConflict as the cache does, so how duplicates are
                // handled depends on the url_info schema.
                riskyUrlDb.insert("url_info", null, cv);
            }
            riskyUrlDb.setTransactionSuccessful();
            DebugLog.log(TAG, "[RiskyUrlDBManager]updateToRiskyDB OK");
        } catch (Throwable e) {
            DebugLog.log(TAG, "[RiskyUrlDBManager]updateToRiskyDB error:" + e.toString());
        } finally {
            riskyUrlDb.endTransaction();
        }
    }

    /**
     * Writes every entry with no risk filter, keyed by extracted host, in one transaction. An
     * error rolls back the whole list.
     */
    private void updateDomainCacheDb(List<UrlInfo> urlinfoList) {
        try {
            DebugLog.log(TAG, "[RiskyUrlDBManager]updateToCacheDB start");
            domainCacheDb.beginTransaction();
            for (UrlInfo urlInfo : urlinfoList) {

                ContentValues cv = new ContentValues();
                cv.put(DomainCacheDbHelper.DOMAIN_COLUMN, extractDomain(urlInfo.url));
                cv.put(DomainCacheDbHelper.URL_TYPE_COLUMN, Integer.valueOf(urlInfo.urlType.code));
                cv.put(DomainCacheDbHelper.FISH_TYPE_COLUMN, Integer.valueOf(urlInfo.fishType.code));
                cv.put(DomainCacheDbHelper.LAST_QUERY_TIME_COLUMN, Long.valueOf(urlInfo.lastQueryTime));

                domainCacheDb.insertWithOnConflict(DomainCacheDbHelper.DOMAIN_INFO_TABLE,
                        null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            domainCacheDb.setTransactionSuccessful();
            DebugLog.log(TAG, "[RiskyUrlDBManager]updateToCacheDB OK");
        } catch (Throwable e) {
            DebugLog.log(TAG, "[RiskyUrlDBManager]updateToCacheDB error:" + e.toString());
        } finally {
            domainCacheDb.endTransaction();
        }
    }

    /**
     * Logs each database's path and the row count of its main table.
     */
    private void showDbInfo() {
        DebugLog.log(TAG, "[RiskyUrlDBManager]showDBInfo start =================== ");
        try {
            DebugLog.log(TAG, "[RiskyUrlDBManager]Cache DB path :" + domainCacheDb.getPath());
            Cursor cc = domainCacheDb.rawQuery("select * from "
                    + DomainCacheDbHelper.DOMAIN_INFO_TABLE, null);
            if (cc != null) {
                // getCount runs the full select to count the rows, so this walks the entire table.
                DebugLog.log(TAG, "[RiskyUrlDBManager]Cache DB row count :" + cc.getCount());
                cc.close();
            }

            DebugLog.log(TAG, "[RiskyUrlDBManager]Cache DB path :" + riskyUrlDb.getPath());
            Cursor cr = riskyUrlDb.rawQuery("select * from url_info", null);
            if (cr != null) {
                DebugLog.log(TAG, "[RiskyUrlDBManager]Risky url DB row count :" + cr.getCount());
                cr.close();
            }
        } catch (Exception ex) {
            DebugLog.log(TAG, "[RiskyUrlDBManager]showDBInfo err:" + ex.toString());
        }
        DebugLog.log(TAG, "[RiskyUrlDBManager]showDBInfo end =================== ");
    }

    /**
     * Reads the cursor on the calling thread and delivers rows to the callback in batches,
     * returning nothing.
     */
    @Override
    public void queryHistoryAsync(BrowserType browserType,
                                             long startTimestamp, long endTimestamp, int count, RiskType riskType, final QueryDBCallback callback) {
        String sql = riskyUrlHelper.buildSelectQuery(browserType, startTimestamp, endTimestamp, count, riskType);
        readHistoryCursor(sql, callback);
    }

    @Override
    public List<UrlRecord> queryHistory(BrowserType browserType,
                                                  long startTimestamp, long endTimestamp, int count, RiskType riskType) {
        String sql = riskyUrlHelper.buildSelectQuery(browserType, startTimestamp, endTimestamp, count, riskType);
        // With a null callback, every row stays in the returned list.
        return readHistoryCursor(sql, null);
    }

    /**
     * Maps each cache row to a UrlRecord keyed by its domain; an empty or null cursor gives an
     * empty map.
     */
    private Map<String, UrlRecord> readDomainCursor(final Cursor cursor) {
        Map<String, UrlRecord> resultList = new HashMap<String, UrlRecord>();

        if (!hasRows(cursor)) {
            DebugLog.log(TAG, "[RiskyUrlDBManager]traverseCacheDBItem cursor has no content");
            return resultList;
        }

        while (cursor.moveToNext()) {
            UrlRecord urlRecord = new UrlRecord();
            int index;

            index = cursor.getColumnIndex(DomainCacheDbHelper.DOMAIN_COLUMN);
            if (index > -1)
                urlRecord.domain = cursor.getString(index);

            index = cursor.getColumnIndex(DomainCacheDbHelper.URL_TYPE_COLUMN);
            if (index > -1)
                urlRecord.urlType = cursor.getInt(index);

            index = cursor.getColumnIndex(DomainCacheDbHelper.FISH_TYPE_COLUMN);
            if (index > -1)
                urlRecord.fishType = cursor.getInt(index);

            index = cursor.getColumnIndex(DomainCacheDbHelper.LAST_QUERY_TIME_COLUMN);
            if (index > -1) {
                urlRecord.lastQueryTime = cursor.getLong(index);
                // The cache has no visit column, so visitTime is set to the last query time.
                urlRecord.visitTime = urlRecord.lastQueryTime;
            }

            resultList.put(urlRecord.domain, urlRecord);

        }
        return resultList;
    }

    /**
     * Runs the select on the history database. Without a callback all rows are returned in one
     * list; with one, rows go out in batches of batchSize and the returned list ends empty. For
     * 250 rows that is onBatch with 100, 100 and 50 records, then onTotalCount(250).
     */
    private List<UrlRecord> readHistoryCursor(String sql, final QueryDBCallback callback) {
        Cursor cursor;
        cursor = riskyUrlDb.rawQuery(sql, null);

        List<UrlRecord> resultList = new ArrayList<UrlRecord>();

        if (!hasRows(cursor)) {
            DebugLog.log(TAG, "[RiskyUrlDBManager]traverseHistoryDBItem cursor has no content");
            if (callback == null) {
                if (cursor != null) {
                    cursor.close();
                }
                return resultList;
            } else {
                // With a callback, onError is reported and processing continues, so an empty
                // cursor then leads to onTotalCount(0) and close.
                callback.onError(new Exception("No content in DB"));
            }
        }

        int count = 0;
        while (cursor.moveToNext()) {
            UrlRecord urlRecord = new UrlRecord();
            int index;

            index = cursor.getColumnIndex("url");
            if (index > -1)
                urlRecord.domain = cursor.getString(index);

            index = cursor.getColumnIndex("agent");
            if (index > -1)
                urlRecord.agent = cursor.getString(index);

            index = cursor.getColumnIndex("last_query_time");
            if (index > -1)
                urlRecord.lastQueryTime = cursor.getLong(index);

            index = cursor.getColumnIndex("visit_time");
            if (index > -1)
                urlRecord.visitTime = cursor.getLong(index);

            index = cursor.getColumnIndex("url_type");
            if (index > -1)
                urlRecord.urlType = cursor.getInt(index);

            index = cursor.getColumnIndex("fish_type");
            if (index > -1)
                urlRecord.fishType = cursor.getInt(index);

            resultList.add(urlRecord);

            // Sending and clearing happen only when a callback exists; without one the list keeps
            // growing past batchSize.
            if (resultList.size() == batchSize) {
                if (callback != null) {
                    callback.onBatch(resultList);
                    count += resultList.size();
                    resultList.clear();
                }
            }
        }

        // Flushes the final partial batch.
        if (resultList.size() > 0) {
            if (callback != null) {
                callback.onBatch(resultList);
                count += resultList.size();
                resultList.clear();
            }
        }

        if (callback != null) {
            callback.onTotalCount(count);
        }

        cursor.close();
        return resultList;
    }

    @Override
    public UrlCount getRiskyTypeResult(BrowserType browserType) {
        UrlCount result = new UrlCount();

        result.xxxCount = queryRiskyTypeCount(browserType, RiskType.XXX, "url_type");
        result.financialCount = queryRiskyTypeCount(browserType, RiskType.FINANCIAL, "url_type");
        result.medicalCount = queryRiskyTypeCount(browserType, RiskType.MEDICAL, "url_type");

        DebugLog.log(TAG, "[RiskyUrlDBManager]getScannedResultForRiskyType " + result.toString());
        return result;
    }

    /**
     * Runs the helper's count query with zero times and limit, and reads the first column of the
     * first row. A null cursor or any exception yields 0.
     */
    private int queryRiskyTypeCount(BrowserType browserType, RiskType riskType, String columnInfo) {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = riskyUrlDb.rawQuery(riskyUrlHelper.buildCountQuery(browserType, 0L, 0L, 0, riskType, columnInfo), null);

            if (cursor == null) {
                return 0;
            }
            if (cursor.getCount() > 0 && cursor.getColumnNames().length > 0) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(cursor.getColumnNames()[0]);
                if (index > -1) {
                    count = cursor.getInt(index);
                }
            }
        } catch (Exception e) {
            count = 0;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return count;
    }

    /**
     * False for a null cursor, for zero rows or for an exception from getCount.
     */
    private boolean hasRows(final Cursor cursor) {
        boolean b = false;

        try {
            if (null != cursor && cursor.getCount() > 0)
                b = true;
        } catch (Exception e) {

        }

        return b;
    }
}
