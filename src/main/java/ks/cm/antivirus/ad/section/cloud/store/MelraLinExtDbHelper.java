/*
 * Opens the adrule_cloud_ext database and creates its one table, keyed by signmd5 as text primary
 * key, with extinfo text and uptime integer. getWritableDatabase serializes callers on the helper
 * and, when opening throws SQLException, deletes the database file and tries once more, trading
 * stored rows for a usable database.
 */
package ks.cm.antivirus.ad.section.cloud.store;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 广告云规则扩展数据库（adrule_cloud_ext.db）的Helper
 */
public class MelraLinExtDbHelper extends SQLiteOpenHelper {
	static final String TABLE_NAME = "adrule_cloud_ext";
	final static String COLUMN_SIGN_MD5 = "signmd5";
	final static String COLUMN_EXT_INFO = "extinfo";
	final static String COLUMN_UPTIME = "uptime";
	private static final String DB_NAME = "adrule_cloud_ext.db";
	private static final int DB_VERSION = 1;

	private Context context = null;
	private SQLiteDatabase database = null;

	public MelraLinExtDbHelper(Context ctx) {
		super(ctx, DB_NAME, null, DB_VERSION);

		context = ctx;
	}

	//获取或创建数据库
	@Override
	public SQLiteDatabase getWritableDatabase() {
		synchronized (this) {
			try {
				// getWritableDatabase() 或 getReadableDatabase() 的调用会一直返回同一个
				// DB 实例
				// 当 DB 有严重错误时，只能删掉原来的 DB，创建新的 DB

				database = super.getWritableDatabase();
			} catch (SQLException e) {
				// Deleting removes every stored row; if this retry fails too, the previously held
				// database is returned, which is null on a first call.
				try {
					context.deleteDatabase(DB_NAME);
					database = super.getWritableDatabase();
				} catch (SQLException ignore) {
				} catch (Exception ignore) {
				}
			} catch (Exception ignore) {
			}

			return database;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	private void createTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// if not exists makes the statement harmless when the table is already there.
		sb.append("CREATE TABLE ").append("if not exists ").append(TABLE_NAME).append("(");
		sb.append(COLUMN_SIGN_MD5).append(" TEXT PRIMARY KEY,");//数据原签名md5
		sb.append(COLUMN_EXT_INFO).append(" TEXT,");//广告云端扩展规则原始内容
		sb.append(COLUMN_UPTIME).append(" INTEGER");//数据被更新的时间戳
		sb.append(")");

		try {
			db.execSQL(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only when DB_VERSION exceeds the stored version; it leaves the table as is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
