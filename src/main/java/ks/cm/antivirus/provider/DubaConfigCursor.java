/*
 * Presents the requested preference keys as a cursor with at most one row. Its columns are those
 * keys, and each string value is read from SharedPreferences only when asked for.
 */
package ks.cm.antivirus.provider;

import android.content.SharedPreferences;
import android.database.AbstractCursor;

class DubaConfigCursor extends AbstractCursor {

	/**
	 * The column array is copied, so later changes to the caller's array leave the cursor's
	 * columns as they were.
	 */
	DubaConfigCursor(String[] columns, final SharedPreferences p) {
		columnNames = new String[columns.length];
		System.arraycopy(columns, 0, columnNames, 0, columns.length);
		preferences = p;
	}
	
	@Override
	public void close() {
		super.close();
	}

	@Override
	public int getCount() {
		// There is one row when at least one column is requested, and none otherwise.
		return columnNames != null && columnNames.length > 0 ? 1 : 0;
	}

	@Override
	public String[] getColumnNames() {
		return columnNames != null ? columnNames : null;
	}

	@Override
	public String getString(int column) {
		if (column >= columnNames.length) {
			new Exception("DubaConfigCusor Column Out Of Index");
		}
		String key = columnNames[column];
		// A key with no stored value yields null. Only getString reads preferences; the numeric
		// getters return 0 and isNull returns false.
		return preferences.getString(key, null);
	}

	@Override
	public short getShort(int column) {
		return 0;
	}

	@Override
	public int getInt(int column) {
		return 0;
	}

	@Override
	public long getLong(int column) {
		return 0;
	}

	@Override
	public float getFloat(int column) {
		return 0;
	}

	@Override
	public double getDouble(int column) {
		return 0;
	}

	@Override
	public boolean isNull(int column) {
		return false;
	}
	
	private final String[] columnNames;
	private final SharedPreferences preferences;
}
