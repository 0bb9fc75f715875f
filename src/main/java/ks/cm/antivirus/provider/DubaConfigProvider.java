/*
 * Serves key/value configuration from a shared DubaConfigStore. insert stores the key and value
 * taken from ContentValues, and query returns the store's cursor for the requested columns.
 * getType returns the stored value for the key in the URI's last path segment. delete and update
 * change nothing and return 0.
 */
package ks.cm.antivirus.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class DubaConfigProvider extends ContentProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://ks.cm.antivirus.config.security_x86");
	public static final String COLUMN_KEY = "config_key";
	public static final String COLUMN_VALUE = "config_value";
	
	private DubaConfigStore store;
	
	@Override
	public boolean onCreate() {
		store = DubaConfigStore.getInstance(this.getContext());
		return true;
	}
	
	@Override
	public Cursor query(final Uri uri, final String[] columns, final String selection, final String[] selectionArgs, final String sortOrder) {
		// The URI, selection, arguments and sort order are ignored; only the requested columns
		// decide what is read.
		return store != null ? store.createCursor(columns) : null;
	}

	@Override
	public String getType(final Uri uri) {
		String key = uri.getLastPathSegment();
		return store != null ? store.getValue(key) : null;
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		final String key = (String) values.get(COLUMN_KEY);
		final String value = (String) values.get(COLUMN_VALUE);
		if (store != null) {
			store.putValue(key, value);
		}
		// Observers of the URI are notified only when this key is written.
		if (key.equals("unhandled_app_list")) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return null;
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		return 0;
	}
}
