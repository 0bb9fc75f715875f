/*
 * Keeps two SQLite residual caches, one for directory entries and one for package entries, in step
 * with version deltas from the server. loadVersions reads the per-table versions from each cache's
 * data_versions table and merges them. saveCache then takes a ResidualDetail with those versions
 * and, through writeCache, deletes the listed ids and records the new versions and an update time
 * in one transaction per database. Both public methods open only cache files already on disk, and
 * they close both handles before returning. saveCache also copies a received directory threshold
 * into CleanCloudCore when it lies between 1 and 99.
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
import com.alterel.cleancloud.core.residual.ResidualCacheDb;
import com.alterel.cleancloud.core.state.ResidualDetail;
import com.alterel.cleancloud.core.state.ResidualItem;
import com.alterel.cleancloud.core.util.DbVersionReader;
import com.alterel.cleancloud.core.util.IdListFormatter;

import java.io.File;

public class FalseProcDbManager {   	
	private static final String DIR_DELETE_SQL = "delete from dirquery where dirid in ";
	private static final String PKG_DELETE_SQL = "delete from pkgquery where pkgid in ";
	private static final String REPKG_DELETE_SQL = "delete from repkgquery where pkgid in ";
	private static final String VERSION_REPLACE_SQL = "replace into data_versions(name, version) values(?, ?)";
	
	/**
	 * Type bits that tell writeCache which delete tables apply to a database: the directory cache
	 * gets only DIR_FLAG, and the package cache gets PKG_FLAG | REPKG_FLAG.
	 */
	private static final int DIR_FLAG = 0x01;
	private static final int PKG_FLAG = 0x02;
	private static final int REPKG_FLAG = 0x04;
	
	private ResidualCacheDb dirCache;
	private ResidualCacheDb pkgCache;
	private Context context;
	
	public FalseProcDbManager(Context context, CloudCallbackAdapter cb) {
		this.context = context;
		
		dirCache = new ResidualCacheDb(context, cb, "residual_dircache.db");
		pkgCache = new ResidualCacheDb(context, cb, "residual_pkgcache.db");
	}
	
	public void clear() {
		dirCache.clear();
		pkgCache.clear();
	}
    
	/**
	 * A cache whose path is empty, whose file is missing or whose open returns null is skipped and
	 * counts as success, so the result is false only when a write that actually ran failed.
	 */
	public boolean saveCache(ResidualDetail data, DataVersions dvs)
	{		
		boolean dirResult = true;
    	boolean pkgResult = true;

		String dirPath = dirCache.getFilePath();
		String pkgPath = pkgCache.getFilePath();
		File dirF = null;
    	if(!TextUtils.isEmpty(dirPath)) {
    		dirF = new File(dirPath);
    	}

    	File pkgF = null;
    	if(!TextUtils.isEmpty(pkgPath)) {
    		pkgF = new File(pkgPath);
    	}
    	
    	DbHandle dirHandle = null;
    	DbHandle pkgHandle = null;
    	
    	if(null != dirF && dirF.exists()) {
    		dirHandle = dirCache.open();    		
    	}
    	if(null != pkgF && pkgF.exists()) {
    		pkgHandle = pkgCache.open();
    	}
    	
    	if(null != dirHandle) {
    		dirResult = writeCache(dirHandle.database, data, dvs, DIR_FLAG);
    	}
    	if(null != pkgHandle) {
    		pkgResult = writeCache(pkgHandle.database, data, dvs, PKG_FLAG | REPKG_FLAG);
    	}
		
		// Example: a core threshold of 50 and a dirItem.threshold of 80 sets 80; a received 0 or
		// 100 is ignored. With no dirItem, lastThreshold equals threshold and nothing changes.
		// This runs whether or not the writes succeeded.
		int threshold = CleanCloudCore.getInstance().getThreshold();
		int lastThreshold = threshold;
		if(null != data) {
			if(null != data.dirItem) {
				lastThreshold = data.dirItem.threshold;
			}			
		}

		if(lastThreshold != threshold && lastThreshold > 0 && lastThreshold < 100) {
			CleanCloudCore.getInstance().setThreshold(lastThreshold);
		}
		
		// close receives null for a cache that was not opened.
		dirCache.close(dirHandle);
		pkgCache.close(pkgHandle);

		return dirResult & pkgResult;
	}
	
	/**
	 * Returns null when neither cache could be opened. Otherwise it returns the directory cache's
	 * record with its pkgVersion replaced by the package cache's, or the package cache's record
	 * alone when the directory cache is absent. Example: directory {dir 5, pkg 3, repkg 4} and
	 * package {dir 2, pkg 7, repkg 6} give {5, 7, 4}.
	 */
	public DataVersions loadVersions()
	{
		DataVersions dirData = null;
		DataVersions pkgData = null;
		DataVersions retData = null;
				
		DbHandle dirHandle = null;
    	DbHandle pkgHandle = null;

		String dirPath = dirCache.getFilePath();
		String pkgPath = pkgCache.getFilePath();
		File dirF = null;
    	if(!TextUtils.isEmpty(dirPath)) {
    		dirF = new File(dirPath);
    	}

    	File pkgF = null;
    	if(!TextUtils.isEmpty(pkgPath)) {
    		pkgF = new File(pkgPath);
    	}
    	
    	if(null != dirF && dirF.exists()) {
    		dirHandle = dirCache.open();    		
    		if(null != dirHandle) {
    			dirData = readVersionsWithDefault(dirHandle.database);
    		}    		
    	}
    	if(null != pkgF && pkgF.exists()) {
    		pkgHandle = pkgCache.open();
		
    		if(null != pkgHandle) {
    			pkgData = readVersionsWithDefault(pkgHandle.database);
    		}    		
    	}
    	
		if(null != dirData) {
			if(null != pkgData) {
				dirData.pkgVersion = pkgData.pkgVersion;
			}
			retData = dirData;
		}
		
		if(null == retData) {
			retData = pkgData;
		}
		
		dirCache.close(dirHandle);
		pkgCache.close(pkgHandle);
		
		return retData;
	}
	
	/**
	 * Returns null for a null database. queryVersions yields all zeros when no known rows exist or
	 * the query throws, and that case falls back to one database-wide version for all three
	 * tables.
	 */
	public static DataVersions readVersionsWithDefault(SQLiteDatabase db) {
		DataVersions data = null;

		if(null != db) {
			data = queryVersions(db);
			
			if((0 == data.dirVersion) && (0 == data.pkgVersion) && (0 == data.repkgVersion)) {
				//no table versions stored, use the database version for all tables
				int version = DbVersionReader.readVersion(db);

				data.dirVersion = version;
				data.pkgVersion = version;
				data.repkgVersion = version;
			}
		}
		
		return data;
	}
	
	/**
	 * Reads every row and keeps the last version seen for each of the three known table names;
	 * other names such as lastupdate_time are skipped. A SQLiteException is printed and what was
	 * read so far is returned, so a missing data_versions table gives all zeros.
	 */
	public static DataVersions queryVersions(SQLiteDatabase db) {
		Cursor cursor = null;
		DataVersions data = new DataVersions();
		
		final String SQL_SELECT_DATA_VERSION = "select name,version from data_versions";
		try {
			cursor = db.rawQuery(SQL_SELECT_DATA_VERSION, null);
			if(null != cursor) {
				int pkgId = 0;
				int verId = 1;
				
				while(cursor.moveToNext()) {
					String name = cursor.getString(pkgId);
					int version = cursor.getInt(verId);
					
					if(0 == name.compareTo("dirquery")) {
						data.dirVersion = version;
					} else if(0 == name.compareTo("pkgquery")) {
						data.pkgVersion = version;
					}  else if(0 == name.compareTo("repkgquery")) {
						data.repkgVersion = version;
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
	 * A section counts as changed when its version differs from the stored one or it carries ids
	 * to delete. Absent sections are ignored, and null data gives false. Example: dirItem version
	 * 5 against a stored 5 with empty ids is unchanged, but version 6 or any id marks the whole
	 * detail as changed.
	 */
	private boolean isVersionChanged(ResidualDetail data, DataVersions dvs) {
		boolean changed = false;
		if(null == data) {
			return false;
		}
    	
		if(null != data.dirItem) {
			changed |= (data.dirItem.version != dvs.dirVersion || (null != data.dirItem.ids && data.dirItem.ids.length != 0));
		}
		if(null != data.pkgItem) {
			changed |= (data.pkgItem.version != dvs.pkgVersion || (null != data.pkgItem.ids && data.pkgItem.ids.length != 0));
		}
		if(null != data.repkgItem) {
			changed |= (data.repkgItem.version != dvs.repkgVersion || (null != data.repkgItem.ids && data.repkgItem.ids.length != 0));
		}
		return changed;
	}
	
	/**
	 * Returns false for a null db. When nothing changed it returns true without touching the
	 * database; otherwise it returns the outcome of the transaction.
	 */
	private boolean writeCache(SQLiteDatabase db, ResidualDetail data, DataVersions dvs, int type) {
		boolean result = false;
		if(null != db) {
	    	if(isVersionChanged(data, dvs)) {
	    		String dirDeleteSql = null;
	    		String pkgDeleteSql = null;
	    		String repkgDeleteSql = null;
	    		SQLiteStatement stat;

	    		try {
	        		
	    			// A delete prefix is set only when the type bit selects the table and ids
	    			// exist; a null prefix makes deleteEntries do nothing for that section.
	    			if(null != data.dirItem && (0 != (type & DIR_FLAG)) && null != data.dirItem.ids && data.dirItem.ids.length != 0) {
	    				dirDeleteSql = new String(DIR_DELETE_SQL);	    					    		
	    			}	    			
	    			if(null != data.pkgItem && (0 != (type & PKG_FLAG)) && null != data.pkgItem.ids && data.pkgItem.ids.length != 0) {
	    				pkgDeleteSql = new String(PKG_DELETE_SQL);		    	    		 	
	    			}
	    			if(null != data.repkgItem && (0 != (type & REPKG_FLAG)) && null != data.repkgItem.ids && data.repkgItem.ids.length != 0) {
	    				repkgDeleteSql = new String(REPKG_DELETE_SQL);	
	    			}
	
	    			// One compiled statement is rebound and executed for each version row and for
	    			// the update time.
	    			stat = db.compileStatement(VERSION_REPLACE_SQL);
			    } catch (Exception e) {
			    	e.printStackTrace();
					return false;
				}
	    			
	    		result = true;
    			try {
        			// Deletes and version rows commit together. If any step throws,
        			// setTransactionSuccessful is never reached, so endTransaction rolls
        			// everything back and the result turns false.
        			db.beginTransaction();
        			
        			//dir table
        			deleteEntries(db, dirDeleteSql, data.dirItem);
        			// Version rows are written for every present section whatever the type bits,
        			// so both caches record all three versions.
        			bindVersion(stat, data.dirItem, dvs.dirVersion, "dirquery");
        			
        			//pkg table
        			deleteEntries(db, pkgDeleteSql, data.pkgItem);
        			bindVersion(stat, data.pkgItem, dvs.pkgVersion, "pkgquery");

        			//repkg table
        			deleteEntries(db, repkgDeleteSql, data.repkgItem);
        			bindVersion(stat, data.repkgItem, dvs.repkgVersion, "repkgquery");
        				
        			bindUpdateTime(stat, System.currentTimeMillis());
        			db.setTransactionSuccessful();
        			
        		} catch (Exception e) {
					e.printStackTrace();
					result = false;
				} catch (Error err) {
					err.printStackTrace();
					result = false;
				} finally {
					try {
						if(null != db) {
							db.endTransaction();
						}
					} catch (Exception e) {
						e.printStackTrace();
					} catch (Error err) {
						err.printStackTrace();
					}

        			if(null != stat) {
        				stat.close();
        			}
	        	}	    			
	    	}
	    	else {
	    		result = true;
	    	}
	    	 
		}
		return result;
	}
	
	/**
	 * Issues one delete per chunk returned by IdListFormatter.formatChunk for chunk index 0, 1, 2
	 * and so on, and stops when it returns null. An absent item, empty ids or a null prefix issue
	 * nothing.
	 */
	private void deleteEntries(SQLiteDatabase db, String prefix, ResidualItem item) {
		
		int start = 0;
		if(null != item) {
			if(null != item.ids && item.ids.length != 0) {
				if(!TextUtils.isEmpty(prefix)) {
					//delete in chunks of at most 96 ids
					while (true) {
						final String tmpStr = IdListFormatter.formatChunk(item.ids, 96, start++);
						
						if(null != tmpStr) {
							db.execSQL(prefix + tmpStr);
						}
						else {
							break;
						}
					}	
				}
			}
		}
	}
	
	/**
	 * Writes a row only when the received version differs from oldVersion, so a delta that carries
	 * only ids leaves the stored version row untouched.
	 */
	private void bindVersion(SQLiteStatement stat, ResidualItem item, int oldVersion, String tableName) {
		if(null != stat && null != item) {
			if(item.version != oldVersion) {
				stat.bindString(1, tableName);
    			stat.bindLong(2, item.version);
    			stat.execute();			    				
			}
		}
	}
	
	/**
	 * The update time shares data_versions with the table versions under the name lastupdate_time,
	 * which queryVersions skips.
	 */
	private void bindUpdateTime(SQLiteStatement stat, long lastTime) {
		if(null != stat) {
			stat.bindString(1, "lastupdate_time");
			stat.bindLong(2, lastTime);
			stat.execute();
		}
	}

}
