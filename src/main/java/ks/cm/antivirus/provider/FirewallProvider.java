/*
 * Serves the user_rules and call_block_logs tables through a content provider. A URI addresses
 * either a whole table or, with a numeric id appended, a single row. A UriMatcher maps each URI to
 * a code whose remainder by 10 is the table's index in TABLE_NAMES; codes 10 and 11 mark row URIs,
 * whose id is added to the WHERE clause. query, insert, delete and update get the database from
 * FirewallDatabaseHelper.openDatabase, and changes are announced through the content resolver.
 */
package ks.cm.antivirus.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.v4.database.DatabaseUtilsCompat;

/**
 * Provides the implement of basic database operations for {@link Firewall}.
 *
 */
public class FirewallProvider extends ContentProvider {
	static final String TAG = "FirewallProvider";
	private static final String DATABASE_NAME = "firewall.db";
	private static final int DATABASE_VERSION = 1;

	private static final String USER_RULES_TABLE = "user_rules";
	private static final String CALL_BLOCK_LOGS_TABLE = "call_block_logs";

	/**
	 * A table code equals the table's index in TABLE_NAMES, and adding 10 gives its row code. For
	 * example, call_block_logs/5 matches 11, and 11 % 10 = 1 selects call_block_logs.
	 */
	private static final int USER_RULES_CODE = 0;
	private static final int CALL_BLOCK_LOGS_CODE = 1;
	private static final int USER_RULES_MATCH = 0;
	private static final int CALL_BLOCK_LOGS_MATCH = 1;
	private static final int USER_RULES_ID_CODE = USER_RULES_CODE + 10;
	private static final int CALL_BLOCK_LOGS_ID_CODE = CALL_BLOCK_LOGS_CODE + 10;

	private static final String[] TABLE_NAMES = {
		USER_RULES_TABLE,
		CALL_BLOCK_LOGS_TABLE
	};

	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		URI_MATCHER.addURI(Firewall.AUTHORITY, TABLE_NAMES[USER_RULES_MATCH], USER_RULES_CODE);
		URI_MATCHER.addURI(Firewall.AUTHORITY, TABLE_NAMES[USER_RULES_MATCH] + "/#",
				USER_RULES_ID_CODE);
		URI_MATCHER.addURI(Firewall.AUTHORITY, TABLE_NAMES[CALL_BLOCK_LOGS_MATCH], CALL_BLOCK_LOGS_CODE);
		URI_MATCHER.addURI(Firewall.AUTHORITY, TABLE_NAMES[CALL_BLOCK_LOGS_MATCH] + "/#",
				CALL_BLOCK_LOGS_ID_CODE);
	}

	/**
	 * Shared with FirewallDatabaseHelper, which may replace this helper and sets database when it
	 * opens or recreates the file.
	 */
	FirewallDatabaseHelper dbHelper;

	SQLiteDatabase database;

	@Override
	public boolean onCreate() {
		Context context = getContext();
		dbHelper = new FirewallDatabaseHelper(this, context);
		try {
			// A failure here is ignored. database stays null, and openDatabase tries again on the
			// next call, recreating the file if needed.
			database = dbHelper.getWritableDatabase();
		} catch (SQLException e) {
		}
		return true;
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, String selection,
			final String[] selectionArgs, final String sortOrder) {
		Cursor cursor = null;
		database = dbHelper.openDatabase();
		if (database != null) {
			int match = URI_MATCHER.match(uri);
			if (match == UriMatcher.NO_MATCH) {
				throw new IllegalArgumentException("Unkown URL");
			}
			String[] np;
			// The extra "_id AS _id" column gives the cursor an _id even when the caller's
			// projection omits it. A null or empty projection selects all columns, _id included.
			if (projection != null && projection.length > 0) {
				// we always need _id
				np = new String[projection.length + 1];
				System.arraycopy(projection, 0, np, 0, projection.length);
				np[projection.length] = BaseColumns._ID + " AS _id";
			} else {
				np = null;
			}
			// For a row URI, _id = id is ANDed with the caller's selection. So user_rules/7 with
			// selection name=? returns row 7 only if its name matches.
			if (match >= USER_RULES_ID_CODE && match <= CALL_BLOCK_LOGS_ID_CODE) {
				long id = Long.valueOf(uri.getLastPathSegment());
				selection = DatabaseUtilsCompat.concatenateWhere(BaseColumns._ID + " = " + id, selection);
			}

			cursor = database.query(TABLE_NAMES[match % 10], np, selection, selectionArgs, null,
					null, sortOrder);
			// The cursor is told of later notifyChange calls on this URI.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public String getType(final Uri uri) {
		return null;
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues initialValues) {
		Uri result = null;
		int match = URI_MATCHER.match(uri);
		// Only whole-table URIs (codes 0 and 1) accept inserts; any other URI is rejected.
		if (match >= USER_RULES_CODE && match <= CALL_BLOCK_LOGS_CODE) {
			database = dbHelper.openDatabase();
			if (database != null) {
				long rowId = database.insert(TABLE_NAMES[match], null, initialValues);
				// SQLite returns -1 on failure. In that case null is returned and no one is
				// notified.
				if (rowId != -1) {
					result = ContentUris.withAppendedId(uri, rowId);
					getContext().getContentResolver().notifyChange(result, null);
				}
			}
		} else {
			throw new IllegalArgumentException("invalid URL to insert: " + uri);
		}
		return result;
	}

	@Override
	public int delete(final Uri uri, String where,
			final String[] whereArgs) {
		int count = 0;
		database = dbHelper.openDatabase();
		if (database != null) {
			int match = URI_MATCHER.match(uri);
			if (match == UriMatcher.NO_MATCH) {
				throw new IllegalArgumentException("Unkown URL");
			}
			if (match >= USER_RULES_ID_CODE && match <= CALL_BLOCK_LOGS_ID_CODE) {
				long id = Long.valueOf(uri.getLastPathSegment());
				where = DatabaseUtilsCompat.concatenateWhere(BaseColumns._ID + " = " + id, where);
			}
			count = database.delete(TABLE_NAMES[match % 10], where, whereArgs);
			// Observers are notified only when at least one row was removed.
			if (count > 0) {
				getContext().getContentResolver().notifyChange(uri, null);
			}
		}
		return count;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, String where,
			final String[] whereArgs) {
		int count = 0;
		database = dbHelper.openDatabase();
		if (database != null) {
			int match = URI_MATCHER.match(uri);
			if (match == UriMatcher.NO_MATCH) {
				throw new IllegalArgumentException("Unkown URL");
			}
			if (match >= USER_RULES_ID_CODE && match <= CALL_BLOCK_LOGS_ID_CODE) {
				long id = Long.valueOf(uri.getLastPathSegment());
				where = DatabaseUtilsCompat.concatenateWhere(BaseColumns._ID + " = " + id, where);
			}
			count = database.update(TABLE_NAMES[match % 10], values, where, whereArgs);
			if (count > 0) {
				getContext().getContentResolver().notifyChange(uri, null);
			}
		}
		return count;
	}
}
