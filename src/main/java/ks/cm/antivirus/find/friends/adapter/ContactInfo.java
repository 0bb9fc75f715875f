/*
 * Holds one phone row from the contacts provider: query with PROJECTION, then turn each cursor row
 * into a ContactInfo with fromCursor. fromCursor never sets photoUri or checked, so they stay null
 * and false.
 */
package ks.cm.antivirus.find.friends.adapter;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

public class ContactInfo {
    /**
     * fromCursor reads columns by index, so this order must stay 0 _ID, 1 TYPE, 2 LABEL, 3 NUMBER,
     * 4 CONTACT_ID, 5 DISPLAY_NAME.
     */
    public static final String[] PROJECTION = new String[] {
        Phone._ID,
        Phone.TYPE,
        Phone.LABEL,
        Phone.NUMBER,
        Phone.CONTACT_ID,
        Phone.DISPLAY_NAME,
    };

    public long rowId;
    public int type;
    public String label;
    public String number;
    public long contactId;
    public Uri photoUri;
    public String displayName;
    public boolean checked = false;
    public int position;

    public static ContactInfo fromCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                ContactInfo ci = new ContactInfo();
                ci.rowId = cursor.getLong(0);
                ci.contactId = cursor.getLong(4);
                ci.type = cursor.getInt(1);
                ci.label = cursor.getString(2);
                ci.number = cursor.getString(3);
                ci.displayName = cursor.getString(5);
                ci.position = cursor.getPosition();
                return ci;
            }
        } catch (Exception e) {

        }
        // Reached for a null cursor, or when any column read throws.
        return null;

    }
}
