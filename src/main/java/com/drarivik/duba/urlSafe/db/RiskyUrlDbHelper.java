/*
 * Keeps a SQLite history of risky URLs in table url_info (URL, browser agent, query and visit
 * timestamps, url_type and fish_type codes, each code column indexed) plus a one-column version
 * table. The framework calls onCreate on a new file, which runs every statement from
 * createTableStatements inside one transaction, while onUpgrade does nothing. getWritableDatabase
 * deletes the database file and retries once when opening fails with SQLException. The public
 * build methods only return SQL text for callers to run; the count and select queries share
 * buildFilteredSql, which appends time, risk-type and browser conditions and an optional LIMIT.
 */
package com.drarivik.duba.urlSafe.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alterel.util.DebugLog;
import com.drarivik.duba.urlSafe.BrowserType;
import com.drarivik.duba.urlSafe.PageType;
import com.drarivik.duba.urlSafe.SafetyLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * 风险站点历史记录数据库
 */
final class RiskyUrlDbHelper extends SQLiteOpenHelper {

    /**
     * log日志Tag
     */
    private final static String logTag = "RiskyUrlHistoryDBHelper";

    /**
     * 危险ＵＲＬ历史记录数据库名称
     */
    protected final static String databaseName = "common_ruh_u.db";
    /**
     * 危险ＵＲＬ历史记录数据库版本号
     **/
    private final static int databaseVersion = 1;

    /**
     * 危险URL历史信息表名
     **/
    protected final static String tableName = "url_info";
    /**
     * URL列
     */
    protected final static String urlColumn = "url";
    /**
     * 网页名称列
     */
    protected final static String titleColumn = "title";
    /**
     * 浏览器类型列
     */
    protected final static String agentColumn = "agent";
    /**
     * url查询的时间戳
     */
    protected final static String lastQueryTimeColumn = "last_query_time";
    /**
     * 地址访问时间戳
     */
    protected final static String visitTimeColumn = "visit_time";
    /**
     * URL类型列
     */
    protected final static String urtTypeColumn = "url_type";
    /**
     * URL类型索引
     */
    protected final static String urlTypeIndex = "idx_url_type";
    /**
     * 鱼类型列
     */
    protected final static String fishTypeColumn = "fish_type";
    /**
     * 鱼类型索引
     */
    protected final static String fishTypeIndex = "idx_fish_type";

    /**
     * 数据库版本表名
     */
    protected final static String versionTableName = "url_info_version";

    /**
     * 版本号列
     */
    protected final static String versionColumn = "version";


    /**
     * Kept only so getWritableDatabase can delete the database file by name after a failed open.
     */
    private Context context;
    /**
     * Last handle returned by getWritableDatabase; if both open attempts fail it is returned
     * unchanged, so callers can get null or an earlier handle.
     */
    private SQLiteDatabase database;

