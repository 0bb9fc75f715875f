/*
 * Content provider that answers query, insert, update, delete, bulkInsert and getType for content
 * URIs. Each call is first offered to a bridge from CleanCloud, and a successful bridge result is
 * returned as is. Otherwise the URI's first path segment picks the common or diskcache database,
 * its last segment names the table, and the operation runs there. Observers are notified only when
 * the handle's notifyChanges flag is set. Handles are cached per URI, and each database is opened
 * once on first use. Data operations report exceptions to the crash handler and return null or 0.
 */
package com.alterel.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alterel.cleancloud.CleanCloud;
import com.alterel.cleancloud.CheckResult;
import com.alterel.cleancloud.CountResult;
import com.alterel.cleancloud.CursorResult;
import com.alterel.cleancloud.DeleteResult;
import com.alterel.cleancloud.IContentProviderBridge;
import com.alterel.cleancloud.StringResult;
import com.alterel.cleancloud.UriResult;
import com.alterel.dao.BaseDAONull;
import com.alterel.func.cache.DiskCache;

import java.util.List;
import java.util.Map;

import ks.cm.antivirus.configmanager.ConfigCache;
import ks.cm.antivirus.main.MyCrashHandler;

public class DatebaseProvider extends ContentProvider 
{
	/**
	 * Only the common and diskcache path segments map to a database in getDbHandle; for any other
	 * URI, the bridge must answer or the call fails with "uri error".
	 */
	public static final String AUTHORITY 			= "com.alterel.security.provider_x86.database";
	public static final String COMMON_PATH 			= "common";
	public static final String COMMON_URI			= "content://" + DatebaseProvider.AUTHORITY + "/" + DatebaseProvider.COMMON_PATH;
	public static final String DISKCACHE_PATH		= "diskcache";
	public static final String DISKCACHE_URI		= "content://" + DatebaseProvider.AUTHORITY + "/" + DatebaseProvider.DISKCACHE_PATH;
	public static final String GAMECACHE_PATH		= "gamecache";
	public static final String GAMECACHE_URI		= "content://" + DatebaseProvider.AUTHORITY + "/" + DatebaseProvider.GAMECACHE_PATH;
	public static final String CPUOPTCACHE_PATH     = "cpuoptcache";
	public static final String CPUOPTCACHE_URI      = "content://" + DatebaseProvider.AUTHORITY + "/" + DatebaseProvider.CPUOPTCACHE_PATH;
	public static final String DOWNLOADMANAGER_PATH = "downloadmanager";
	public static final String DOWNLOADMANAGER_URI  = "content://"
	        + DatebaseProvider.AUTHORITY + "/" + DatebaseProvider.DOWNLOADMANAGER_PATH;
	public static final String TIMEWALL_PATH		= "timewall";
	public static final String TIMEWALL_URI			= "content://" + DatebaseProvider.AUTHORITY + "/" + DatebaseProvider.TIMEWALL_PATH;
	public static final String MULTIUNUSED_PATH     = "multiunused";
	public static final String MULTIUNUSED_URI      = "content://"
	        + DatebaseProvider.AUTHORITY + "/" + DatebaseProvider.MULTIUNUSED_PATH;

	/**
	 * Keyed by the full URI, so each distinct table URI gets its own handle on first use.
	 */
	private Map<Uri, DbHandle> handleCache = new ConfigCache<Uri, DbHandle>();
	/**
	 * Opened by getDbHandle on first use and then shared by every handle under the same path
	 * segment.
	 */
	private SQLiteDatabase commonDb = null;
	private SQLiteDatabase diskCacheDb = null;

    private IContentProviderBridge cleanCloudBridge = null;
	
	private String getTableName(Uri uri)
	{
		return uri.getLastPathSegment();
	}
	
	private synchronized DbHandle getDbHandle(Uri uri)
	{
	    synchronized(handleCache){
    		DbHandle handle = null;
    		if (handleCache.containsKey(uri))
    		{
    			handle = handleCache.get(uri);
    		}
    		else
    		{
    			List<String> segments = uri.getPathSegments();
    			if (segments.size() != 2)
    			{
    				throw new RuntimeException("uri error");
    			}
    			
    			if (segments.get(0).equals(COMMON_PATH))
    			{
    				if (commonDb == null)
    				{
    				    commonDb = BaseDAONull.getWriteableDatabase(getContext());
    				}
    				handle = new DbHandle(this, commonDb, false);
    				handleCache.put(uri, handle);
    			}
    			else if (segments.get(0).equals(DISKCACHE_PATH))
    			{
    				if (diskCacheDb == null)
    				{
    					diskCacheDb = DiskCache.getInstance().getWriteableDatebase();
    				}
    				handle = new DbHandle(this, diskCacheDb, false);
    				handleCache.put(uri, handle);
    			}
    			else
    			{
    				throw new RuntimeException("uri error");
    			}
    		}
    		return handle;
	    }
	}

