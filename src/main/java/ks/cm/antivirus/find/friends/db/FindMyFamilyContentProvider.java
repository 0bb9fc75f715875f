/*
 * Exposes the friend and friendData SQLite tables through a ContentProvider that matches three
 * paths under IFindMyFamilyData.AUTHORITY. query returns a cursor registered for change
 * notification on the requested uri. insert, delete and update write through the FriendDbHelper
 * singleton. Every data method catches exceptions, logs them with FamilyLogger and returns null or
 * 0 instead of throwing. An unmatched uri gives the same null or 0.
 */
package ks.cm.antivirus.find.friends.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import ks.cm.antivirus.find.friends.FamilyLogger;

public class FindMyFamilyContentProvider extends ContentProvider {
    /**
     * Match codes for the three paths; userLocation reads the same friendData table and is handled
     * only by query.
     */
    private static final int CODE_FRIEND = 1;
    private static final int CODE_FRIEND_DATA = 2;
    private static final int CODE_USER_LOCATION = 3;

    /**
     * With NO_MATCH, any other uri makes match return -1, which no switch case handles.
     */
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private FriendDbHelper dbHelper;

    public FindMyFamilyContentProvider() {
        uriMatcher.addURI(IFindMyFamilyData.AUTHORITY, "friend", CODE_FRIEND);
        uriMatcher.addURI(IFindMyFamilyData.AUTHORITY, "friendData", CODE_FRIEND_DATA);
        uriMatcher.addURI(IFindMyFamilyData.AUTHORITY, "userLocation", CODE_USER_LOCATION);
        // The helper is taken here in the constructor, so onCreate has nothing left to set up.
        dbHelper = FriendDbHelper.getInstance();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            // The returned cursor belongs to the caller, who must close it.
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            switch (uriMatcher.match(uri)) {
            case CODE_FRIEND:
                cursor = db.query("friend", projection, selection, selectionArgs, null, null, sortOrder);
                // Observers of this uri are told of changes only when whoever changes the data
                // calls notifyChange for it.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;

            case CODE_FRIEND_DATA:
                cursor = db.query("friendData", projection, selection, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
                
            case CODE_USER_LOCATION:
                // The userLocation path reads friendData with the caller's selection, so any
                // narrowing to particular rows comes from the caller.
                cursor = db.query("friendData", projection, selection, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
        } catch (Exception e) {
            // Failures such as the database failing to open end here, and callers then receive a
            // null cursor.
            FamilyLogger.getInstance().logError("FindMyFamilyContentProvider.query()", e);
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME types are declared; every uri gets null.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri inserted = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            
            long id = -1;
            switch (uriMatcher.match(uri)) {
            case CODE_FRIEND:
                id = db.insert("friend", null, values);
                // SQLiteDatabase.insert returns -1 on failure, so only a positive row id yields a
                // uri; for example, id 7 gives the directory uri with /7 appended.
                if (id > 0) {
                    // The result is built from the entry's directory uri constant, not from the
                    // uri passed in.
                    inserted = ContentUris.withAppendedId(FriendEntry.CONTENT_URI_DIR, id);
                }
                break;
    
            case CODE_FRIEND_DATA:
                id = db.insert("friendData", null, values);
                if (id > 0) {
                    inserted = ContentUris.withAppendedId(FriendData.CONTENT_URI_DIR, id);
                }
                break;
            }
        } catch(Exception e) {
            FamilyLogger.getInstance().logError("FindMyFamilyContentProvider.insert()", e);
        }
        return inserted;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int rowsDeleted = 0;
    
            switch (uriMatcher.match(uri)) {
            case CODE_FRIEND:
                // As with SQLiteDatabase.delete, a null selection removes every row of the table.
                rowsDeleted = db.delete("friend", selection, selectionArgs);
                break;
    
            case CODE_FRIEND_DATA:
                rowsDeleted = db.delete("friendData", selection, selectionArgs);
                break;
            }
            
            // Number of rows removed, 0 for an unmatched uri.
            return rowsDeleted;
        } catch(Exception e) {
            FamilyLogger.getInstance().logError("FindMyFamilyContentProvider.delete()", e);
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int rowsUpdated = 0;
    
            switch (uriMatcher.match(uri)) {
            case CODE_FRIEND:
                // A null selection updates every row of the table.
                rowsUpdated = db.update("friend", values, selection, selectionArgs);
                break;
            case CODE_FRIEND_DATA:
                rowsUpdated = db.update("friendData", values, selection, selectionArgs);
                break;
            }
            
            return rowsUpdated;
        } catch(Exception e) {
            FamilyLogger.getInstance().logError("FindMyFamilyContentProvider.delete()", e);
        }
        return 0;
    }

}
