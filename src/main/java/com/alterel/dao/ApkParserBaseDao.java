/*
 * Stores parsed APK details in one SQLite table, keyed by file path. add and update write rows
 * through getContentValues. findAll and getAPKModelByFilePath read rows back through findByCursor,
 * and getAllCache gathers all rows into a map keyed by path. None of the methods throws on a
 * database error: each returns null, false or a default instead, and each also does so when
 * getDatabase() yields no database.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alterel.model.ApkModel;

import ks.cm.antivirus.configmanager.ConfigCache;

import java.util.List;

public class ApkParserBaseDao extends BaseDAO<ApkModel>{

	/**
	 * 解析apk数据表
	 */
	private static final String TABLE_NAME="t_apk_parser_cache";
	/**
	 * apk文件名
	 */
	private static final String FILE_PATH="filepath";
	/**
	 * apk文件大小
	 */
	private static final String SIZE="size";
	/**
	 * apk文件最后修改时间
	 */
	private static final String LAST_MODIFIED="lastmodified";
	/**
	 * apk文件包名
	 */
	private static final String PACKAGENAME="packagename";
	/**
	 * apk文件版本号
	 */
	private static final String VERSIONNAME="versionname";
	/**
	 * apk文件显示名
	 */
	private static final String TITLE="title";
	
	private static final String VERSIONCODE = "versioncode";
	
	public ApkParserBaseDao(Context context) {
		super(context,TABLE_NAME);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS ")
		.append(TABLE_NAME)
		.append("(")
		.append(FILE_PATH + " TEXT,")
		.append(SIZE+" INTEGER,")
		.append(LAST_MODIFIED+" INTEGER,")
		.append(PACKAGENAME+" TEXT,")
		.append(VERSIONNAME+" TEXT,")
		.append(TITLE+" TEXT,")
		.append(VERSIONCODE + " TEXT")
		.append(")");
		db.execSQL(sb.toString());
	}
	
	@Override
	public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
		//暂时不做版本检查 直接create
		onCreate(db);
	}

	/**
	 * This and the two helpers below return null or 0 when the column is not in the cursor's
	 * projection, rather than throwing.
	 */
	private String getString(Cursor cursor , String columnName){
		int index=cursor.getColumnIndex(columnName);
		return index>-1 ? cursor.getString(index) : null; 
	}
	
	private long getLong(Cursor cursor , String columnName){
		int index=cursor.getColumnIndex(columnName);
		return index>-1 ? cursor.getLong(index) : 0; 
	}
	
	private int getInt(Cursor cursor , String columnName){
		int index=cursor.getColumnIndex(columnName);
		return index>-1 ? cursor.getInt(index) : 0; 
	}
	
	@Override
	protected ApkModel findByCursor(Cursor cursor) {
		ApkModel model=null;
		String path = getString(cursor, FILE_PATH);//apk文件名
		if(!TextUtils.isEmpty(path)){
			model = new ApkModel();
			model.setPackageName(getString(cursor, PACKAGENAME));
			model.setVersion(getString(cursor, VERSIONNAME));
			model.setVersionCode(getInt(cursor, VERSIONCODE));
			model.setPath(path);
			model.setSize(getLong(cursor, SIZE));
			model.setModifyTime(getLong(cursor, LAST_MODIFIED));
			model.setTitle(getString(cursor, TITLE));
		}
		return model;
	}

	/**
	 * 查找所有的model列表
	 */
	@Override
	protected List<ApkModel> findAll(String table, String sortOrder,String ...columns) {
		List<ApkModel> list=null;
		WrapperDatabase db = getDatabase();
		if(null!=db){
			Cursor cursor = null;
			try {
				cursor = db.query(table, columns, null, null, null, null, sortOrder);
				if(null!=cursor){
					list=findListByCursor(cursor);
				}
			} catch (RuntimeException e) {
			}finally{
				try {
					if(null != cursor)cursor.close();
				}catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	
	/**
	 * Returns null rather than an empty map when there is no database, no rows or an error; keys
	 * are the model paths.
	 */
	protected final ConfigCache<String, ApkModel> getAllCache() {
		ConfigCache<String, ApkModel> map = null;
		if(null != getDatabase()){
			try {
				List<ApkModel> list = findAll(TABLE_NAME , null ,FILE_PATH,SIZE,LAST_MODIFIED,PACKAGENAME,VERSIONNAME,VERSIONCODE,TITLE);
				if(null!=list && list.size()>0){
					map = new ConfigCache<String, ApkModel>();
					for(ApkModel apk:list){
						map.put(apk.getPath(), apk);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * 根据文進路徑查詢
	 */
	protected final ApkModel getAPKModelByFilePath(String filepath) {
		ApkModel apkModel = null;
		Cursor cursor = null;
		if(!TextUtils.isEmpty(filepath)){
			WrapperDatabase db = getDatabase();
			if(null!=db){
				try {
					cursor = db.query(TABLE_NAME, 
							new String[]{FILE_PATH,SIZE,LAST_MODIFIED,PACKAGENAME,VERSIONNAME,VERSIONCODE,TITLE}, 
							FILE_PATH+"=?", 
							new String[]{filepath}, null, null,null);
					if(cursor!=null&&cursor.getCount()>0){
						if(cursor.moveToNext()){
							apkModel = findByCursor(cursor);
						}
					}
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Throwable th) {
						throw th;
					}
				}finally{
					try {
						if(null != cursor)cursor.close();
					}catch (Exception e) {
						e.printStackTrace();
					} catch (Error e) {
						e.printStackTrace();
					}
				}
			}
		}
		return apkModel;
	}

	/**
	 * Returns true only if at least one row with the model's path was changed; a missing row gives
	 * false, so the caller must use add to create it.
	 */
	protected boolean update(ApkModel model) {
		boolean result = false;
		if(null!=model && !TextUtils.isEmpty(model.getPath())){
			WrapperDatabase db=getDatabase();
			if(null!=db){
				try {
					result=db.update(TABLE_NAME, getContentValues(model), FILE_PATH+"=?", new String[]{model.getPath()})>0;
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	/**
	 * Returns true only if at least one row with that path was removed; an empty path or any
	 * exception gives false.
	 */
	protected boolean delete(String filepath) {
		boolean result = false;
		if(!TextUtils.isEmpty(filepath)){
			WrapperDatabase db=getDatabase();
			if(null!=db){
				try {
					result=db.delete(TABLE_NAME,FILE_PATH+"=?", new String[]{filepath})>0;
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	/**
	 * Success means the insert returned something other than -1; no check for an existing row with
	 * the same path is made.
	 */
	protected boolean add(ApkModel model) {
		boolean result = false;
		if(null!=model && !TextUtils.isEmpty(model.getPath())){
			WrapperDatabase db=getDatabase();
			if(null!=db){
				try {
					result=-1!=db.insert(TABLE_NAME, null,getContentValues(model));
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	/**
	 * Fills all seven columns, so update overwrites every stored field of the row, not just the
	 * ones that changed; a null model gives null.
	 */
	private ContentValues getContentValues(ApkModel model){
		ContentValues values =null;
		if(null!=model){
			values = new ContentValues();
			values.put(SIZE,model.getSize());
			values.put(LAST_MODIFIED,model.getModifyTime());
			values.put(FILE_PATH,model.getPath());
			values.put(PACKAGENAME,model.getPackageName());
			values.put(VERSIONNAME,model.getVersion());
			values.put(VERSIONCODE, model.getVersionCode());
			values.put(TITLE, model.getTitle());
		}
		return values;
	}
}
