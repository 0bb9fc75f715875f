/*
 * Reads the device call log and phone contacts through the content resolver, turns the rows into
 * CallRecord lists, and looks up a contact's display name for a number. One shared instance is
 * created lazily under the class lock, while lookupContactName is static and needs no instance.
 * Each query method returns a cursor, or null on failure, and the matching list builder closes
 * that cursor. Numbers in the built records are reduced to digits with PhoneUtils.extractDigits.
 */
package ks.cm.antivirus.antiharass.phone;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import ks.cm.antivirus.antiharass.data.CallRecord;

public final class ContactHelper {

    private static ContactHelper instance;

    public synchronized static ContactHelper getInstance() {
        if (instance == null) {
            instance = new ContactHelper();
        }
        return instance;
    }

    private ContactHelper() {
    }

    /**
     * Queries every column of the call log, newest call first. An exception is printed and yields
     * null, as does a null cursor, so callers must check for null.
     */
    public Cursor queryCallLog(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    null,
                    null,
                    null,
                    "date desc");
            if (cursor == null) {
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns null, not an empty list, when the query fails or has no rows. Duplicates are dropped
     * by the raw number string before digits are extracted. Rows arrive newest first, so the most
     * recent call per number is kept, but "138-0000" and "1380000" still give two records with
     * equal digits.
     */
    public List<CallRecord> getCallLogRecords(Context context) {
        List<CallRecord> list = null;
        Cursor cursor = queryCallLog(context);
        try {
        if (cursor != null && cursor.getCount() != 0) {
            HashSet<String> existedNumbers = new HashSet<String>();
            list = new ArrayList<CallRecord>();
            while (cursor.moveToNext()) {
                // The record's time field is filled from the row's _ID column.
                long time = cursor.getLong(cursor.getColumnIndex(CallLog.Calls._ID));
                String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                if (!existedNumbers.contains(number)) {
                    existedNumbers.add(number);
                    CallRecord callRecord = new CallRecord();
                    callRecord.time = time;
                    callRecord.number = PhoneUtils.extractDigits(number);
                    callRecord.date = date;
                    callRecord.name = name;
                    list.add(callRecord);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns null for an empty number, a number PhoneNumberUtils does not accept as global, a
     * failed query, or no match. Otherwise it returns the first matching row's display name.
     */
    public static String lookupContactName(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        String contactName = null;
        if (!TextUtils.isEmpty(number) && !PhoneNumberUtils.isGlobalPhoneNumber(number)) {
            return null;
        }
        String displayName = PhoneUtils.extractDigits(number);
        Uri personUri = null;
        // SDK versions above 4 use the ContactsContract phone lookup, and older ones use the
        // People filter URI. Only digits are appended, so "+15550100" is looked up as "15550100".
        if (Integer.parseInt(Build.VERSION.SDK) > 4) {
            personUri = ContactsContract.PhoneLookup.CONTENT_FILTER_URI;
        } else {
            personUri = Contacts.People.CONTENT_FILTER_URI;
        }
        //content://com.android.contacts/phone_lookup/9999
        Uri pURI = Uri.withAppendedPath(personUri, displayName);
        Cursor c = null;
        try {
            c = context.getContentResolver().query(pURI, null, null, null, null); //search
            if (c == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        try {
            if (c.moveToFirst()) {
                contactName = c.getString(c.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
            c.close();
        } catch (IllegalStateException ex) {
            contactName = null;
        }
        return contactName;
    }

    /**
     * Fetches all phone data rows ordered by the sort_key column. Errors give null, as in
     * queryCallLog.
     */
    public Cursor queryContacts(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                    null,
                    null,
                    null,
                    "sort_key");
            if (cursor == null) {
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Builds one record per phone row with no deduplication, so a contact with two numbers yields
     * two records. Only number and name are set, and null is returned when the query fails or is
     * empty.
     */
    public List<CallRecord> getContactRecords(Context context) {
        List<CallRecord> list = null;
        Cursor cursor = queryContacts(context);
        try {
        if (cursor != null && cursor.getCount() != 0) {
            list = new ArrayList<CallRecord>();
            while (cursor.moveToNext()) {
                CallRecord callRecord = new CallRecord();
                callRecord.number = PhoneUtils
                        .extractDigits(cursor.getString(cursor.getColumnIndex(Phone.NUMBER)));
                callRecord.name = cursor.getString(cursor
                        .getColumnIndex(Phone.DISPLAY_NAME));
                list.add(callRecord);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

}
