/*
 * Keeps one SQLite package cache in step with server deltas for the pkgquery table. loadPkgCache
 * reads the stored pkgquery version and falls back to a database-wide version. savePkgCache
 * compares a ResidualSection against that PkgVersion and, only when something changed, deletes the
 * listed package ids and writes the new version and update time. Unlike FalseProcDbManager, the
 * version and time rows are written outside any transaction, and deletes use one only when large.
 * A received threshold between 1 and 99 is copied into CleanCloudCore.
 */
package com.alterel.cleancloud.core.falseproc;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.core.CleanCloudCore;
import com.alterel.cleancloud.core.base.DbHandle;
import com.alterel.cleancloud.core.cache.CacheDb;
import com.alterel.cleancloud.core.state.ResidualItem;
import com.alterel.cleancloud.core.state.ResidualSection;
import com.alterel.cleancloud.core.util.DbVersionReader;
import com.alterel.cleancloud.core.util.IdListFormatter;

import java.io.File;

public class PkgFalseCache {	
	private static final String PKG_DELETE_SQL = "delete from pkgquery where pkgid in ";
	private static final String VERSION_REPLACE_SQL = "replace into data_versions(name, version) values(?, ?)";
	
	private static final int PKG_FLAG = 0x02;

	private CacheDb pkgCache;
	
	public PkgFalseCache(Context context, CloudCallbackAdapter cb) {
		pkgCache = new CacheDb(context, cb, "pkgcache_cache.db");
	}
	
	public void clear() {
		pkgCache.clear();
	}
    
	/**
	 * Returns true when nothing changed, or when the cache file is absent or does not open. The
	 * threshold is applied whenever a change is seen, even if the write failed.
	 */
	public boolean savePkgCache(ResidualSection data, PkgVersion pv)
	{		
    	boolean pkgResult = true;

    	if (isPkgVersionChanged(data, pv)) {

			String pkgPath = pkgCache.getFilePath();
			File pkgF = null;
	    	if(!TextUtils.isEmpty(pkgPath)) {
	    		pkgF = new File(pkgPath);
	    	}
	    	
	    	DbHandle pkgHandle = null;
	    	
	    	if(null != pkgF && pkgF.exists()) {
	    		pkgHandle = pkgCache.open();    		
	    		if(null != pkgHandle) {
	    			pkgResult = writePkgCache(pkgHandle.database, data, pv, PKG_FLAG);
	    		}    		
	    	}
			
			int threshold = CleanCloudCore.getInstance().getThreshold();
			int lastThreshold = threshold;
			if(null != data) {
				if(null != data.item) {
					lastThreshold = data.item.threshold;
				}			
			}
	
			if(lastThreshold != threshold && lastThreshold > 0 && lastThreshold < 100) {
				CleanCloudCore.getInstance().setThreshold(lastThreshold);
			}
			
			pkgCache.close(pkgHandle);
    	}
		return pkgResult;
	}
	
	/**
	 * Returns null when the path is empty, the file does not exist or open returns null.
	 */
	public PkgVersion loadPkgCache()
	{
		PkgVersion pkgData = null;
						
		DbHandle pkgHandle = null;

		String pkgPath = pkgCache.getFilePath();
		File pkgF = null;
    	if(!TextUtils.isEmpty(pkgPath)) {
    		pkgF = new File(pkgPath);
    	}
        	
    	if(null != pkgF && pkgF.exists()) {
    		pkgHandle = pkgCache.open();
		
    		if(null != pkgHandle) {
    			pkgData = readVersionWithDefault(pkgHandle.database);
    		}    		
    		
    		pkgCache.close(pkgHandle);
    	}
		
		return pkgData;
	}
	
	/**
	 * A version of -1 means no pkgquery row was found or the query threw, so the database-wide
	 * version is used instead. Any negative value left after that is clamped to 0, so a non-null
	 * result never holds a negative version.
	 */
	private PkgVersion readVersionWithDefault(SQLiteDatabase db) {
		PkgVersion data = null;

		if(null != db) {
			data = queryPkgVersion(db);
			
			if(-1 == data.version) {
				int defaultVersion = DbVersionReader.readVersion(db);
				
				data.version = defaultVersion;
			}
			
			if(data.version < 0) {
				data.version = 0;
			}
		}
  
		return data;
	}
	
