/*
 * Keeps per-package app records in the appinfos table and cloud message display counts in the
 * cloudmsg_count table, behind one process-wide instance. Construction gets an SQLiteOpenHelper,
 * but almost every query and update goes through a WrapperDatabase that is created lazily from a
 * content URI and then reused. The mtime and dirty columns work together: updateExpireTime stamps
 * mtime and clears dirty, invalidate zeroes mtime, and updateDirtyFlag sets dirty on every row
 * whose mtime is older than a timeout. Most methods catch exceptions, print them and return a
 * sentinel such as -1, 0 or null rather than throwing.
 */
package com.alterel.func.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.dao.WrapperDatabase;
import com.keniu.security.AppHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ks.cm.antivirus.configmanager.ConfigCache;
import ks.cm.antivirus.main.ProcessType;

public class DiskCache {

	public static final int FALSE = 0;
	public static final int TRUE = 1;
	
	/**
	 * Returned by invalidate, updateRemainInfo, the two clean methods and refreshCloudMsgShowCount
	 * when no wrapper is available; it has the same value as the -1 other methods use for errors.
	 */
	public static final int DATABASE_ERROR = -1;

	/**
	 * Created eagerly when the class loads, so the constructor and its onCreate run at first use
	 * of DiskCache and need the application context to be set by then.
	 */
	private static DiskCache sInstance = new DiskCache();
	
	private SQLiteOpenHelper mOpenHelper;
	private final static String DATABASE_NAME = "diskcache.db";
	private final static int DATABASE_VERSION = 19;

	public static String TBL_APPINFOS = "appinfos";
	public static String TBL_GAME_PUSH = "gpush";
	
	private static String[] PROJECTION_APPINFOS_7;
	
	private WrapperDatabase mWrapperDataBase = null;
	
	static {
		// getRecommendedUninstallApps reads these columns by name, not by position, so their order
		// here does not matter.
		PROJECTION_APPINFOS_7 = new String[] {
			"pn",
			"app_size",
			"app_data_size",
			"app_data_cache",
			"external_android_data_size",
			"remain_file_size",
			"unused_last"
		};
	}
	
	private DiskCache() {
		onCreate();
	}

	public static DiskCache getInstance() {
		return sInstance;
	}
	
	/**
	 * Calls ProcessType.ensureServiceProcess before opening the writable database; methods that go
	 * through the wrapper do not make this call.
	 */
	public SQLiteDatabase getWriteableDatebase() {
		ProcessType.ensureServiceProcess();
		return mOpenHelper.getWritableDatabase();
	}
	
	/**
	 * Synchronized so that concurrent first callers share one wrapper, which is then kept for the
	 * life of the singleton.
	 */
	public synchronized WrapperDatabase getWrapperDataBase() {
		if(mWrapperDataBase == null) {
			mWrapperDataBase = new WrapperDatabase(AppHolder.getInstance().getContext(), Uri.parse("content://com.alterel.security.provider_x86.database/diskcache"));
		}
		return mWrapperDataBase;
		
	}
	
