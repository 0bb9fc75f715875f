/*
 * Holds one SQLiteDatabase, opened through SqliteOpener, and hands out SqlCursor statements bound
 * to it. Those cursors reach back to the package-private database field, reportError and
 * deleteDatabaseFile. reportError sends a pipe-separated line of exception class, device state,
 * file name, file size, memory use and message, tagged with a numeric key for where the failure
 * happened.
 */
package com.alterel.util;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.alterel.common.AppInfoUtil;
import com.drarivik.system.memory.MemoryInfo;

import java.io.File;

public class SqlDatabase {
	SQLiteDatabase database = null;
	private String dbPath = null;
	private boolean opened = false;
	
	/**
	 * Returns 0 on success or when already open (no reopen, even for another path), -2 for an
	 * empty path, and -1 if opening failed; that failure is reported with key 1.
	 */
	public int open(String databasePath) {
		int result = 0;

        do {
        	if (TextUtils.isEmpty(databasePath)) {
            	result = -2;
            	break;
            }
        	
            if (opened) {
                break;
            }

            try {
            	database = SqliteOpener.openDatabaseWithFallback(databasePath);
            	if (null == database) {
            		// A null result is turned into an exception, so it takes the same
            		// report-and-return -1 path as a thrown one.
            		throw new SQLException("cannot open " + databasePath);
            	}
    			dbPath = databasePath;
            } catch (Exception e) {
            	reportError(1, e);
    			e.printStackTrace();
    			result = -1;
            }
    		
    		if ( 0 == result ) {
    			opened = true;
    		}
        } while(false);
		
		return result;
	}
	
	public void close() {
		do {
			if (!opened) {
				break;
            }
		   
			if (null != database) {
				database.close();
			}
			dbPath = null;
			database = null;
			opened = false;
		} while(false);
	}
	
	public SqlCursor createStatement(String sql) {
		SqlCursor cursor = null;
		do {
			// Null is returned when nothing is open, so callers must check it.
			if ( null == database ) {
				break;
            }
		   
			 
			cursor = new SqlCursor(this, sql);
		} while(false);
		
		return cursor;
	}
	
	final void deleteDatabaseFile() {
		if (TextUtils.isEmpty(dbPath)) {
			return;
		}

		// The path is saved first because close clears dbPath.
		final String path = dbPath;
		try {
			close();
			File f = new File(path);
			f.delete();
		} catch (Exception e) {			
		}
	}
	
    final void reportError(long key, Exception e) {
    	final String exceptionMsg = (null != e.getLocalizedMessage()) ? e.getLocalizedMessage() : "";	   								
    	StringBuilder builder = new StringBuilder();
    			// File length is reported as 0 when no path is set, so reports still work after
    			// close.
    			builder.append(e.getClass().getCanonicalName()).append('|')
    			.append(AppInfoUtil.getDeviceState()).append('|')
    			.append(getBaseName(dbPath)).append('|')
    			.append(TextUtils.isEmpty(dbPath) ? 0L : (new File(dbPath)).length()).append('|')
    			.append(getMemoryUsage()).append('|')
    			.append(exceptionMsg);
    	com.drarivik.common.kinfoc.KInfocClient.getInstance().reportData("cm_sql_e",
    			"key=" + Long.toString(key) + "&loc_msg=" + builder.toString());    	
    }
    
    private String getBaseName(final String path) {
        String name = "";
        if (TextUtils.isEmpty(path)) {
            return name;
        }

        int slash = path.lastIndexOf(File.separatorChar);
        if (slash >= 0) {
            name = path.substring(slash + 1);
        } else {
            name = path;
        }
        return name;
    }
    
    private String getMemoryUsage() {
    	MemoryInfo mem = AppInfoUtil.getMemoryInfo();

    	// When memory info exists with a non-zero total, the free memory up to the low-memory
    	// threshold property is subtracted. Example: 300 available with a threshold of 100 leaves
    	// 200; with a threshold of 500 the minimum is 300, leaving 0.
    	if (mem != null && 0 != mem.totalSize) {
        	// system low memory threshold
            final long lowMemThreshold = SystemProperties.getLong("sys.memory.threshold.low", 0);
            // part of the free memory held back below the low memory threshold
            final long availableMemSize = Math.min(mem.availableSize, lowMemThreshold);
            // 实际可使用内存数量
            mem.availableSize -= availableMemSize;
        }
    	
    	if (null == mem) mem = new MemoryInfo();
    	
    	// Formatted as available/total, with grouping separators from the default locale.
    	return String.format("%,d/%,d", mem.availableSize, mem.totalSize);
    }
}
