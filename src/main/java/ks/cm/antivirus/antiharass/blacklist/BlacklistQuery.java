/*
 * Answers whether a phone number is on the user's blocklist by querying the user-rules content
 * provider through a ContentResolver that init stores. init must run first; until then query
 * returns null and isBlacklisted reports false. isBlacklisted gets a cursor from buildCursor,
 * counts any matching row as a hit, and always closes the cursor.
 */
package ks.cm.antivirus.antiharass.blacklist;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import ks.cm.antivirus.antiharass.phone.PhoneUtils;
import ks.cm.antivirus.provider.UserRules;

public class BlacklistQuery {

    /**
     * Shared by all static calls and set once by init; a later init with another context leaves
     * the first resolver in place.
     */
    private static ContentResolver resolver = null;

    private BlacklistQuery() {
        // Hidden constructor.
    }

    public static synchronized void init(Context context) {
        if (null == resolver) {
            resolver = context.getContentResolver();
        }
    }

    private static final String MATCHER_SELECTION = "matcher_number=?";

    /**
     * Returns false when the number yields no digits, when init has not run, or when the provider
     * query throws; otherwise true if at least one rule row matches.
     */
    public static boolean isBlacklisted(String phoneNumber) {
        final Cursor cursor = buildCursor(phoneNumber);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() != 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns null when the number yields no digits, so isBlacklisted treats it as not listed.
     */
    private static Cursor buildCursor(String phoneNumber) {
        Cursor cursor = null;
        final String digits = PhoneUtils.extractDigits(phoneNumber);

        if (!TextUtils.isEmpty(digits)) {
            final int len = digits.length();
            // Below 7 digits only the raw input is matched. From 7 digits on, digit strings with 1
            // to 4 leading digits dropped are OR'd in, one per extra placeholder. Example: digits
            // 0123456789 (length 10) gives args raw input, 123456789, 23456789, 3456789, 456789.
            String selection = MATCHER_SELECTION;
            String[] selectionArgs = new String[] { phoneNumber };
            // Also match the number without up to four leading characters
            if (len == 7) {
                selection = MATCHER_SELECTION + " or " + MATCHER_SELECTION;
                selectionArgs = new String[] { phoneNumber,
                        digits.substring(1, len) };
            } else if (len == 8) {
                selection = MATCHER_SELECTION + " or " + MATCHER_SELECTION
                        + " or " + MATCHER_SELECTION;
                selectionArgs = new String[] { phoneNumber,
                        digits.substring(1, len),
                        digits.substring(2, len) };
            } else if (len == 9) {
                selection = MATCHER_SELECTION + " or " + MATCHER_SELECTION
                        + " or " + MATCHER_SELECTION + " or "
                        + MATCHER_SELECTION;
                selectionArgs = new String[] { phoneNumber,
                        digits.substring(1, len),
                        digits.substring(2, len),
                        digits.substring(3, len) };
            } else if (len > 9) {
                selection = MATCHER_SELECTION + " or " + MATCHER_SELECTION
                        + " or " + MATCHER_SELECTION + " or "
                        + MATCHER_SELECTION + " or " + MATCHER_SELECTION;
                selectionArgs = new String[] { phoneNumber,
                        digits.substring(1, len),
                        digits.substring(2, len),
                        digits.substring(3, len),
                        digits.substring(4, len) };
            }
            cursor = query(null, selection, selectionArgs, null);
        }
        return cursor;
    }

    /**
     * A null projection returns all columns. Any exception from the provider is swallowed and null
     * returned, so a failed lookup looks the same as no match.
     */
    private static Cursor query(String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        if (resolver == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(UserRules.CONTENT_URI, projection,
                    selection, selectionArgs, sortOrder);
        } catch (Exception e) {
        }
        return cursor;
    }
}