    /**
     * 构造方法
     */
    public RiskyUrlDbHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * With databaseVersion fixed at 1, a new file goes through onCreate instead, so this method is
     * not reached while the version stays 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            database = super.getWritableDatabase();
        } catch (SQLException e) {
            // On SQLException the file is treated as unusable: it is deleted and opened once more,
            // which rebuilds the schema through onCreate. Any other exception, or a second
            // failure, is swallowed.
            try {
                //删除数据库文件
                context.deleteDatabase(databaseName);
                database = super.getWritableDatabase();
            } catch (SQLException sqEx) {
            } catch (Exception ex) {

            }
        } catch (Exception e) {

        }
        return database;
    }

    /**
     * 创建表及索引
     */
    private void createTables(SQLiteDatabase db) {
        try {
            DebugLog.info(logTag, "[createDB]Start url history");
            List<String> sqls = createTableStatements();
            // All statements share one transaction; if any fails, setTransactionSuccessful is
            // skipped and endTransaction in finally rolls back the whole set, so no partial schema
            // is kept.
            db.beginTransaction();
            for (String sql : sqls) {
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
            DebugLog.info(logTag, "[createDB]SUCCESS " + db.getPath());
        } catch (Throwable e) {
            DebugLog.info(logTag, "[createDB]fail, e:" + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 拼装清除数据的SQL字符串
     */
    public String buildClearSql(BrowserType browserType) {
        StringBuilder sb = new StringBuilder();
        // For All the whole table and its indexes are dropped; otherwise only rows whose agent
        // equals the browser's display name are deleted, e.g. DELETE FROM url_info WHERE agent
        // ='name'.
        if (browserType == BrowserType.All) {
            sb.append("DROP TABLE ").append(tableName);
        } else {
            sb.append("DELETE FROM ").append(tableName);
            sb.append(" WHERE ").append(agentColumn).append(" ='").append(browserType.getDisplayName()).append("'");
        }
        return sb.toString();
    }

    /**
     * 创建表及索引的sql
     *
     * @return sql数组
     */
    public List<String> createTableStatements() {
        // The url_info table statement must come before the two CREATE INDEX statements that refer
        // to it; the version table comes last.
        List<String> statements = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        sb.append("id INT AUTO_INCREMENT PRIMARY KEY,");
        sb.append(urlColumn).append(" TEXT,");
        sb.append(agentColumn).append(" TEXT,");
        sb.append(lastQueryTimeColumn).append(" BIGINT,");
        sb.append(visitTimeColumn).append(" BIGINT,");
        sb.append(urtTypeColumn).append(" INTEGER,");
        sb.append(fishTypeColumn).append(" INTEGER");
        sb.append(")");
        statements.add(sb.toString());

        // One builder is reused, so it is emptied before each statement.
        sb.delete(0, sb.length());
        sb.append("CREATE INDEX ").append(urlTypeIndex).append(" ON ")
                .append(tableName).append(" (").append(urtTypeColumn).append(")");
        statements.add(sb.toString());

        sb.delete(0, sb.length());
        sb.append("CREATE INDEX ").append(fishTypeIndex).append(" ON ")
                .append(tableName).append(" (").append(fishTypeColumn).append(")");
        statements.add(sb.toString());

        sb.delete(0, sb.length());
        sb.append("CREATE TABLE IF NOT EXISTS ").append(versionTableName).append(" (").append(versionColumn).append(" INTEGER").append(")");
        statements.add(sb.toString());

        return statements;

    }

    /**
     * 查询获得条数。
     *
     * @param filterBy           过滤条件
     * @param startTime          起始时间，如果为０则是全部
     * @param endTime            结束时间，如果为０则是全部
     * @param queryOrder         返回条数上限，大于０时生效
     * @param riskType           风险类型
     * @param distinctColumnName 计数的列
     * @return 查询语句
     */
    public String buildCountQuery(BrowserType filterBy, long startTime, long endTime, int queryOrder, RiskType riskType, String distinctColumnName) {
        // distinctColumnName goes into COUNT(...) as is, and COUNT of a column counts only rows
        // where it is not NULL; "url" gives SELECT COUNT(url) FROM url_info followed by the
        // filters.
        String query = "SELECT COUNT(" + distinctColumnName + ") FROM " + tableName;
        return buildFilteredSql(filterBy, query, startTime, endTime, queryOrder, riskType);
    }

    /**
     * 查询记录。
     *
     * @param filterBy   过滤条件
     * @param startTime  起始时间，如果为０则是全部
     * @param endTime    结束时间，如果为０则是全部
     * @param queryOrder 返回条数上限，大于０时生效
     * @param riskType   风险类型
     * @return 查询语句
     */
    public String buildSelectQuery(BrowserType filterBy, long startTime, long endTime, int queryOrder, RiskType riskType) {
        String query = "SELECT * FROM " + tableName;
        return buildFilteredSql(filterBy, query, startTime, endTime, queryOrder, riskType);
    }

    /**
     * 查询条件的sql拼装
     * 按起止时间、风险类型和浏览器类型追加WHERE条件，queryOrder大于０时追加LIMIT
     *
     * @param browserType
     * @param startTime   查询时间的起始边界
     * @param endTime     查询时间的结束边界
     * @return 查询语句
     */
    private String buildFilteredSql(
            BrowserType browserType, String query, long startTime,
            long endTime, int queryOrder, RiskType riskType) {
        // A zero start or end time adds no bound, and both bounds are inclusive. Each later
        // condition checks whether WHERE is already present to choose AND or WHERE. Example: start
        // 0, end 500, RiskType.ALL, BrowserType.All, queryOrder 10 gives SELECT * FROM url_info
        // WHERE last_query_time <= 500 LIMIT 10.
        if (startTime != 0) {
            query = query + " WHERE " + lastQueryTimeColumn + " >= " + startTime;
        }
        if (endTime != 0) {
            query = query + (query.contains("WHERE") ? " AND " : " WHERE ");
            query = query + lastQueryTimeColumn + " <= " + endTime;
        }
        if (riskType != RiskType.ALL) {
            query = query + (query.contains("WHERE") ? " AND " : " WHERE ");
            query = query + buildTypeCondition(riskType);
        }
        if (browserType != BrowserType.All) {
            query = query + (query.contains("WHERE") ? " AND " : " WHERE ");
            query = query + agentColumn + " = '" + browserType.getDisplayName() + "'";
        }
        // queryOrder only caps the row count; no ORDER BY is added, so which rows survive the
        // LIMIT is left to SQLite.
        if (queryOrder > 0) {
            query = query + " LIMIT " + queryOrder;
        }
        DebugLog.debug(logTag, "[RiskyUrlDBManager]getQueryRiskyUrlSqlCmdImp sqlCmd:" + query);
        return query;
    }

    /**
     * Maps a risk type to a WHERE fragment: FISHING tests fish_type against the BLACK and
     * WEAK_BLACK codes, and every other type compares url_type with a PageType code.
     */
    private String buildTypeCondition(RiskType riskType) {
        // UNDEFINED's code is used for any risk type not matched below.
        PageType urlType = PageType.UNDEFINED;
        if (riskType == RiskType.XXX) {
            urlType = PageType.XXX_PAGE;
        } else if (riskType == RiskType.FISHING) {
            // 括号保证与其他条件用AND组合时OR不越界
            return "(" + fishTypeColumn + " = " + SafetyLevel.BLACK.code + " OR " + fishTypeColumn + " = " + SafetyLevel.WEAK_BLACK.code + ")";
        } else if (riskType == RiskType.FINANCIAL) {
            urlType = PageType.FINANCIAL;
        } else if (riskType == RiskType.MEDICAL) {
            urlType = PageType.MEDICAL;
        } else if (riskType == RiskType.SHELLSHOCK) {
            urlType = PageType.SHELLSHOCK;
        }
        return urtTypeColumn + " = " + urlType.code;
    }

    /**
     * 查询记录的起始和结束的时间戳
     *
     * @return 查询语句
     */
    public List<String> timeRangeQueries() {
        // Two separate statements over last_query_time, MIN at index 0 and MAX at index 1; on an
        // empty table each returns a single NULL row.
        List<String> queries = new ArrayList<String>();
        queries.add("SELECT MIN(" + lastQueryTimeColumn + ") FROM " + tableName);
        queries.add("SELECT MAX(" + lastQueryTimeColumn + ") FROM " + tableName);
        return queries;
    }
}
