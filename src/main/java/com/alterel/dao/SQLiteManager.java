/*
 * Keeps one open helper per database name in a static map, so repeated getInstance calls with the
 * same name share a single instance. On first creation or a version change, it builds each table
 * class listed in the config through its Context constructor and forwards the callback to it.
 * getWritableDatabase retries once after deleting the database file if opening throws
 * SQLException.
 */
package com.alterel.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 每个数据库创建一个instance
 */
public class SQLiteManager extends SQLiteOpenHelper {
	private DatabaseConfig mConfig;
	private Context mContext;
	private String mDBName;
	
	/**
	 * Keyed by database name only; a later call with a different config for a name already present
	 * gets the first instance and its config.
	 */
	private static Map<String, SQLiteManager> instanceTable = new HashMap<String, SQLiteManager>();
	
	public static synchronized SQLiteManager getInstance(Context context, DatabaseConfig config, String DBName){
		SQLiteManager instance = instanceTable.get(DBName);
		if (null == instance) {
			instance = new SQLiteManager(context, DBName, config.getDatabaseVersion(), config);
			instanceTable.put(DBName, instance);
		}
		
		return instance;
	}
	
	private SQLiteManager(Context context, String DBName, int DBVersion, DatabaseConfig config){
		
		super(context, DBName, null, DBVersion);
		this.mConfig = config;
		this.mContext = context;
		this.mDBName = DBName;
	}

	public interface SQLiteTable{
		void onCreate(SQLiteDatabase db);
		void onUpdate(SQLiteDatabase db,int oldVersion,int newVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<? extends SQLiteTable> clz: mConfig.getTables()) {
			try {
				// getConstructor finds only a public constructor taking exactly a Context. Any
				// table class without one fails here, is logged, and is skipped while the
				// remaining tables are still created.
				Constructor<? extends SQLiteTable> construct = clz.getConstructor(new Class[]{Context.class});
				SQLiteTable table = construct.newInstance(mContext);
				table.onCreate(db);
			} catch (Exception e) {
				Log.e("SQLiteManager.onCreate", "create table  " + clz.getName(), e);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each table gets a fresh instance per upgrade and decides for itself what the old and new
		// version numbers mean.
		for (Class<? extends SQLiteTable> clz: mConfig.getTables()) {
			try {
				Constructor<? extends SQLiteTable> construct = clz.getConstructor(new Class[]{Context.class});
				SQLiteTable table = construct.newInstance(mContext);
				table.onUpdate(db, oldVersion, newVersion);
			} catch (Exception e) {
				Log.e("SQLiteManager.onUpdate", "update table " + clz.getName(), e);
			}
		}
	}

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
    	SQLiteDatabase db = null;
    	try{
    		db = super.getWritableDatabase();    		
    	}catch(SQLException se){
    		// 打开失败时删除数据库后重试
    		try {
	    		// Deleting the file discards every table's data; the retried open then finds no
	    		// database and runs onCreate again.
	    		mContext.deleteDatabase(mDBName);    
	    		db =  super.getWritableDatabase();	    		
    		} catch (SQLException e) {
    			// 得不到db
    		} catch (Exception e) {}
    	}catch(Exception ex){
		}
    	
    	// Null when both attempts fail or any other exception is thrown, so callers must check
    	// before use.
    	return db;
    }
		
}
