/*
 * Gives the whole process one access point to stored scan records: reads run on the caller's
 * thread, while writes go to a background queue that replaces each package's row. Every database
 * method is synchronized on the single instance and first reopens the database if the handle is
 * null, so an open that failed earlier is retried on the next call. Failures, from opening to
 * querying or inserting, are swallowed and become null, an empty list, false, or a skipped write.
 * A queued write goes through WriteQueue and WriteHandler, which then call findRecord, deleteByPkg
 * and insertRecord in that order.
 */
package ks.cm.antivirus.neweng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanDbManager {
	/**
	 * Created by the first getInstance call and kept for the life of the process.
	 */
	private static ScanDbManager instance;
	private SQLiteDatabase database;

	private final Context context;

	/**
	 * Synchronized so concurrent first calls create only one instance; the context from the first
	 * call is the one kept, and later contexts are ignored.
	 */
	public static synchronized ScanDbManager getInstance(final Context context) {
		if (instance == null)
			instance = new ScanDbManager(context);

		return instance;
	}

	private ScanDbManager(final Context context) {
		this.context = context;
		try {
			// An open failure leaves database null here; each method below tries again before it
			// touches the table.
			database = new ScanDbHelper(this.context).getWritableDatabase();
		} catch (Throwable t) {
			// silent
		}
		// Starts the write thread even when the database could not be opened, so queued writes can
		// succeed once a later reopen works.
		initWriteQueue();
	}

	private void initWriteQueue() {
		writeQueue = new WriteQueue(this);
	}

	/**
	 * Returns null for a null or empty package name, when the database cannot be opened, when no
	 * row matches, or when the query throws.
	 */
	public synchronized ScanRecord findRecord(String pkgName) {
		if (TextUtils.isEmpty(pkgName)) {
			return null;
		}

		if (null == database) {
			try {
				database = new ScanDbHelper(context).getWritableDatabase();
			} catch (Throwable e) {
				// fail to open db
			}
		}
		if (database == null) {
			return null;
		}
		Cursor c = null;
		ScanRecord result = null;
		try {
			c = database.query(ScanDbHelper.TABLE_NAME, null,
					ScanDbHelper.COL_PKG_NAME + "=?", new String[] { pkgName },
					null, null, null);
			if (null == c) {
				return null;
			}
			// Package name is the primary key, so at most one row can match and only the first is
			// read.
			if (c.moveToFirst()) {
				result = new ScanRecord();
				int col = -1;
				col = c.getColumnIndex(ScanDbHelper.COL_PKG_NAME);
				// getColumnIndex returns -1 for an absent column; that field then keeps its
				// ScanRecord default instead of throwing.
				if (col > -1) {
					result.pkgName = (c.getString(col));
				}
				col = c.getColumnIndex(ScanDbHelper.COL_APP_NAME);
				if (col > -1) {
					result.appName = (c.getString(col));
				}
				col = c.getColumnIndex(ScanDbHelper.COL_APK_PATH);
				if (col > -1) {
					result.apkPath = (c.getString(col));
				}
				col = c.getColumnIndex(ScanDbHelper.COL_SIGN_MD5);
				if (col > -1) {
					result.signMd5 = (c.getString(col));
				}
				col = c.getColumnIndex(ScanDbHelper.COL_WHITE);
				if (col > -1) {
					result.white = (c.getLong(col));
				}
				col = c.getColumnIndex(ScanDbHelper.COL_AD_LAST_TIME);
				if (col > -1) {
					result.adLastTime = (c.getLong(col));
				}
				col = c.getColumnIndex(ScanDbHelper.COL_PRI_LAST_TIME);
				if (col > -1) {
					result.priLastTime = (c.getLong(col));
				}
				col = c.getColumnIndex(ScanDbHelper.COL_JALDANO_LAST_TIME);
				if (col > -1) {
					result.jaldanoLastTime = (c.getLong(col));
				}
				col = c.getColumnIndex(ScanDbHelper.COL_CLOUD_SCAN_TIME);
				if (col > -1) {
					result.cloudScanTime = (c.getLong(col));
				}
				col = c.getColumnIndex(ScanDbHelper.COL_CLOUD_CODE);
				if (col > -1) {
					result.cloudCode = (c.getString(col));
				}
				col = c.getColumnIndex(ScanDbHelper.COL_BATTERY_CODE);
				if (col > -1) {
					result.batteryCode = (c.getString(col));
				}
				col = c.getColumnIndex(ScanDbHelper.COL_LOCAL_CODE);
				if (col > -1) {
					result.localCode = (c.getString(col));
				}
				col = c.getColumnIndex(ScanDbHelper.COL_CLOUD_EXT_STR);
				if (col > -1) {
					result.cloudExtStr = (c.getString(col));
				}
				col = c.getColumnIndex(ScanDbHelper.COL_LOCAL_EXT_STR);
				if (col > -1) {
					result.localExtStr = (c.getString(col));
				}
				col = c.getColumnIndex(ScanDbHelper.COL_DETAIL_TIME);
				if (col > -1) {
					result.detailTime = (c.getLong(col));
				}
				col = c.getColumnIndex(ScanDbHelper.COL_VIRUS_NAME);
				if (col > -1) {
					result.virusName = (c.getString(col));
				}
				col = c.getColumnIndex(ScanDbHelper.COL_VIRUS_TYPE);
				if (col > -1) {
					result.virusType = (c.getShort(col));
				}
				col = c.getColumnIndex(ScanDbHelper.COL_AD_VER);
				if (col > -1) {
					result.adVer = (c.getInt(col));
				}
				col = c.getColumnIndex(ScanDbHelper.COL_JALDANO_VER);
				if (col > -1) {
					result.jaldanoVer = (c.getInt(col));
				}
				col = c.getColumnIndex(ScanDbHelper.COL_LAST_SCAN_INSTALL_TIME);
				if (col > -1) {
					result.lastScanInstallTime = (c.getLong(col));
				}
			}
		} catch (Exception e) {
			// A half-filled record is dropped, so a failed read never hands out partial data.
			result = null;
			// fail to query db
		} finally {
			if (null != c) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * Never returns null: failures give an empty list, and a failure partway through keeps the
	 * records already read.
	 */
	public synchronized List<ScanRecord> loadAll() {
		if (null == database) {
			try {
				database = new ScanDbHelper(context).getWritableDatabase();
			} catch (Throwable e) {
				// fail to open db
			}
		}
		List<ScanRecord> recordList = new ArrayList<ScanRecord>();
		if (database != null) {
			Cursor c = null;
			try {
				c = database.query(ScanDbHelper.TABLE_NAME, null, null, null,
						null, null, null);

				if (c != null) {
					// The cursor starts before the first row, so moveToNext visits every row,
					// including the first.
					while (c.moveToNext()) {
						ScanRecord result = new ScanRecord();
						int col = -1;
						col = c.getColumnIndex(ScanDbHelper.COL_PKG_NAME);
						if (col > -1) {
							result.pkgName = c.getString(col);
						}
						col = c.getColumnIndex(ScanDbHelper.COL_APP_NAME);
						if (col > -1) {
							result.appName = c.getString(col);
						}
						col = c.getColumnIndex(ScanDbHelper.COL_APK_PATH);
						if (col > -1) {
							result.apkPath = c.getString(col);
						}
						col = c.getColumnIndex(ScanDbHelper.COL_SIGN_MD5);
						if (col > -1) {
							result.signMd5 = c.getString(col);
						}
						col = c.getColumnIndex(ScanDbHelper.COL_WHITE);
						if (col > -1) {
							result.white = (c.getLong(col));
						}
						col = c.getColumnIndex(ScanDbHelper.COL_AD_LAST_TIME);
						if (col > -1) {
							result.adLastTime = (c.getLong(col));
						}
						col = c.getColumnIndex(ScanDbHelper.COL_PRI_LAST_TIME);
						if (col > -1) {
							result.priLastTime = (c.getLong(col));
						}
						col = c.getColumnIndex(ScanDbHelper.COL_JALDANO_LAST_TIME);
						if (col > -1) {
							result.jaldanoLastTime = (c.getLong(col));
						}
						col = c.getColumnIndex(ScanDbHelper.COL_CLOUD_SCAN_TIME);
						if (col > -1) {
							result.cloudScanTime = (c.getLong(col));
						}
						col = c.getColumnIndex(ScanDbHelper.COL_CLOUD_CODE);
						if (col > -1) {
							result.cloudCode = (c.getString(col));
						}
						col = c.getColumnIndex(ScanDbHelper.COL_BATTERY_CODE);
						if (col > -1) {
							result.batteryCode = (c.getString(col));
						}
						col = c.getColumnIndex(ScanDbHelper.COL_LOCAL_CODE);
						if (col > -1) {
							result.localCode = (c.getString(col));
						}
						col = c.getColumnIndex(ScanDbHelper.COL_CLOUD_EXT_STR);
						if (col > -1) {
							result.cloudExtStr = (c.getString(col));
						}
						col = c.getColumnIndex(ScanDbHelper.COL_LOCAL_EXT_STR);
						if (col > -1) {
							result.localExtStr = (c.getString(col));
						}
						col = c.getColumnIndex(ScanDbHelper.COL_DETAIL_TIME);
						if (col > -1) {
							result.detailTime = (c.getLong(col));
						}
						col = c.getColumnIndex(ScanDbHelper.COL_VIRUS_NAME);
						if (col > -1) {
							result.virusName = (c.getString(col));
						}
						col = c.getColumnIndex(ScanDbHelper.COL_VIRUS_TYPE);
						if (col > -1) {
							result.virusType = (c.getShort(col));
						}
						col = c.getColumnIndex(ScanDbHelper.COL_AD_VER);
						if (col > -1) {
							result.adVer = (c.getInt(col));
						}
						col = c.getColumnIndex(ScanDbHelper.COL_JALDANO_VER);
						if (col > -1) {
							result.jaldanoVer = (c.getInt(col));
						}
						col = c.getColumnIndex(ScanDbHelper.COL_LAST_SCAN_INSTALL_TIME);
						if (col > -1) {
							result.lastScanInstallTime = (c.getLong(col));
						}
						recordList.add(result);
					}
					c.close();
				}
			} catch (Exception e) {
				// fail to query db
				if (null != c) {
					try {
						c.close();
					} catch (Exception e2) {
					}
				}
			}
		}

		return recordList;
	}

	/**
	 * Called on the write thread by WriteHandler, which removes the package's row first; because
	 * pkgName is the primary key, an insert over an existing row would not replace it.
	 */
	final synchronized void insertRecord(ScanRecord data) {
		ContentValues values = new ContentValues();

		if (null == database) {
			try {
				database = new ScanDbHelper(context).getWritableDatabase();
			} catch (Throwable e) {
				// fail to open db
			}
		}
		if (database != null) {
			values.put(ScanDbHelper.COL_SIGN_MD5, data.signMd5);
			values.put(ScanDbHelper.COL_APP_NAME, data.appName);
			values.put(ScanDbHelper.COL_PKG_NAME, data.pkgName);
			values.put(ScanDbHelper.COL_APK_PATH, data.apkPath);

			values.put(ScanDbHelper.COL_AD_LAST_TIME, data.adLastTime);
			values.put(ScanDbHelper.COL_PRI_LAST_TIME, data.priLastTime);
			values.put(ScanDbHelper.COL_JALDANO_LAST_TIME, data.jaldanoLastTime);

			values.put(ScanDbHelper.COL_CLOUD_SCAN_TIME, data.cloudScanTime);
			values.put(ScanDbHelper.COL_CLOUD_CODE, data.cloudCode);
			values.put(ScanDbHelper.COL_LOCAL_CODE, data.localCode);

			values.put(ScanDbHelper.COL_CLOUD_EXT_STR, data.cloudExtStr);
			values.put(ScanDbHelper.COL_LOCAL_EXT_STR, data.localExtStr);

			values.put(ScanDbHelper.COL_VIRUS_NAME, data.virusName);
			// type 2 of a trusted record is stored as type 4
			if (data.virusType == 2 && data.trusted) {
				values.put(ScanDbHelper.COL_VIRUS_TYPE, 4);
			} else {
				values.put(ScanDbHelper.COL_VIRUS_TYPE, (int) data.virusType);
			}

			// The cast picks the Long overload of ContentValues.put.
			values.put(ScanDbHelper.COL_AD_VER, (long) data.adVer);
			values.put(ScanDbHelper.COL_JALDANO_VER, data.jaldanoVer);

			values.put(ScanDbHelper.COL_BATTERY_CODE, data.batteryCode);
			values.put(ScanDbHelper.COL_DETAIL_TIME, data.detailTime);
			values.put(ScanDbHelper.COL_WHITE, data.white);
			values.put(ScanDbHelper.COL_LAST_SCAN_INSTALL_TIME, data.lastScanInstallTime);

			try {
				// The delete in WriteHandler takes the lock in a separate call, so a read on
				// another thread can run between that delete and this insert and find no row.
				database.insert(ScanDbHelper.TABLE_NAME, null, values);
			} catch (Throwable e) {
				// fail to write db
			}
		}

	}

	/**
	 * Returns true whenever the delete call did not throw, even when no row matched, and false
	 * when the database cannot be opened.
	 */
	synchronized boolean deleteByPkg(String pkg) {
		boolean result = false;

		if (null == database) {
			try {
				database = new ScanDbHelper(context).getWritableDatabase();
			} catch (Throwable e) {
				// fail to open db
			}
		}
		if (database != null) {
			String[] whereArgs = new String[] { pkg };
			try {
				database.delete(ScanDbHelper.TABLE_NAME, ScanDbHelper.COL_PKG_NAME
						+ "=?", whereArgs);
				result = true;
			} catch (Exception ex) {
				result = false;
			}
		}
		return result;
	}

	public void onRecordUpdated(ScanRecord data) {

	}

	private WriteQueue writeQueue;

	/**
	 * Returns at once; the record is written later on the queue's thread, so a findRecord right
	 * after this may still see the old row.
	 */
	public synchronized void enqueueWrite(ScanRecord data) {
		if (writeQueue == null) {
			initWriteQueue();
		}
		writeQueue.enqueue(data);
	}

}
