/*
 * Opens the SQLite file that caches per-domain verdicts and supplies the SQL used on it. When the
 * file is first created, onCreate runs the table, index and version-table statements from
 * buildCreateStatements inside one transaction. RiskyUrlDbManager then calls getWritableDatabase,
 * which deletes the file and reopens it once when opening fails with SQLException. The expiry and
 * drop statements are only returned as text here, for the caller to execute on the handle it
 * holds.
 */
package com.drarivik.duba.urlSafe.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alterel.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

final class DomainCacheDbHelper extends SQLiteOpenHelper {
    /**
     * File name passed to the base helper, and also to deleteDatabase when the file cannot be
     * opened.
     */
    protected static final String DB_NAME = "common_rdc_u.db";
    //表及字段名字
    protected static final String DOMAIN_INFO_TABLE = "domain_info";
    /**
     * Primary key of domain_info, so the table holds at most one row per host string.
     */
    protected static final String DOMAIN_COLUMN = "domain";
    protected static final String LAST_QUERY_TIME_COLUMN = "last_query_time";
    protected static final String URL_TYPE_COLUMN = "url_type";
    protected static final String IDX_URL_TYPE = "idx_url_type";
    protected static final String FISH_TYPE_COLUMN = "fish_type";
    protected static final String IDX_FISH_TYPE = "idx_fish_type";
    //数据库版本
    private final static int DB_VERSION = 1;
    private static final String VERSION_TABLE = "domain_info_version";
    private static final String VERSION_COLUMN = "version";
    //Debug信息，用于区分信息来源
    private static final String LOG_TAG = "RiskyDomainCacheDBHelper";
    /**
     * Kept only so getWritableDatabase can delete the database file during recovery.
     */
    private Context context;
    /**
     * Last handle obtained. If both open attempts fail it is returned unchanged, which is null
     * when no earlier call succeeded.
     */
    private SQLiteDatabase writableDb;

    public DomainCacheDbHelper(final Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Runs every create statement in one transaction. A failure is only logged, and because
     * setTransactionSuccessful is then skipped, endTransaction rolls the whole set back instead of
     * leaving part of the schema.
     */
    private void createTables(SQLiteDatabase db) {
        try {
            DebugLog.logDebug(LOG_TAG, "[createDB]Start url cache");
            List<String> tableStatements = buildCreateStatements();
            db.beginTransaction();
            for (String sql : tableStatements) {
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
            DebugLog.logDebug(LOG_TAG, "[createDB]SUCCESS " + db.getPath());
        } catch (Throwable e) {
            DebugLog.logDebug(LOG_TAG, "[createDB]fail, e:" + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * No upgrade steps, so raising DB_VERSION alone leaves existing tables and rows untouched.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    /**
     * Plain DROP TABLE without IF EXISTS, so executing it fails when domain_info is absent.
     */
    public String getDropTableSql() {
        return new StringBuilder()
                .append("DROP TABLE ")
                .append(DOMAIN_INFO_TABLE)
                .toString();
    }

    /**
     * On SQLException the file is deleted and opened once more, which re-runs onCreate on the new
     * empty file and discards all cached domains. Any other exception is swallowed and the
     * previous handle is returned.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            writableDb = super.getWritableDatabase();
        } catch (SQLException e) {
            try {
                context.deleteDatabase(DB_NAME);
                writableDb = super.getWritableDatabase();
            } catch (SQLException sqlException1) {
            } catch (Exception e1) {
            }
        } catch (Exception e) {
        }
        return writableDb;
    }

    /**
     * Statement order matters because the table must exist before its two indexes. The CREATE
     * INDEX statements lack IF NOT EXISTS, so the list succeeds only where those indexes do not
     * exist yet, as on a freshly created file.
     */
    private List<String> buildCreateStatements() {
        List<String> statements = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        /**
         +-------------+---------+-------------+--------------+
         | domain      | TEXT    | NULL        | 0            |
         +-------------+---------+-------------+--------------+
         | last_query_time    | BIGINT | NULL        | 0            |
         +-------------+---------+-------------+--------------+
         | url_type    | INTEGER | NULL        | 0            |
         +-------------+---------+-------------+--------------+
         | fish_type  | INTEGER | NULL        | 0            |
         +-------------+---------+-------------+--------------+
         PRIMARY KEY(domain)
         */
        sb.append("CREATE TABLE IF NOT EXISTS ")
                .append(DOMAIN_INFO_TABLE)
                .append(" (")
                .append(DOMAIN_COLUMN).append(" TEXT PRIMARY KEY,")
                .append(LAST_QUERY_TIME_COLUMN).append(" BIGINT,")
                .append(URL_TYPE_COLUMN).append(" INTEGER,")
                .append(FISH_TYPE_COLUMN).append(" INTEGER")
                .append(")");
        statements.add(sb.toString());
        sb.delete(0, sb.length());

        sb.append("CREATE INDEX ")
                .append(IDX_URL_TYPE)
                .append(" ON ")
                .append(DOMAIN_INFO_TABLE)
                .append(" (")
                .append(URL_TYPE_COLUMN)
                .append(")");

        statements.add(sb.toString());
        sb.delete(0, sb.length());

        sb.append("CREATE INDEX ")
                .append(IDX_FISH_TYPE)
                .append(" ON ")
                .append(DOMAIN_INFO_TABLE)
                .append(" (")
                .append(FISH_TYPE_COLUMN)
                .append(")");

        statements.add(sb.toString());
        sb.delete(0, sb.length());
        // The version table has a single INTEGER column, and no rows are written to it here.
        statements.add(sb.append("CREATE TABLE IF NOT EXISTS ").append(VERSION_TABLE).append(" (").append(VERSION_COLUMN).append(" INTEGER").append(")")
                .toString());
        return statements;
    }

    /**
     * Two DELETEs, one for url_type 1 removing rows whose last_query_time is below
     * timestamp - riskyCacheTime, and one for url_type 0 removing rows below timestamp - safeCacheTime.
     * For example, timestamp 10000 and safeCacheTime 3000 remove url_type 0 rows queried before 7000.
     * The cutoff is a long concatenated into
     * the text.
     */
    public List<String> buildClearExpiredSql(long timestamp, long safeCacheTime, long riskyCacheTime) {
        List<String> statements = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        /**
         "DELETE FROM domain_info WHERE url_type = 1 AND last_query_time < $timestamp - $riskyCacheTime";
         "DELETE FROM domain_info WHERE url_type = 0 AND last_query_time < $timestamp - $safeCacheTime";
         */
        sb.append("DELETE FROM ")
                .append(DOMAIN_INFO_TABLE)
                .append(" WHERE ")
                .append(URL_TYPE_COLUMN).append(" = 1")
                .append(" AND ")
                .append(LAST_QUERY_TIME_COLUMN).append(" < ")
                .append(timestamp - riskyCacheTime);
        statements.add(sb.toString());
        sb.delete(0, sb.length());
        // Only url_type 1 and url_type 0 rows expire; rows with any other url_type are never
        // deleted by these statements.
        statements.add(sb.append("DELETE FROM ").append(DOMAIN_INFO_TABLE).append(" WHERE ").append(URL_TYPE_COLUMN).append(" = 0").append(" AND ").append(LAST_QUERY_TIME_COLUMN).append(" < ").append(timestamp - safeCacheTime).toString());
        return statements;
    }

}
