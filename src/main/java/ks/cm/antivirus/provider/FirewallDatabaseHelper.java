/*
 * Creates the firewall database with its user_rules and call_block_logs tables, and opens it for
 * FirewallProvider. openDatabase works on the provider's own database and dbHelper fields, opening
 * the database once and caching it there. If opening throws SQLException, it deletes the database
 * file, installs a new helper in the provider and tries again.
 */
package ks.cm.antivirus.provider;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * helps to create, then open or upgrade database.
 *
 */
class FirewallDatabaseHelper extends SQLiteOpenHelper {
	final FirewallProvider provider;

	public FirewallDatabaseHelper(FirewallProvider provider, final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.provider = provider;
		this.context = context;
	}

	public SQLiteDatabase openDatabase() {
		// Once the provider holds a database, later calls return it without reopening.
		if (provider.database == null) {
			try {
				provider.database = provider.dbHelper.getWritableDatabase();
			} catch (SQLException e) {
				// the database file may be broken: recreate it
				try {
					context.deleteDatabase(DATABASE_NAME);
					provider.dbHelper = new FirewallDatabaseHelper(provider, context);
					// If this retry also fails, the error is logged and null is returned. Provider
					// methods then skip the operation.
					provider.database = provider.dbHelper.getWritableDatabase();
				} catch (Exception ne) {
					Log.e("FirewallDatabaseHelper", "unable to recreate database", ne);

				}
			}catch (Exception ee){
				Log.e("FirewallDatabaseHelper", "unable to open database", ee);

			}
		}
		return provider.database;
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		String createTableSql = "CREATE TABLE IF NOT EXISTS "
				+ "user_rules" + "("
				+ "_id INTEGER PRIMARY KEY,"
				+ UserRules.MATCHER_NUMBER + " TEXT,"
				+ UserRules.NAME + " TEXT"
				+ ")";
		db.execSQL(createTableSql);

		createTableSql = "CREATE TABLE IF NOT EXISTS "
				+ "call_block_logs" + "("
				+ "_id INTEGER PRIMARY KEY,"
				+ CallBlockLogs.NUMBER + " TEXT,"
				+ CallBlockLogs.NAME + " TEXT,"
				+ CallBlockLogs.BLOCK_DATE + " INTEGER"
				+ ")";
		db.execSQL(createTableSql);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	}

	private static final String DATABASE_NAME = "firewall.db";
	private static final int DATABASE_VERSION = 1;
	private Context context;
}
