/*
 * Looks up inbox SMS rows and call-log rows whose address or number matches a given phone number,
 * either as typed or as rewritten by NumberFormatter.format. The constructor stores the number
 * list and creates two empty cursor lists. Each batch method runs one query per trimmed number and
 * appends only non-empty cursors to its list. Calling a batch method twice therefore appends a
 * second set to the same list. Cursors kept in the lists are left open for the caller to close.
 */
package com.drarivik.duba.antiharass.sms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.Telephony;

import com.drarivik.duba.antiharass.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/* 根据精准号码查询短信、电话记录.
 * 
 * */
public class ExactNumberLogQuery {
    public static final String TAG = "QueryLogByExactNnmber";
    public Context context;
    public List<String> numbers = null;
    public List<Cursor> smsCursors = null;
    public List<Cursor> callCursors = null;

    public ExactNumberLogQuery(Context context, List<String> numbers) {
        this.numbers = numbers;
        this.context = context;

        smsCursors = new ArrayList<Cursor>();
        callCursors = new ArrayList<Cursor>();
    }

    /**
     * Returns the same smsCursors list this instance holds, unchanged for an empty number list. A
     * null cursor from a failed query is skipped, and an empty one is closed at once.
     */
    public List<Cursor> querySmsByNumbers() {
        if (numbers.size() == 0) {
            return smsCursors;
        }

        for (int i = 0; i < numbers.size(); i++) {
            Cursor c = querySmsForNumber(numbers.get(i).trim());
            if (c != null && c.getCount() > 0) {
                smsCursors.add(c);
            } else if (c != null) {
                c.close();
            }

        }
        return smsCursors;
    }

    /**
     * Same pattern as querySmsByNumbers, applied to the call log and collected in callCursors.
     */
    public List<Cursor> queryCallLogsByNumbers() {
        if (numbers.size() == 0) {
            return callCursors;
        }
        for (int i = 0; i < numbers.size(); i++) {
            Cursor c = queryCallLogForNumber(numbers.get(i).trim());
            if (c != null && c.getCount() > 0) {
                callCursors.add(c);
            } else if (c != null) {
                c.close();
            }
        }
        return callCursors;
    }

    public Cursor querySmsForNumber(String number) {
        Cursor cursor = null;
        String sortOrder = "date desc";
        // A row matches if its address equals the raw number or its formatted form, and the newest
        // messages come first.
        String selection = "address=? or address=?";
        String[] selectionArgs = new String[] { String.valueOf(number),
                String.valueOf(NumberFormatter.format(number)) };
        try {
            cursor = context.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
                    null, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    public Cursor queryCallLogForNumber(String number) {
        Cursor cursor = null;
        Uri uri = CallLog.Calls.CONTENT_URI;
        String selection = "number=? or number=?";
        String[] selectionArgs = new String[] { String.valueOf(number),
                String.valueOf(NumberFormatter.format(number)) };
        // No sort order is given, so the provider's default order applies. Query failures are
        // swallowed and give a null cursor, which the batch method skips.
        try {
            cursor = context.getContentResolver().query(uri,
                    null, selection, selectionArgs, null);
        } catch (Exception e) {

        }
        return cursor;
    }
}
