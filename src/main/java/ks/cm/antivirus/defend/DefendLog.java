/*
 * Holds one defence log entry and converts it to and from database rows: fillValues writes the
 * pkg, reason, action, log and time columns, while fromCursor reads back only pkg, reason, action
 * and time, so level and log keep their defaults on entries loaded from a cursor.
 */
package ks.cm.antivirus.defend;

import android.content.ContentValues;
import android.database.Cursor;

public class DefendLog {
    String action;
    private String log = "";
    int level;
    String pkgName;
    int reason;
    long time;

    static DefendLog fromCursor(Cursor cursor) {
        DefendLog log = new DefendLog();
        log.pkgName = cursor.getString(cursor.getColumnIndex("pkg"));
        log.reason = cursor.getInt(cursor.getColumnIndex("reason"));
        log.action = cursor.getString(cursor.getColumnIndex("action"));
        log.time = cursor.getLong(cursor.getColumnIndex("time"));
        return log;
    }

    final void fillValues(ContentValues values) {
        values.put("pkg", this.pkgName);
        values.put("reason", Integer.valueOf(this.reason));
        values.put("action", this.action);
        values.put("log", this.log);
        values.put("time", Long.valueOf(this.time));
    }

    public synchronized void update(String pkg, String action, int reason) {
        this.pkgName = pkg;
        this.action = action;
        // Reason flags accumulate across updates instead of being replaced: a reason of 1 followed
        // by an update with 2 leaves 3.
        this.reason = reason | this.reason;
        this.time = System.currentTimeMillis();
    }
}