	/**
	 * Returns false and leaves mOpenHelper unset if the helper cannot be created; the constructor
	 * ignores the result.
	 */
	public boolean onCreate() {
		try {
			mOpenHelper = CacheDatabaseHelper.getInstance(AppHolder.getInstance().getContext());
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Sets mtime to 0 for the package, so the next updateDirtyFlag call with a timeout smaller
	 * than the current time marks it dirty. Returns the number of rows changed, which is 0 when
	 * the package has no row or the update throws.
	 */
	public int invalidate(String pkgName) {
		int affectedRows = 0;

		WrapperDatabase db = getWrapperDataBase();
		if (db == null) {
			return DATABASE_ERROR;
		}
		
		try {
			ContentValues values = new ContentValues();
			values.put("mtime", 0);
			affectedRows = db.update(TBL_APPINFOS, values,
					"pn = ?", new String[]{ pkgName });

		} catch (Exception e) {
			e.printStackTrace();
		}

		return affectedRows;
	}
	
	/**
	 * Maps each package whose recommended_uninstall_status is 1 to values holding pn, unused_last
	 * and a total size. For example, app_size 10, app_data_size 20, app_data_cache 5,
	 * external_android_data_size 0 and remain_file_size 3 give a size of 38. A later row with the
	 * same pn replaces an earlier one. An exception partway through returns the rows read so far,
	 * and the cursor is closed in every case.
	 */
	public HashMap<String, ContentValues> getRecommendedUninstallApps() {
	
		HashMap<String, ContentValues> uninstallAppsMap = new HashMap<String, ContentValues>();
		
		WrapperDatabase db = getWrapperDataBase();
		
		Cursor cursor = null;
		try {
			cursor = db.query(TBL_APPINFOS, 
					PROJECTION_APPINFOS_7, 
					"recommended_uninstall_status=?",
					new String[] { String.valueOf(1) }, 
					null,
					null,
					null);
			
			if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					ContentValues cv = new ContentValues();
					String pkgName = cursor.getString(cursor.getColumnIndexOrThrow("pn"));
					long size = 	cursor.getLong(cursor.getColumnIndexOrThrow("app_size")) + 
									cursor.getLong(cursor.getColumnIndexOrThrow("app_data_size")) + 
									cursor.getLong(cursor.getColumnIndexOrThrow("app_data_cache")) +
									cursor.getLong(cursor.getColumnIndexOrThrow("external_android_data_size")) + 
									cursor.getLong(cursor.getColumnIndexOrThrow("remain_file_size"));
					long unused_last = cursor.getLong(cursor.getColumnIndexOrThrow("unused_last"));
					
					cv.put("pn", pkgName);
					cv.put("size", size);
					cv.put("unused_last", unused_last);
					
					uninstallAppsMap.put(pkgName, cv);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return uninstallAppsMap;
	}
	
	public long updateUsedStatus(String pkgName, boolean isUsed,
			Boolean recommended, long mtime) {
		return 0;
	}

	public ContentValues getUsedStatus(String pkgName) {
		return null;
	}
	
	/**
	 * 通过时间戳判断，更新数据过期标志位
	 * @param timeOutMillis 超时时间
	 * @return 返回影响行数 -1表示错误
	 */
	public int updateDirtyFlag(long timeOutMillis) {
		int affectedRows = -1;
		
		try {
			WrapperDatabase db = getWrapperDataBase();
			
			long now = System.currentTimeMillis();
			
			ContentValues values = new ContentValues();
			values.put("dirty", 1);
			
			affectedRows = db.update(TBL_APPINFOS,
						values,
						String.format(Locale.US, "%d > %s", now - timeOutMillis, "mtime"), 
						null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return affectedRows;
	}

	/**
	 * 更新一条pkgName的缓存过期时间
	 * @param pkgName 程序包名
	 * @param expiredTime 过期时间
	 * @return 影响的行数，-1为出错
	 */
	public long updateExpireTime(String pkgName, long expiredTime) {
		long result = -1;
		WrapperDatabase db = getWrapperDataBase();
		if(db == null) {
			return result;
		}
		ContentValues values = new ContentValues();
		values.put("mtime", expiredTime);
		values.put("dirty", 0);
		result = db.update(TBL_APPINFOS, values, "pn = ?", new String[]{pkgName});
		return result;
	}
	
	/**
	 * 将缓存过期时间更新为当前时间
	 * @param pkgName 包名
	 * @return 影响的行数，-1为出错
	 */
	public long updateExpireTimeForNow(String pkgName) {
		return updateExpireTime(pkgName, System.currentTimeMillis());
	}
	
	/**
	 * Returns -1 for an empty name or a missing wrapper, 0 when the package has no row or the
	 * query throws, and otherwise the stored value.
	 */
	public long getFirstCheckOutTime(String pkgName) {
		long result = -1;
		if(TextUtils.isEmpty(pkgName)) {
			return result;
		}

		WrapperDatabase db = getWrapperDataBase();
		if(db == null) {
			return result;
		}

		Cursor cursor = null;
		try {
			cursor = db.query(TBL_APPINFOS, new String[] {"first_checkout_time"}, "pn=?", new String[] {pkgName}, null, null, null);
			if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				result = cursor.getLong(0);
			} else {
				result = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Only rows with first_checkout_time above 0 are loaded. Returns null when no row matches or
	 * on any error, so callers must treat null as empty.
	 */
	public ConfigCache<String, Long> getAllFirstCheckOutTime() {
		
		try {
			WrapperDatabase db = getWrapperDataBase();
			if(db == null) {
				return null;
			}
			
			ConfigCache<String, Long> cache = new ConfigCache<String, Long>();
			Cursor cursor = db.query(TBL_APPINFOS, new String[]{"pn", "first_checkout_time"}, "first_checkout_time > 0", null, null, null, null);
			if(cursor != null) {
				try {
					// 没有记录时返回 null
					if(cursor.getCount() > 0 && cursor.moveToFirst()) {
						do {
							int indexPn = cursor.getColumnIndex("pn");
							int indexLong = cursor.getColumnIndex("first_checkout_time");
							if(indexPn > -1 && indexLong > -1) {
								cache.put(cursor.getString(indexPn), cursor.getLong(indexLong));
							}
						} while(cursor.moveToNext());
						// Returning from inside the try still runs the finally block, which closes
						// the cursor.
						return cache;
					}
				} catch (Exception e) {
					System.out.println(e.getLocalizedMessage());
					return null;
				} finally {
					cursor.close();
				}
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public long updateFirstCheckOutTime(String pkgName, long value) {
		long result = -1;
		if(TextUtils.isEmpty(pkgName)) {
			return result;
		}

		try {
			WrapperDatabase db = getWrapperDataBase();
			if(db == null) {
				return result;
			}
			ContentValues values = new ContentValues();
			values.put("first_checkout_time", value);
			result = db.update(TBL_APPINFOS, values, "pn = ?", new String[]{pkgName});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 根据包名删除缓存的记录
	 * @param pkgName 包名
	 * @return delete操作的返回值，-1表示出错
	 */
	public int removeRecord(String pkgName) {
		int num = -1;

		try {
			WrapperDatabase db = getWrapperDataBase();
			num = db.delete(TBL_APPINFOS, "pn=?", new String[]{pkgName});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}
	
	/**
	 * Only remain_file_size is written. An empty package name returns 0 without touching the
	 * database.
	 */
	public int updateRemainInfo(String pkgname, long remainSize, ArrayList<String> filePaths) {
		int updateRet = 0;
		
		if (TextUtils.isEmpty(pkgname)) {
			return updateRet;
		}
		
		try {
			WrapperDatabase db = getWrapperDataBase();
			if (db == null) {
					return DATABASE_ERROR;
			}
			
			ContentValues values = new ContentValues();
			values.put("remain_file_size", remainSize);
			
			updateRet = db.update(TBL_APPINFOS, values, "pn = ?", new String[]{pkgname});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return updateRet;
	}
	
	public int cleanAllAppDataSize() {
		int updateRet = 0;

		try {
			WrapperDatabase db = getWrapperDataBase();
			if (db == null) {
					return DATABASE_ERROR;
			}
			
			ContentValues values = new ContentValues();
			values.put("app_data_size", 0);
			
			// The "> 0" condition skips rows that are already zero, so the count covers only rows
			// that actually changed.
			updateRet = db.update(TBL_APPINFOS, values, "app_data_size > 0", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updateRet;
	}
	
	public int cleanAllAppCacheSize() {
		int updateRet = 0;

		try {
			WrapperDatabase db = getWrapperDataBase();
			if (db == null) {
				return DATABASE_ERROR;
			}

			ContentValues values = new ContentValues();
			values.put("app_data_cache", 0);

			updateRet = db.update(TBL_APPINFOS, values, "app_data_cache > 0", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updateRet;
	}

	/**
	 * Follows the same pattern as getAllFirstCheckOutTime over every row of cloudmsg_count, and
	 * returns null when the table is empty or on error.
	 */
	public Map<String, Integer> getAllCloudMsgShowCount() {

		try {
			WrapperDatabase db = getWrapperDataBase();
			if(db == null) {
				return null;
			}

			ConfigCache<String, Integer> cache = new ConfigCache<String, Integer>();
			Cursor cursor = db.query("cloudmsg_count", new String[]{"cloudmsg_index", "count"}, null, null, null, null, null);
			if(cursor != null) {
				try {
					// 没有记录时返回 null
					if(cursor.getCount() > 0 && cursor.moveToFirst()) {
						do {
							int indexPn = cursor.getColumnIndex("cloudmsg_index");
							int indexLong = cursor.getColumnIndex("count");
							if(indexPn > -1 && indexLong > -1) {
								cache.put(cursor.getString(indexPn), cursor.getInt(indexLong));
							}
						} while(cursor.moveToNext());
						return cache;
					}
				} catch (Exception e) {
					System.out.println(e.getLocalizedMessage());
					return null;
				} finally {
					cursor.close();
				}
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Upserts each entry: it updates the row with that cloudmsg_index and inserts a new one only
	 * when no row matched. The return value stays 0 on success, so it does not report how many
	 * rows were written.
	 */
	public int refreshCloudMsgShowCount(Map<String, Integer> cloudMsgCount) {
		int result = 0;
		if(cloudMsgCount == null || cloudMsgCount.isEmpty()) {
			return result;
		}

		WrapperDatabase db = getWrapperDataBase();
		if(db == null) {
			return DATABASE_ERROR;
		}

		for(Map.Entry<String, Integer> item: cloudMsgCount.entrySet()) {
			String index = item.getKey();
			int intCount = item.getValue().intValue();
			ContentValues values = new ContentValues();
			values.put("cloudmsg_index", index);
			values.put("count", intCount);
			int num = db.update("cloudmsg_count", values, "cloudmsg_index = ?", new String[]{index});
			if(num == 0) {
				db.insert("cloudmsg_count", null, values);
			}
		}
		return result;
	}

	/**
	 * diskcache 的回调
	 */
	public class OnCacheChangeListener {

		public OnCacheChangeListener() {
		}

		/**
		 * @return 数据库
		 * */
		public SQLiteDatabase getDatabase()
		{
			return null;
		}
		
		/**
		 * 缓存是否过期
		 * */
		public boolean isExpired(SQLiteDatabase db)
		{
			return true;
		}
		
		/**
		 * 数据库被标记为 dirty 状态时回调
		 * */
		public void onDirty(SQLiteDatabase db)
		{
			
		}
		
	}

}
