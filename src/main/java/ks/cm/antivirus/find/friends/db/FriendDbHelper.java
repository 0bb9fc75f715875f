/*
 * Opens and versions the SQLite file holding the friend and friendData tables through one shared
 * helper built on the application context. onCreate builds the version 4 schema directly, while
 * onUpgrade walks an older file forward one version at a time. A version 1 file gets the indexes,
 * then encoded contact numbers, then the version 4 columns and photo data. getWritableDatabase
 * wraps the normal open so that a file that fails to open is deleted and recreated, which runs
 * onCreate on the fresh file.
 */
package ks.cm.antivirus.find.friends.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

class FriendDbHelper extends SQLiteOpenHelper {

    private Context mContext = null;

    private static final String DB_NAME = "findFriends.db";
    /**
     * Raising this needs a matching step in onUpgrade and the same columns in the create methods,
     * since new installs skip onUpgrade.
     */
    private static final int DB_VERSION = 4;

    /**
     * Built once when the class loads, so the application instance must exist before first use.
     */
    private static FriendDbHelper INSTANCE = new FriendDbHelper(MobileDubaApplication.getInstance());

    public static FriendDbHelper getInstance() {
        return INSTANCE;
    }

    private FriendDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Locking on the helper keeps two threads from deleting and recreating the file at once.
        // An SQLException leads to one delete and retry; any other failure, or a failed retry,
        // returns null, so callers must handle a null database.
        synchronized(this) {
            SQLiteDatabase db = null;
            try {
                db = super.getWritableDatabase();
            } catch (SQLException e) {
                // the database can't be opened, drop it and create a new one
                try {
                    mContext.deleteDatabase(DB_NAME);
                    db = super.getWritableDatabase();
                } catch (SQLException e1) {
                } catch (Exception e1) {
                }
            } catch (Exception e) {
            }
            return db;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createFriendTable(db);
        createFriendDataTable(db);
        createIndexes(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps are chained by bumping oldVersion, so each later block also runs. An upgrade from
        // 2 runs the contact number migration and then the version 4 step.
        if (oldVersion == 1) {
            createIndexes(db);
            oldVersion = 2;
        }
        if (oldVersion == 2) {
            migrateContactNumbers(db);
            oldVersion = 3;
        }
        if (oldVersion == 3) {
            FamilyLogger.getInstance().logDb("onUpgrade 3 -> 4, add MarkId");

            // Each part of the version 4 step has its own try block, so a failure is logged and
            // the remaining parts still run.
            try {
                // add a marker_id column
                db.execSQL("ALTER TABLE " + FriendEntry.TABLE_NAME +
                        " ADD " + FriendColumn.MARKER_ID.toString() + " INTEGER");

                // set default value for old records
                ContentValues cv = new ContentValues();
                cv.put(FriendColumn.MARKER_ID.toString(), -1);
                // Ids come from an AUTOINCREMENT key, so this condition matches every existing
                // row. -1 is the same default FriendEntry uses for an unset marker.
                String wherecl = FriendColumn.ID.toString() + ">-1";
                db.update(FriendEntry.TABLE_NAME, cv, wherecl, null);

            } catch (Exception e) {
                FamilyLogger.getInstance().logError("onUpgrade, add column MARKER_ID", e);
            }

            FamilyLogger.getInstance().logDb("onUpgrade 3 -> 4, add DATA4");

            try {
                // add a Data4 column
                db.execSQL("ALTER TABLE " + FriendData.TABLE_NAME +
                        " ADD " + FriendDataColumn.DATA4.toString() + " TEXT");

                // set default value for old records
                ContentValues cv = new ContentValues();
                cv.put(FriendDataColumn.DATA4.toString(), "");
                // Old rows get an empty DATA4, the same value a new FriendData starts with.
                String wherecl = FriendDataColumn.ID.toString() + ">-1";
                db.update(FriendData.TABLE_NAME, cv, wherecl, null);

            } catch (Exception e) {
                FamilyLogger.getInstance().logError("onUpgrade, add column DATA4", e);
            }

            FamilyLogger.getInstance().logDb("onUpgrade 3 -> 4, insert photo uri for ME");

            // The ME photo row is inserted before the conversion below, so its value is converted
            // as well when it matches one of the known URIs.
            try {
                String uriStr = GlobalPref.getInstance().getFindMyFamilyListMyPhotoUri();
                if (!TextUtils.isEmpty(uriStr)) {
                    insertMePhotoUri(db, uriStr);
                }
            } catch (Exception e) {
                FamilyLogger.getInstance().logError("onUpgrade, create photo uri for ME", e);
            }

            FamilyLogger.getInstance().logDb("onUpgrade 3 -> 4, convert photo uri to photo code");

            try {
                convertPhotoUrisToCodes(db);
            } catch (Exception e) {
                FamilyLogger.getInstance().logError("onUpgrade, convert photo uri to code", e);
            }
        } 
    }

    private void createFriendTable(SQLiteDatabase db) {
        StringBuilder sbCreate = new StringBuilder();
        sbCreate.append("CREATE TABLE IF NOT EXISTS ").append(FriendEntry.TABLE_NAME).append("(");
        sbCreate.append(FriendColumn.ID.toString() + " INTEGER PRIMARY KEY AUTOINCREMENT,");
        sbCreate.append(FriendColumn.CONTACT_ID.toString() + " INTEGER,");
        sbCreate.append(FriendColumn.CONTACT_NUMBER.toString() + " TEXT,");
        sbCreate.append(FriendColumn.DIRECTION.toString() + " INTEGER,");
        sbCreate.append(FriendColumn.STATUS.toString() + " INTEGER,");
        sbCreate.append(FriendColumn.INVITATION_ID.toString() + " TEXT,");
        sbCreate.append(FriendColumn.LOCATION_REQUEST_FLAG.toString() + " INTEGER, ");
        sbCreate.append(FriendColumn.MARKER_ID.toString() + " INTEGER");
        sbCreate.append(")");

        db.execSQL(sbCreate.toString());
    }

    private void createFriendDataTable(SQLiteDatabase db) {
        StringBuilder sbCreate = new StringBuilder();
        sbCreate.append("CREATE TABLE IF NOT EXISTS ").append(FriendData.TABLE_NAME).append("(");
        sbCreate.append(FriendDataColumn.ID.toString() + " INTEGER PRIMARY KEY AUTOINCREMENT,");
        sbCreate.append(FriendDataColumn.FRIEND_ID.toString() + " INTEGER,");
        sbCreate.append(FriendDataColumn.TYPE.toString() + " INTEGER,");
        sbCreate.append(FriendDataColumn.TIMESTAMP.toString() + " INTEGER,");
        sbCreate.append(FriendDataColumn.DATA1.toString() + " TEXT,");
        sbCreate.append(FriendDataColumn.DATA2.toString() + " TEXT,");
        sbCreate.append(FriendDataColumn.DATA3.toString() + " TEXT,");
        sbCreate.append(FriendDataColumn.DATA4.toString() + " TEXT");
        sbCreate.append(")");

        db.execSQL(sbCreate.toString());
    }

    /**
     * Creates two indexes on DIRECTION then ID, one ascending and one descending. This runs only
     * from onCreate and from the version 1 upgrade.
     */
    private void createIndexes(SQLiteDatabase db) {
        FamilyLogger.getInstance().logInfo("create db index");

        StringBuilder sbCreate = new StringBuilder();
        sbCreate.append("CREATE INDEX dir_id_a ON ")
        .append(FriendEntry.TABLE_NAME).append(" (")
        .append(FriendColumn.DIRECTION.toString()).append(", ")
        .append(FriendColumn.ID.toString()).append(" ASC);");
        db.execSQL(sbCreate.toString());

        sbCreate = new StringBuilder();
        sbCreate.append("CREATE INDEX dir_id_d ON ")
        .append(FriendEntry.TABLE_NAME).append(" (")
        .append(FriendColumn.DIRECTION.toString()).append(", ")
        .append(FriendColumn.ID.toString()).append(" DESC);");
        db.execSQL(sbCreate.toString());
    }

    /**
     * Rewrites every non-null stored contact number through encodeString. This matches
     * FriendEntry, which decodes this column in fromCursor and encodes it in toContentValues.
     */
    private void migrateContactNumbers(SQLiteDatabase db) {
        FamilyLogger.getInstance().logInfo("decode contact datas");
        Map<Long, String> contactDatas = new HashMap<Long, String>();

        // get old contact phone number and id

        Cursor cursor = null;
        // Rows are first read into a map keyed by friend id, and the cursor is closed before any
        // update starts. A read error is logged, and whatever was already read is still rewritten.
        try {
            cursor =
                    db.query(FriendEntry.TABLE_NAME,
                            new String[] {
                                    FriendColumn.ID.toString(),
                                    FriendColumn.CONTACT_NUMBER.toString()
                            },
                            FriendColumn.CONTACT_NUMBER.toString() + " NOT NULL",
                            null,
                            null,
                            null,
                            null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    contactDatas.put(cursor.getLong(0), cursor.getString(1));
                }
            }
        } catch (Exception e) {
            FamilyLogger.getInstance().logError("encodeContactData()", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // re-encode contact phone numbers

        if (contactDatas.size() > 0) {
            try {
                // All updates share one transaction. If any statement throws,
                // setTransactionSuccessful is skipped and endTransaction rolls every rewrite back,
                // so either all numbers are rewritten or none.
                db.beginTransaction();
                SQLiteStatement stmt = db.compileStatement("UPDATE "
                        + FriendEntry.TABLE_NAME
                        + " SET "
                        + FriendColumn.CONTACT_NUMBER.toString()
                        + "=? WHERE "
                        + FriendColumn.ID.toString()
                        + "=?");

                for (Map.Entry<Long, String> data : contactDatas.entrySet()) {
                    if (data != null) {
                        stmt.bindString(1, FindFriendsUtils.encodeString(data.getValue()));
                        stmt.bindLong(2, data.getKey());
                        stmt.execute();
                    }
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                FamilyLogger.getInstance().logError("encodeContactData()", e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Builds the row with FriendData so its column layout matches toContentValues. ID is omitted
     * and assigned by SQLite, and DATA4 keeps its empty default.
     */
    private void insertMePhotoUri(SQLiteDatabase db, String uriStr) {
        // create FriendData, -999 is the friend id of ME
        FriendData data = new FriendData();
        data.setFriendId(-999L);
        data.setType(FriendDataType.CUSTOM_PHOTO);
        data.setTimestamp(System.currentTimeMillis());
        data.setData1(uriStr);
        data.setData2("");
        data.setData3("");

        // insert it directly in sqlite layer
        db.insert(FriendData.TABLE_NAME, null, data.toContentValues());
    }

    /**
     * The two arrays are parallel: the URI at index i is replaced by the code at the same index.
     * Only CUSTOM_PHOTO rows match, with the type bound as the string "6". For example, a row
     * whose DATA1 equals the first URI becomes cp_0, and rows holding other values are left as
     * they are.
     */
    private void convertPhotoUrisToCodes(SQLiteDatabase db) {
        final String PHOTO_URIS_1_0[] = {
                "android.resource://com.alterel.security/2130837795",
                "android.resource://com.alterel.security/2130837797",
                "android.resource://com.alterel.security/2130837791",
                "android.resource://com.alterel.security/2130837789",
                "android.resource://com.alterel.security/2130837793"
        };

        final String PHOTO_CODES_1_0[] = {
                "cp_0", "cp_1", "cp_2", "cp_3", "cp_4"
        };

        for (int i = 0, len = PHOTO_URIS_1_0.length; i < len; ++i) {
            ContentValues values = new ContentValues();
            values.put(FriendDataColumn.DATA1.toString(), PHOTO_CODES_1_0[i]);

            db.update(FriendData.TABLE_NAME,
                    values,
                    FriendDataColumn.DATA1.toString() + "=? AND " +
                    FriendDataColumn.TYPE.toString() + "=?",
                    new String[] {
                            PHOTO_URIS_1_0[i],
                            FriendDataType.CUSTOM_PHOTO.getValue() + ""
                    });
        }
    }
}
