/*
 * Reads, inserts and deletes call-block log rows at CallBlockLogs.CONTENT_URI, newest first by
 * block_date. getAllBlockLogs builds on queryBlockLogCursor and stores each row's _ID in
 * CallRecord.time. deleteBlockLog later uses that field as the row key, so records passed there
 * should come from that list.
 */
package ks.cm.antivirus.antiharass.logic;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.antiharass.data.CallRecord;
import ks.cm.antivirus.antiharass.interfaces.IBlockLogManager;
import ks.cm.antivirus.provider.CallBlockLogs;

public class BlockLogManager implements IBlockLogManager {

    private ContentResolver resolver;

    public BlockLogManager(Context ctx) {
        super();
        this.resolver = ctx.getContentResolver();
    }

    @Override
    public synchronized List<CallRecord> getAllBlockLogs() {
        // queryBlockLogCursor already turns an empty result into null, so null here means no logs
        // and a returned list is never empty.
        Cursor cursor = queryBlockLogCursor();
        if (null == cursor || cursor.getCount() == 0) {
            return null;
        }

        List<CallRecord> logsList = new ArrayList<CallRecord>();
        while (cursor.moveToNext()) {
            CallRecord log = new CallRecord();
            // The row id goes into the time field, not a timestamp; block_date goes into date.
            log.time = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
            log.number = cursor.getString(cursor.getColumnIndex("number"));
            log.date = cursor.getLong(cursor.getColumnIndex("block_date"));
            log.name = cursor.getString(cursor.getColumnIndex("name"));
            logsList.add(log);
        }

        if (null != cursor) {
            cursor.close();
        }

        return logsList;
    }

    /**
     * An empty cursor is closed here and turned into null. A non-null return is still open, and
     * the caller owns closing it.
     */
    public synchronized Cursor queryBlockLogCursor() {
        Cursor c = resolver.query(CallBlockLogs.CONTENT_URI, null,
                null, null, "block_date desc");

        if (null == c || 0 == c.getCount()) {
            if (null != c) {
                c.close();
            }
            return null;
        }
        return c;
    }
    
	/**
	 * Unlike BlackPhoneManager.addBlackNumber, an empty number is not filtered out before the
	 * insert.
	 */
	public synchronized boolean addBlockLog(CallRecord number) {
        ContentValues cv = new ContentValues(4);
        cv.put("number", number.number);
        cv.put("name", number.name);
        cv.put("block_date", number.date);

        Uri result = resolver.insert(CallBlockLogs.CONTENT_URI, cv);
        return result != null;
    }

    public synchronized boolean deleteBlockLogById(long id) {
        // Targets one row by appending the id to the content URI rather than using a selection.
        int result = resolver.delete(
                ContentUris.withAppendedId(CallBlockLogs.CONTENT_URI, id), null,
                null);
        return result > 0;
    }

    public synchronized boolean deleteBlockLog(CallRecord number) {
        boolean result = false;
        
        if (null != number) {
            // Matches _ID against number.time, the row id filled in by getAllBlockLogs. A null
            // record deletes nothing and returns false.
            String[] parmas = {
                String.valueOf(number.time)
            };
            int delNum = resolver.delete(CallBlockLogs.CONTENT_URI,
                    BaseColumns._ID + "=?", parmas);
            result = delNum > 0;
        }
        return result;
    }

    public synchronized boolean deleteAllBlockLogs() {
        // Returns false when the log was already empty, even though nothing failed.
        int result = resolver.delete(CallBlockLogs.CONTENT_URI, null, null);
        return result > 0;
    }

}
