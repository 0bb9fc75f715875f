/*
 * Holds one row of the friendData table: a typed, timestamped record tied to a friend by friendId,
 * with four free text slots whose meaning depends on the type. fromCursor builds an instance from
 * a query row, and toContentValues turns it back into column values, both keyed by
 * FriendDataColumn names. refresh and delete hand the object to the data holder to save or remove
 * it. For example, a CUSTOM_PHOTO record keeps its photo tag in data1 and a CUSTOM_DISPLAY_NAME
 * record keeps the name in data1, as FriendEntry reads them.
 */
package ks.cm.antivirus.find.friends.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.Date;

public class FriendData {
    static final String TABLE_NAME = "friendData";
    /**
     * The two URIs differ only by the trailing slash.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.alterel.security_x86.findmyfamily/friendData");
    public static final Uri CONTENT_URI_DIR = Uri.parse("content://com.alterel.security_x86.findmyfamily/friendData/");

    public static final String STATUS_INVITING = "inviting";

    public static final String STATUS_NET_FAILED = "netFailed";

    public static final String STATUS_SMS_GENERIC_FAILURE = "smsGenericFailure";
    public static final String STATUS_SMS_RADIO_OFF = "smsRadioOff";
    public static final String STATUS_SMS_NULL_PDU = "smsNullPdu";
    public static final String STATUS_SMS_NO_SERVICE = "smsNoService";
    public static final String STATUS_SMS_OTHERS = "smsOthers";

    public static final String STATUS_ID_DID_IT = "IDidIt";

    public static final String STATUS_ENABLED = "enabled";
    public static final String STATUS_DISABLED = "disabled";

    public static final long NO_TIMESTAMP = -999L;

    private long id;
    private long friendId;
    private FriendDataType type;
    private long timestamp;
    private String data1;
    private String data2;
    private String data3;
    private String data4;

    /**
     * Ids and timestamp start at -1 and the text slots at empty strings, so a fresh record has no
     * id until it is saved. Type stays null and must be set before toContentValues or toString,
     * which both dereference it.
     */
    public FriendData() {
        id = -1;
        friendId = -1;
        timestamp = -1;
        data1 = "";
        data2 = "";
        data3 = "";
        data4 = "";
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFriendId() {
        return friendId;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public FriendDataType getType() {
        return type;
    }

    public void setType(FriendDataType type) {
        this.type = type;
    }

    public void setTimestamp(long ts) {
        this.timestamp = ts;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public String getData3() {
        return data3;
    }

    public void setData3(String data3) {
        this.data3 = data3;
    }

    public String getData4() {
        return data4;
    }

    public void setData4(String data4) {
        this.data4 = data4;
    }

    /**
     * Reads every column by name, so the cursor must already sit on a row and its projection must
     * include all eight columns. If a column is missing or a read throws, the exception is
     * swallowed and the partly filled object is still returned, with constructor defaults for the
     * rest. An unknown type code leaves type null.
     */
    public static FriendData fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        FriendData data = null;

        try {
            data = new FriendData();
            data.setId(cursor.getLong(cursor.getColumnIndexOrThrow(FriendDataColumn.ID.toString())));
            data.setFriendId(cursor.getLong(cursor.getColumnIndexOrThrow(FriendDataColumn.FRIEND_ID.toString())));
            data.setType(FriendDataType.fromValue(
                    cursor.getInt(cursor.getColumnIndexOrThrow(FriendDataColumn.TYPE.toString()))));
            data.setTimestamp(
                    cursor.getLong(cursor.getColumnIndexOrThrow(FriendDataColumn.TIMESTAMP.toString())));
            data.setData1(
                    cursor.getString(cursor.getColumnIndexOrThrow(FriendDataColumn.DATA1.toString())));
            data.setData2(
                    cursor.getString(cursor.getColumnIndexOrThrow(FriendDataColumn.DATA2.toString())));
            data.setData3(
                    cursor.getString(cursor.getColumnIndexOrThrow(FriendDataColumn.DATA3.toString())));
            data.setData4(
                    cursor.getString(cursor.getColumnIndexOrThrow(FriendDataColumn.DATA4.toString())));
        } catch(Exception e) {
        }

        return data;
    }

    /**
     * ID is left out so SQLite assigns it on insert through the AUTOINCREMENT key. The type is
     * stored as its int code, e.g. CUSTOM_PHOTO as 6.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(FriendDataColumn.FRIEND_ID.toString(), getFriendId());
        values.put(FriendDataColumn.TYPE.toString(), getType().getValue());
        values.put(FriendDataColumn.TIMESTAMP.toString(), getTimestamp());
        values.put(FriendDataColumn.DATA1.toString(), getData1());
        values.put(FriendDataColumn.DATA2.toString(), getData2());
        values.put(FriendDataColumn.DATA3.toString(), getData3());
        values.put(FriendDataColumn.DATA4.toString(), getData4());

        return values;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append(FriendDataColumn.ID.toString()).append("[").append(getId()).append("], ");
        buf.append(FriendDataColumn.FRIEND_ID.toString()).append("[").append(getFriendId()).append("], ");
        buf.append(FriendDataColumn.TYPE.toString()).append("[").append(getType().toString()).append("], ");
        buf.append(FriendDataColumn.TIMESTAMP.toString()).append("[").append(new Date(getTimestamp())).append("], ");
        buf.append(FriendDataColumn.DATA1.toString()).append("[").append(getData1()).append("], ");
        buf.append(FriendDataColumn.DATA2.toString()).append("[").append(getData2()).append("], ");
        buf.append(FriendDataColumn.DATA3.toString()).append("[").append(getData3()).append("], ");
        buf.append(FriendDataColumn.DATA4.toString()).append("[").append(getData4()).append("]");

        return buf.toString();
    }

    /**
     * Copies every field. A null source leaves this object unchanged.
     */
    public void copyFrom(FriendData src) {
        if (src != null) {
            setId(src.getId());
            setFriendId(src.getFriendId());
            setType(src.getType());
            setTimestamp(src.getTimestamp());
            setData1(src.getData1());
            setData2(src.getData2());
            setData3(src.getData3());
            setData4(src.getData4());
        }
    }

    /**
     * Saves this record through the data holder and copies the returned record back, so values the
     * store sets, such as a new id, appear here. A null result changes nothing.
     */
    public void refresh() {
        copyFrom(FindMyFamilyDataHolder.getData().saveFriendData(this));
    }

    public boolean delete() {
        // Removes the row with this object's id. A record that was never saved still has id -1.
        return FindMyFamilyDataHolder.getData().deleteFriendData(getId());
    }
}