	@Override
	public boolean onCreate() {
	    boolean ret = true;
	    try{
            cleanCloudBridge = CleanCloud.getContentBridge(getContext());
        }catch(Exception e){
            MyCrashHandler.getInstance().reportException(e);
            ret = false;
        }
		return ret;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		Cursor result = null;
		try{

            //cloud bridge
            if (cleanCloudBridge != null) {
                // A null or unsuccessful bridge result falls through to the local table.
                CursorResult bridgeResult = this.cleanCloudBridge.query(uri, projection, selection, selectionArgs, sortOrder);
                if (bridgeResult != null && bridgeResult.success) {
                    return bridgeResult.cursor;
                }
            }


    		DbHandle handle = getDbHandle(uri);
    		checkHandle(handle);
    		
    		String tableName = getTableName(uri);
    		// Group-by and having are passed as null; only the caller's projection, selection and
    		// sort order apply.
    		result = handle.database.query(tableName,projection,selection,selectionArgs,null,null,sortOrder);
		}catch(Exception e){
            MyCrashHandler.getInstance().reportException(e);
            result = null;
        }
		return result;
	}

	@Override
	public String getType(Uri uri) {
	    String ret = null;
        // There is no local fallback, so without a successful bridge result the type is null.
        if (cleanCloudBridge != null) {
            StringResult bridgeResult = this.cleanCloudBridge.getType(uri);
            if (bridgeResult != null && bridgeResult.success) {
                ret =  bridgeResult.message;
            }
        }
		return ret;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) 
	{
		Uri result = null;
		try{

            //cloud bridge
            if (cleanCloudBridge != null) {
                UriResult bridgeResult = this.cleanCloudBridge.insert(uri, values);
                if (bridgeResult != null && bridgeResult.success) {
                    return bridgeResult.uri;
                }
            }

    		DbHandle handle = getDbHandle(uri);
    		checkHandle(handle);
    		
    		String tableName = getTableName(uri);
    		// SQLiteDatabase.insert returns the new row id or -1 on failure, and only a positive
    		// id counts as success. The returned Uri is the request URI, not a URI for the new
    		// row.
    		if (handle.database.insert(tableName, null, values) > 0)
    		{
    			result = uri;
    			if (handle.notifyChanges)
    			{
    				notifyUriChanged(result);
    			}
    		}
		}catch(Exception e){
            MyCrashHandler.getInstance().reportException(e);
        }
		return result;
	}

	/**
	 * Does nothing when the provider has no context or resolver.
	 */
	private void notifyUriChanged(Uri uri)
	{
		Context context = this.getContext();
		if (context != null)
		{
			ContentResolver resolver = context.getContentResolver();
			if (resolver != null)
			{
				resolver.notifyChange(uri, null);
			}
		}
	}
	
	/**
	 * Throws so that the caller's catch reports the failure and returns its empty result.
	 */
	private void checkHandle(DbHandle handle)
	{
		if (handle == null || handle.database == null)
		{
			throw new RuntimeException("database open failed");
		}
	}
	
	@Override
	public int delete(Uri uri, String whereClause, String[] whereArgs) 
	{
		int result = 0;
		try{

            //cloud bridge
            if (cleanCloudBridge != null) {
                DeleteResult bridgeResult = this.cleanCloudBridge.delete(uri, whereClause, whereArgs);
                if (bridgeResult != null && bridgeResult.success) {
                    return bridgeResult.count;
                }
            }

    		DbHandle handle = getDbHandle(uri);
    		checkHandle(handle);
    		
    		String tableName = getTableName(uri);
    		// Gives the number of rows removed; observers are told only when at least one row went
    		// and the handle allows it.
    		result = handle.database.delete(tableName, whereClause, whereArgs);
    		if (result > 0)
    		{
    			if (handle.notifyChanges)
    			{
    				notifyUriChanged(uri);
    			}
    		}
		}catch(Exception e){
            MyCrashHandler.getInstance().reportException(e);
            result = 0;
        }	
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String whereClause, String[] whereArgs) 
	{
		int result = 0;
		try{

            //cloud bridge
            if (cleanCloudBridge != null) {
                CountResult bridgeResult = this.cleanCloudBridge.update(uri, values, whereClause, whereArgs);
                if (bridgeResult != null && bridgeResult.success) {
                    return bridgeResult.count;
                }
            }

    		DbHandle handle = getDbHandle(uri);
    		checkHandle(handle);
    		
    		String tableName = getTableName(uri);
    		// Follows the same rule as delete: notification happens only for a positive row count.
    		result = handle.database.update(tableName, values, whereClause, whereArgs);
    		if (result > 0)
    		{
    			if (handle.notifyChanges)
    			{
    				notifyUriChanged(uri);
    			}
    		}
		}catch(Exception e){
            MyCrashHandler.getInstance().reportException(e);
            result = 0;
        }	
		return result;
	}
	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
	    int ret = 0;
	    try {

	        //cloud bridge
            if (this.cleanCloudBridge != null) {
                // On bridge success, errorCode is returned as the count of inserted rows.
                CheckResult result = this.cleanCloudBridge.bulkInsert(uri, values);
                if (result != null && result.success) {
                    return result.errorCode;
                }
            }

            // Without a bridge answer, ContentProvider's default bulkInsert calls insert once per
            // value, which offers each row to the bridge again.
            ret = super.bulkInsert(uri, values);
	    } catch (Exception e) {
	        MyCrashHandler.getInstance().reportException(e);
	        ret = 0;
	    }
		return ret;
	}
}