	/**
	 * Rows other than pkgquery are skipped and the last pkgquery row wins; a SQLiteException
	 * leaves version at -1.
	 */
	public static PkgVersion queryPkgVersion(SQLiteDatabase db) {
		Cursor cursor = null;
		PkgVersion data = new PkgVersion();
		
		final String SQL_SELECT_DATA_VERSION = "select name,version from data_versions";
		try {
			cursor = db.rawQuery(SQL_SELECT_DATA_VERSION, null);
			if(null != cursor) {
				int pkgId = 0;
				int verId = 1;
				
				while(cursor.moveToNext()) {
					String name = cursor.getString(pkgId);
					
					if(0 == name.compareTo("pkgquery")) {
						data.version = cursor.getInt(verId);
					}
				}
			}
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}finally {
			if(null != cursor) {
				cursor.close();
			}
		}
		return data;		
	}
	
	/**
	 * Example: a stored 4, a received 4 and no ids give false, so savePkgCache never opens the
	 * database; a different version or any id gives true.
	 */
	private boolean isPkgVersionChanged(ResidualSection data, PkgVersion dv) {
		boolean changed = false;
    	
		if(null != data.item) {
			changed = ((data.item.version != dv.version) || (null != data.item.ids && data.item.ids.length > 0));
		}
		return changed;		
	}
	
	/**
	 * If compiling the statement throws, this returns false without writing. The version and time
	 * rows are executed one by one, so an exception after the deletes leaves those deletes applied
	 * and returns false.
	 */
	private boolean writePkgCache(SQLiteDatabase db, ResidualSection data, PkgVersion dv, int type) {
		boolean result = false;
		if(null != db) {
			
    		String pkgDeleteSql = null;
    		boolean delta = false;
    		SQLiteStatement stat;
	    	try {
	    		
    			if(null != data.item && (0 != (type & PKG_FLAG)) && null != data.item.ids && data.item.ids.length != 0) {
    				pkgDeleteSql = new String(PKG_DELETE_SQL);		    	    		 	
    				delta = true;
    			}
	
    			stat = db.compileStatement(VERSION_REPLACE_SQL);
		    } catch (Exception e) {
		    	e.printStackTrace();
				return false;
			}
    			
			try {
        		if(delta) {
        			deletePkgEntries(db, pkgDeleteSql, data.item);
        		}
    			bindPkgVersion(stat, data.item, dv.version, "pkgquery");
        			
    			bindUpdateTime(stat, System.currentTimeMillis());
    			result = true;
    		} catch (Exception e) {
				e.printStackTrace();
				result = false;
			} catch (Error err) {
				err.printStackTrace();
				result = false;
			} finally {
    			if(null != stat) {
    				stat.close();
    			}
        	}	    			
		}
		return result;
	}
	
	private void deletePkgEntries(SQLiteDatabase db, String prefix, ResidualItem item) {
		int start = 0;

		if(null != item.ids && item.ids.length != 0) {
			//use a transaction only for large deletes
			boolean delta = (item.ids.length / 96) > 1;

			try { 
				if(delta) {
					db.beginTransaction();
				}
			
				while (true) {
					final String tmpStr = IdListFormatter.formatChunk(item.ids, 96, start++);
					
					if(null != tmpStr) {
						db.execSQL(prefix + tmpStr);
					}
					else {
						break;
					}
				}	
				// Success is marked only after every chunk; an exception skips it, so
				// endTransaction rolls the chunk deletes back and the exception reaches
				// writePkgCache.
				if(delta) {
					db.setTransactionSuccessful();
				}
			} finally {
				if(delta) {
					try {
						db.endTransaction();
					} catch (Exception e) {
						e.printStackTrace();
					} catch (Error err) { 
						err.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Writes a row only when the received version differs from the stored one.
	 */
	private void bindPkgVersion(SQLiteStatement stat, ResidualItem item, int oldVersion, String tableName) {
		if(null != stat && null != item) {
			if(item.version != oldVersion) {
				stat.bindString(1, tableName);
    			stat.bindLong(2, item.version);
    			stat.execute();			    				
			}
		}
	}
	
	/**
	 * Stores the time under lastupdate_time, which queryPkgVersion skips.
	 */
	private void bindUpdateTime(SQLiteStatement stat, long lastTime) { 
		if(null != stat) {
			stat.bindString(1, "lastupdate_time");
			stat.bindLong(2, lastTime);
			stat.execute();
		}
	}

}
