/*
 * Keeps protection rules and defence logs in one SQLite database reached through a single
 * process-wide instance. open must succeed before any other call; it builds the database on first
 * use and counts callers, and each close gives one count back, releasing the database only when
 * the count reaches zero. Two rule tables hold rule text and an enable flag keyed by package name
 * and by signature digest, and a third is only checked, listed and cleared by package name. Every
 * reader and writer returns false, null or an empty result while the database is not open, and
 * logs are stored and read back as DefendLog rows.
 */
package ks.cm.antivirus.defend;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class DefendRuleDb {
    private static final String A_RULE_TABLE = "t_aRule";
    private static final String B_LOG_TABLE = "t_bLog";
    private static final String DB_NAME = "kingsoft_duba_defend.db";
    private static final String M_RULE_TABLE = "t_mRule";
    private static final String P_RULE_TABLE = "t_pRule";
    /**
     * Null until open succeeds and again after the last close; every query method checks it before
     * touching the database.
     */
    private SQLiteDatabase database = null;
    private DefendDatabaseHelper dbHelper = null;
    private static DefendRuleDb instance = null;
    /**
     * Number of successful open calls not yet matched by close; the database is released only when
     * it drops to zero.
     */
    private int refCount = 0;
    /**
     * Guards refCount separately from the instance monitor held by the synchronized methods.
     */
    private Object lock = new Object();

    /**
     * Creates the instance lazily on first call under the class monitor, so concurrent first calls
     * still share one object.
     */
    public static synchronized DefendRuleDb getInstance() {
        DefendRuleDb defendRuleDb;
        synchronized (DefendRuleDb.class) {
            if (instance == null) {
                instance = new DefendRuleDb();
            }
            defendRuleDb = instance;
        }
        return defendRuleDb;
    }

    /**
     * Only the first successful call creates the helper and database; later calls skip straight to
     * counting. A failed call returns false without adding to refCount, so it must not be paired
     * with close. Example: open, open, close leaves the database open with a count of 1.
     */
    public synchronized boolean open(Context context) {
        boolean opened = false;
        synchronized (this) {
            if (this.dbHelper == null) {
                this.dbHelper = new DefendDatabaseHelper(this, context);
                try {
                    this.database = this.dbHelper.getWritableDatabase();
                    if (this.database == null) {
                        return false;
                    }
                } catch (SQLException e) {
                    // The database file may be corrupt: drop it and try once more
                    try {
                        // Removes the file stored under DB_NAME so the retry below starts from an
                        // empty database.
                        context.deleteDatabase(DB_NAME);
                        this.database = this.dbHelper.getWritableDatabase();
                        if (this.database == null) {
                            return false;
                        }
                    } catch (SQLException e2) {
                        // Clearing the helper lets the next open attempt the whole creation again
                        // instead of counting a database that never opened.
                        this.dbHelper = null;
                        return false;
                    } catch (Exception e3) {
                        this.dbHelper = null;
                        return false;
                    }
                }
            }
            // Reached only when the helper already existed or the database was just obtained, so
            // each true result adds exactly one reference.
            synchronized (this.lock) {
                this.refCount++;
                opened = true;
            }
        }
        return opened;
    }

    /**
     * Each call takes one reference back; at exactly zero the database and helper are closed and
     * nulled, ignoring any exception, so a later open rebuilds both. Example: after two opens, the
     * first close leaves one reference and the second releases everything.
     */
    public synchronized void close() {
        synchronized (this.lock) {
            int remaining = this.refCount - 1;
            this.refCount = remaining;
            if (remaining == 0) {
                try {
                    if (this.database != null) {
                        this.database.close();
                        this.database = null;
                    }
                } catch (Exception e) {
                }
                try {
                    if (this.dbHelper != null) {
                        this.dbHelper.close();
                        this.dbHelper = null;
                    }
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Changes the enable flag on every t_mRule row whose pkgName matches; returns true only if at
     * least one row was updated, and false for a null or empty name or when the database is not
     * open.
     */
    public synchronized boolean setMRuleEnabled(String pkgName, boolean enabled) {
        boolean updated = true;
        synchronized (this) {
            boolean success = false;
            if (pkgName != null) {
                if (pkgName.length() != 0) {
                    if (this.database != null) {
                        ContentValues values = new ContentValues();
                        values.put("enable", Boolean.valueOf(enabled));
                        if (this.database.update(M_RULE_TABLE, values, "pkgName=?", new String[]{pkgName}) <= 0) {
                            updated = false;
                        }
                        success = updated;
                    }
                }
            }
            return success;
        }
    }

    /**
     * Replaces any existing rule for the same key with a single new row, carrying over that row's
     * enable flag (new rules start enabled) and always setting silentmode to 1. The rule must be
     * non-empty and at least one of pkgName or pkgSignMD5 must be non-empty. insert returns the
     * new row id, or -1 on failure, so only a positive id counts as success.
     */
    public synchronized boolean addMRule(String pkgName, String pkgSignMD5, String rule) {
        boolean success = false;
        synchronized (this) {
            if (rule != null && rule.length() != 0) {
                if ((pkgName != null && pkgName.length() != 0) || (pkgSignMD5 != null && pkgSignMD5.length() != 0)) {
                    if (this.database != null) {
                        boolean enabled = true;
                        // The lookup, the enable check and the removal all use the same key
                        // precedence, signature first, so they refer to the same existing row.
                        String r = getMRuleRule(pkgName, pkgSignMD5);
                        if (r != null && r.length() > 0) {
                            enabled = isMRuleEnabled(pkgName, pkgSignMD5);
                            // Deleting before inserting keeps at most one row per key in t_mRule.
                            removeMRule(pkgName, pkgSignMD5);
                        }
                        ContentValues values2 = new ContentValues();
                        values2.put("pkgSignMD5", pkgSignMD5);
                        values2.put("pkgName", pkgName);
                        values2.put("enable", Boolean.valueOf(enabled));
                        values2.put("rule", rule);
                        values2.put("silentmode", (Integer) 1);
                        if (this.database.insert(M_RULE_TABLE, null, values2) > 0) {
                            success = true;
                        }
                    }
                }
            }
        }
        return success;
    }

    /**
     * Deletes by signature when one is given; if that removes nothing, or no signature was given,
     * it deletes by package name instead. Example: a signature matching no rows plus a name
     * matching one row still returns true.
     */
    public synchronized boolean removeMRule(String pkgName, String pkgSignMD5) {
        boolean deleted = true;
        synchronized (this) {
            boolean success = false;
            if ((pkgName != null && pkgName.length() != 0) || (pkgSignMD5 != null && pkgSignMD5.length() != 0)) {
                if (this.database != null) {
                    if (pkgSignMD5 != null && pkgSignMD5.length() > 0) {
                        if (this.database.delete(M_RULE_TABLE, "pkgSignMD5 = ?", new String[]{pkgSignMD5}) <= 0) {
                            deleted = false;
                        }
                        success = deleted;
                    }
                    if (!success && this.database.delete(M_RULE_TABLE, "pkgName = ?", new String[]{pkgName}) > 0) {
                        success = true;
                    }
                }
            }
            return success;
        }
    }

    /**
     * A non-empty signature decides alone and the package name is never consulted; only the first
     * matching row is read, a stored 1 means enabled, and no row or any query error yields false.
     */
    public synchronized boolean isMRuleEnabled(String pkgName, String pkgSignMD5) {
        boolean enabled = false;
        if (((pkgName != null && pkgName.length() != 0) || (pkgSignMD5 != null && pkgSignMD5.length() != 0)) && this.database != null) {
            Cursor cursor = null;
            try {
                // The signature takes precedence over the package name
                if (pkgSignMD5 != null && pkgSignMD5.length() != 0) {
                    cursor = this.database.rawQuery("SELECT ENABLE AS _result FROM t_mRule WHERE pkgSignMD5 = ?", new String[]{pkgSignMD5});
                } else if (pkgName != null && pkgName.length() != 0) {
                    cursor = this.database.rawQuery("SELECT ENABLE AS _result FROM t_mRule WHERE pkgName = ?", new String[]{pkgName});
                }
                // No matching row leaves the result false.
                if (cursor != null && cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    int value = cursor.getInt(cursor.getColumnIndex("_result"));
                    cursor.close();
                    enabled = value == 1;
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return enabled;
    }

    /**
     * Returns null when both keys are empty, the database is closed or no cursor comes back, and
     * an empty string when no row matches or reading fails; addMRule treats both as no existing
     * rule.
     */
    public synchronized String getMRuleRule(String pkgName, String pkgSignMD5) {
        if ((pkgName == null || pkgName.length() == 0) && (pkgSignMD5 == null || pkgSignMD5.length() == 0)) {
            return null;
        }
        if (this.database == null) {
            return null;
        }
        String rule = "";
        Cursor cursor = null;
        try {
            if (pkgSignMD5 != null && pkgSignMD5.length() > 0) {
                cursor = this.database.rawQuery("SELECT RULE AS _result FROM t_mRule WHERE pkgSignMD5 = ?", new String[]{pkgSignMD5});
            } else {
                cursor = this.database.rawQuery("SELECT RULE AS _result FROM t_mRule WHERE pkgName = ?", new String[]{pkgName});
            }
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                rule = cursor.getString(cursor.getColumnIndex("_result"));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return rule;
    }

    /**
     * Builds the array in two queries: COUNT(*) sizes it, then a second query fills it with each
     * row's pkgName. Returns null while the database is not open; a table with no rows yields a
     * zero-length array, since the empty name cursor reports isAfterLast at once and the loop
     * never runs.
     */
    public synchronized String[] getMRulePkgNameArray() {
        String[] pkgNames = null;
        if (this.database != null) {
            Cursor countCursor = this.database.rawQuery("SELECT COUNT(*) AS _result FROM t_mRule", null);
            if (countCursor != null) {
                if (countCursor.getCount() == 0) {
                    if (!countCursor.isClosed()) {
                        countCursor.close();
                    }
                } else {
                    countCursor.moveToFirst();
                    // The array length comes from the count query, so it matches the number of
                    // rows the second query returns when nothing changes in between.
                    String[] names = new String[countCursor.getInt(countCursor.getColumnIndex("_result"))];
                    if (!countCursor.isClosed()) {
                        countCursor.close();
                    }
                    Cursor nameCursor = this.database.rawQuery("SELECT pkgName AS _result FROM t_mRule", null);
                    if (nameCursor != null) {
                        nameCursor.moveToFirst();
                        int index = 0;
                        while (!nameCursor.isAfterLast()) {
                            // The column index is taken from the already closed count cursor
                            names[index] = nameCursor.getString(countCursor.getColumnIndex("_result"));
                            index++;
                            nameCursor.moveToNext();
                        }
                        if (!nameCursor.isClosed()) {
                            nameCursor.close();
                        }
                        pkgNames = names;
                    }
                }
            }
        }
        return pkgNames;
    }

    /**
     * Writes all five columns produced by DefendLog.fillValues into t_bLog; a null log, a closed
     * database or an SQLException from the insert all give false.
     */
    public synchronized boolean addLog(DefendLog log) {
        boolean success = false;
        synchronized (this) {
            if (log != null) {
                if (this.database != null) {
                    ContentValues values = new ContentValues();
                    log.fillValues(values);
                    try {
                        if (this.database.insert(B_LOG_TABLE, null, values) > 0) {
                            success = true;
                        }
                    } catch (SQLException e) {
                    }
                }
            }
        }
        return success;
    }

    /**
     * Returns logs whose reason lies from 3000 through 3999 inclusive, newest first: a reason of
     * 3500 is included, 4000 is not. An error while reading stops the loop and returns the rows
     * collected so far, and a closed database gives an empty list rather than null.
     */
    public synchronized List<DefendLog> getSpecialLogs() {
        List<DefendLog> list;
        list = new ArrayList<>();
        if (this.database != null) {
            Cursor cursor = this.database.query(B_LOG_TABLE, null, "reason >= 3000 and reason <= 3999", null, null, null, "time desc");
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            list.add(DefendLog.fromCursor(cursor));
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                } finally {
                    // The cursor is closed whether or not reading a row failed.
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * Same as getSpecialLogs but without the reason filter: every t_bLog row, newest first,
     * partial on a read error and empty when the database is not open.
     */
    public synchronized List<DefendLog> getAllLogs() {
        List<DefendLog> list;
        list = new ArrayList<>();
        if (this.database != null) {
            Cursor cursor = this.database.query(B_LOG_TABLE, null, null, null, null, null, "time desc");
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            list.add(DefendLog.fromCursor(cursor));
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                } finally {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * Like addMRule, but only a null rule is rejected, so an empty rule string can be stored, and
     * no silentmode column is written. An existing rule for the same key passes its enable flag to
     * the new row, otherwise the new row starts enabled.
     */
    public synchronized boolean addPRule(String pkgName, String pkgSignMD5, String rule) {
        boolean success = false;
        synchronized (this) {
            if (rule != null) {
                if (!TextUtils.isEmpty(pkgName) || !TextUtils.isEmpty(pkgSignMD5)) {
                    if (this.database != null) {
                        boolean enabled = true;
                        String r = getPRuleRule(pkgName, pkgSignMD5);
                        if (r != null && r.length() > 0) {
                            enabled = isPRuleEnabled(pkgName, pkgSignMD5);
                            removePRule(pkgName, pkgSignMD5);
                        }
                        ContentValues values = new ContentValues();
                        values.put("pkgSignMD5", pkgSignMD5);
                        values.put("pkgName", pkgName);
                        values.put("enable", Boolean.valueOf(enabled));
                        values.put("rule", rule);
                        // Deletes any rows left for either key immediately before the insert.
                        removePRule(pkgName, pkgSignMD5);
                        if (this.database.insert(P_RULE_TABLE, null, values) > 0) {
                            success = true;
                        }
                    }
                }
            }
        }
        return success;
    }

    /**
     * Deletes by signature and by package name, each only when that key is non-empty, and adds up
     * both counts. Example: one row removed by signature and two by name gives 3 and true. Only
     * the name delete is wrapped in a try, so an exception from the signature delete reaches the
     * caller.
     */
    public synchronized boolean removePRule(String pkgName, String pkgSignMD5) {
        int deleted;
        boolean success;
        deleted = 0;
        success = false;
        if ((!TextUtils.isEmpty(pkgName)) || (!TextUtils.isEmpty(pkgSignMD5))) {
            if (this.database != null) {
                if (!TextUtils.isEmpty(pkgSignMD5)) {
                    deleted = this.database.delete(P_RULE_TABLE, "pkgSignMD5 = ?", new String[]{pkgSignMD5});
                }
                if (!TextUtils.isEmpty(pkgName)) {
                    try {
                        deleted += this.database.delete(P_RULE_TABLE, "pkgName = ?", new String[]{pkgName});
                    } catch (Exception e) {
                    }
                }
                success = deleted > 0;
            }
        }
        return success;
    }

    /**
     * Reads the enable flag of the first t_pRule row for this signature; an empty signature, no
     * row or a query error gives false. Callers must already have checked that the database is
     * open.
     */
    private boolean isPRuleEnabledBySign(String pkgSignMD5) {
        boolean enabled = false;
        if (!TextUtils.isEmpty(pkgSignMD5)) {
            Cursor cursor = null;
            try {
                cursor = this.database.rawQuery("SELECT ENABLE AS _result FROM t_pRule WHERE pkgSignMD5 = ?", new String[]{pkgSignMD5});
                if (cursor != null && cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    int value = cursor.getInt(cursor.getColumnIndex("_result"));
                    cursor.close();
                    enabled = value == 1;
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return enabled;
    }

    /**
     * Unlike isMRuleEnabled, the name is consulted whenever the signature lookup does not return
     * enabled. Example: a signature row storing 0 and a name row storing 1 give true.
     */
    public synchronized boolean isPRuleEnabled(String pkgName, String pkgSignMD5) {
        boolean enabled = false;
        if ((!TextUtils.isEmpty(pkgName) || !TextUtils.isEmpty(pkgSignMD5)) && this.database != null) {
            boolean enabledBySign = isPRuleEnabledBySign(pkgSignMD5);
            if (enabledBySign) {
                enabled = enabledBySign;
            } else if (!TextUtils.isEmpty(pkgName)) {
                Cursor cursor = null;
                try {
                    cursor = this.database.rawQuery("SELECT ENABLE AS _result FROM t_pRule WHERE pkgName = ?", new String[]{pkgName});
                    if (cursor != null && cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        int value = cursor.getInt(cursor.getColumnIndex("_result"));
                        cursor.close();
                        enabled = value == 1;
                    }
                } catch (Exception e) {
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        }
        return enabled;
    }

    /**
     * Returns null for an empty signature or a missing cursor, and an empty string when no row
     * matches; callers must already have checked that the database is open.
     */
    private String getPRuleRuleBySign(String pkgSignMD5) {
        if (TextUtils.isEmpty(pkgSignMD5)) {
            return null;
        }
        String[] selectionArgs = {pkgSignMD5};
        Cursor cursor = this.database.rawQuery("SELECT RULE AS _result FROM t_pRule WHERE pkgSignMD5 = ?", selectionArgs);
        if (cursor == null) {
            return null;
        }
        String rule = "";
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            rule = cursor.getString(cursor.getColumnIndex("_result"));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return rule;
    }

    /**
     * Tries the signature first and falls back to the package name when that result is null or
     * empty. With no name to fall back on it returns null, even if a signature row exists holding
     * an empty rule; with a name but no matching row it returns an empty string.
     */
    public synchronized String getPRuleRule(String pkgName, String pkgSignMD5) {
        if (TextUtils.isEmpty(pkgName) && TextUtils.isEmpty(pkgSignMD5)) {
            return null;
        }
        if (this.database == null) {
            return null;
        }
        String rule = getPRuleRuleBySign(pkgSignMD5);
        if (TextUtils.isEmpty(rule)) {
            if (pkgName != null && pkgName.length() > 0) {
                String[] selectionArgs = {pkgName};
                Cursor cursor = this.database.rawQuery("SELECT RULE AS _result FROM t_pRule WHERE pkgName = ?", selectionArgs);
                if (cursor == null) {
                    return null;
                }
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    rule = cursor.getString(cursor.getColumnIndex("_result"));
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            } else {
                return null;
            }
        }
        return rule;
    }

    /**
     * Maps each non-empty pkgName in t_pRule to its rule text; when several rows share a name, the
     * last one read wins. Returns null while the database is not open and an empty map when the
     * table has no rows.
     */
    public synchronized HashMap<String, String> getPRuleMap() {
        HashMap<String, String> result = null;
        if (this.database != null) {
            HashMap<String, String> rules = new HashMap<>();
            String sql = "SELECT pkgName as pkgName,rule as rules FROM t_pRule";
            Cursor cursor = this.database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String pkgname = cursor.getString(cursor.getColumnIndex("pkgName"));
                    String rule = cursor.getString(cursor.getColumnIndex("rules"));
                    if (!TextUtils.isEmpty(pkgname)) {
                        rules.put(pkgname, rule);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            result = rules;
        }
        return result;
    }

    /**
     * Same two-query pattern as getMRulePkgNameArray, applied to t_pRule.
     */
    public synchronized String[] getPRulePkgNameArray() {
        String[] pkgNames = null;
        if (this.database != null) {
            Cursor countCursor = this.database.rawQuery("SELECT COUNT(*) AS _result FROM t_pRule", null);
            if (countCursor != null) {
                if (countCursor.getCount() == 0) {
                    if (!countCursor.isClosed()) {
                        countCursor.close();
                    }
                } else {
                    countCursor.moveToFirst();
                    String[] names = new String[countCursor.getInt(countCursor.getColumnIndex("_result"))];
                    if (!countCursor.isClosed()) {
                        countCursor.close();
                    }
                    Cursor nameCursor = this.database.rawQuery("SELECT pkgName AS _result FROM t_pRule", null);
                    if (nameCursor != null) {
                        nameCursor.moveToFirst();
                        int index = 0;
                        while (!nameCursor.isAfterLast()) {
                            // The column index is taken from the already closed count cursor
                            names[index] = nameCursor.getString(countCursor.getColumnIndex("_result"));
                            index++;
                            nameCursor.moveToNext();
                        }
                        if (!nameCursor.isClosed()) {
                            nameCursor.close();
                        }
                        pkgNames = names;
                    }
                }
            }
        }
        return pkgNames;
    }

    /**
     * Only checks whether any t_aRule row has this exact package name; a null or empty name, a
     * closed database or a query error all give false.
     */
    public synchronized boolean hasARule(String pkgName) {
        boolean found = false;
        synchronized (this) {
            if (pkgName != null) {
                if (pkgName.length() != 0 && this.database != null) {
                    String where = "pkgName=?";
                    String[] whereArgs = {pkgName};
                    Cursor cursor = null;
                    try {
                        cursor = this.database.query(A_RULE_TABLE, null, where, whereArgs, null, null, null);
                        if (cursor != null) {
                            found = cursor.getCount() > 0;
                        }
                    } catch (Exception e) {
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * Collects the distinct non-empty package names in t_aRule; a set drops duplicate names.
     * Returns null while the database is not open.
     */
    public synchronized HashSet<String> getARulePkgNames() {
        HashSet<String> result = null;
        if (this.database != null) {
            HashSet<String> pkgNames = new HashSet<>();
            String sql = "select pkgName as pkgName from t_aRule";
            Cursor cursor = this.database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String pkgname = cursor.getString(cursor.getColumnIndex("pkgName"));
                    if (!TextUtils.isEmpty(pkgname)) {
                        pkgNames.add(pkgname);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            result = pkgNames;
        }
        return result;
    }

    /**
     * Starting from -1 means an SQLiteException during the delete yields false, the same as
     * deleting no rows.
     */
    public synchronized boolean removeARule(String pkgName) {
        boolean success;
        success = false;
        if (pkgName != null && pkgName.length() != 0 && this.database != null) {
            int deleted = -1;
            try {
                deleted = this.database.delete(A_RULE_TABLE, "pkgName = ?", new String[]{pkgName});
            } catch (SQLiteException e) {
            }
            success = deleted > 0;
        }
        return success;
    }

    /**
     * Same two-query pattern as getMRulePkgNameArray, applied to t_aRule.
     */
    public synchronized String[] getARulePkgNameArray() {
        String[] pkgNames = null;
        if (this.database != null) {
            Cursor countCursor = this.database.rawQuery("SELECT COUNT(*) AS _result FROM t_aRule", null);
            if (countCursor != null) {
                if (countCursor.getCount() == 0) {
                    if (!countCursor.isClosed()) {
                        countCursor.close();
                    }
                } else {
                    countCursor.moveToFirst();
                    String[] names = new String[countCursor.getInt(countCursor.getColumnIndex("_result"))];
                    if (!countCursor.isClosed()) {
                        countCursor.close();
                    }
                    Cursor nameCursor = this.database.rawQuery("SELECT pkgName AS _result FROM t_aRule", null);
                    if (nameCursor != null) {
                        nameCursor.moveToFirst();
                        int index = 0;
                        while (!nameCursor.isAfterLast()) {
                            // The column index is taken from the already closed count cursor
                            names[index] = nameCursor.getString(countCursor.getColumnIndex("_result"));
                            index++;
                            nameCursor.moveToNext();
                        }
                        if (!nameCursor.isClosed()) {
                            nameCursor.close();
                        }
                        pkgNames = names;
                    }
                }
            }
        }
        return pkgNames;
    }
}
