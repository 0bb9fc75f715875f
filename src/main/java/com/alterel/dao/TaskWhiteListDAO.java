/*
 * Stores one mark per process name in a SQLite table and mirrors it in an in-memory cache that
 * queryMarkByName reads. Writes update the cache first, then either queue a WhiteListTask on the
 * inner helper, which later runs the DB write on its own, or write to the table at once, depending
 * on setAsyncTaskWhiteListDb. On a version change from 117 or lower, it recreates the table if
 * needed and copies user choices from two older tables. Full reads go straight to the table and
 * are filtered with MarkHelper.isInWhiteList.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alterel.util.AsyncTaskBase;
import com.alterel.util.CursorCloser;
import com.alterel.util.PerfTimer;
import com.alterel.util.TaskData;
import com.keniu.security.StatReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务白名单
 */
public class TaskWhiteListDAO extends BaseDAO<TaskWhiteListMetaData> {

	private static final String TAG = "白名单Dao";
	private static final boolean DEBUG = PerfTimer.enabled;

	private String tableName = null;
	
	/**
	 * False means synchronous writes; setAsyncTaskWhiteListDb switches insertOrUpdateMetaData to
	 * queuing on mtwlDbheper.
	 */
	boolean mUsetwlDbheper = false;

	public TaskWhiteListDAO(Context context) {
		this(TaskWhiteListMetaData.TABLE_NAME, context);
	}

	/**
	 * Lets a subclass keep the same schema and logic under another table name.
	 */
	protected TaskWhiteListDAO(String tableName ,Context context) {
		super(context, tableName);
		this.tableName = tableName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		final String SQL = TaskWhiteListMetaData.getCreateSql(tableName);
		if (DEBUG) {
			Log.e(TAG, "create DataBase:" + SQL);
		}
		db.execSQL(SQL);
	}

	@Override
	public void onUpdate(final SQLiteDatabase db, int oldVersion, int newVersion) {
		// The CREATE statement uses IF NOT EXISTS, so this is harmless for an existing table and
		// guarantees the target exists before the migration inserts into it.
		onCreate(db);

		if (oldVersion <= 117) {
			System.out.println("oldVersion:" + oldVersion);
			System.out.println("升级旧的的用户表到新的表格...");
			udpateFromPrevriousVersion(db);
		}
	}

	/**
	 * Copies user choices from two older tables. Each query has its own try, so a missing first
	 * table does not stop the second from being read.
	 */
	private void udpateFromPrevriousVersion(SQLiteDatabase db) {
		Cursor cursor = null;
		final String FLAG_OLD1_HIDDEN_PROCESS = "hidden_process";
		final String FLAG_OLD2_WHITELIST = "TaskWhiteList";
		try {
			// Migration writes go through the db handed to the upgrade callback, not getDatabase.
			// From the first old table, only rows with checked equal to 0 are copied, each with
			// mark setUserChecked(0, false), which is 2 << 8 = 512.
			cursor = db.query(FLAG_OLD1_HIDDEN_PROCESS, new String[] { "title",
					"process_name", "checked" }, null, null, null, null, null);
			int processNameCol = cursor.getColumnIndex("process_name");
			int titleCol = cursor.getColumnIndex("title");
			int markCol = cursor.getColumnIndex("checked");

			cursor.moveToFirst();

			// 收集用户数据
			while (!cursor.isAfterLast()) {
				String processName = cursor.getString(processNameCol);
				String title = cursor.getString(titleCol);
				int mark = cursor.getInt(markCol);

				if (mark == 0) {// 只收集没打勾的
					insertOrUpdateMetaData(
							db,
							processName,
							title,
							TaskWhiteListMetaData.MarkHelper.setUserChecked(0,
									false));
				}
				cursor.moveToNext();
			}

			if(null!=cursor){
				cursor.close();
				cursor = null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// A missing first table makes the query throw; the error is printed and the second
			// table is still tried below.
			CursorCloser.close(cursor);
		}
		try {
			cursor = db.query(FLAG_OLD2_WHITELIST, new String[] { "title",
					"process_name", "checked" }, null, null, null, null, null);
			int processNameCol2 = cursor.getColumnIndex("process_name");
			int titleCol2 = cursor.getColumnIndex("title");
			int markCol2 = cursor.getColumnIndex("checked");
			final int OLD_1_LEVEL_WHITELIST = 11002;

			cursor.moveToFirst();
			// 收集用户数据
			while (!cursor.isAfterLast()) {
				String processName = cursor.getString(processNameCol2);
				String title = cursor.getString(titleCol2);
				int mark = cursor.getInt(markCol2);

				// Only rows whose checked equals this constant are copied, as mark
				// addToWhiteListByUser(0), which is 1 << 8 = 256; all other rows are skipped.
				if (mark == OLD_1_LEVEL_WHITELIST) {// 注意老数据的转变
					insertOrUpdateMetaData(
							db,
							processName,
							title,
							TaskWhiteListMetaData.MarkHelper
									.addToWhiteListByUser(0));

				}
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("粗错了");
		} finally {
			// The first block already closed its cursor, so this only closes the second table's
			// cursor when still open.
			if (null != cursor&&!cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}

	}

	/**
	 * Single-row and SQL-based reads are unsupported here; rows are read only through getAll and
	 * loadAllTaskWhiteList.
	 */
	@Override
	@Deprecated
	protected TaskWhiteListMetaData findByCursor(Cursor cursor) {
		throw new UnsupportedOperationException("不支持该操作");
	}

	@Override
	@Deprecated
	protected List<TaskWhiteListMetaData> findAll(String sql, String orderBy,
			String... selectionArgs) {
		throw new UnsupportedOperationException("不支持该操作");
	}

	@Override
	@Deprecated
	protected List<TaskWhiteListMetaData> findListByCursor(Cursor cursor) {
		throw new UnsupportedOperationException("不支持该操作");
	}

	/**
	 * 读取表中的所有记录
	 */
	protected List<TaskWhiteListMetaData> getAll() {
		// The list is created before any query, so on an exception the rows read so far are
		// returned and the error goes to reportException.
		List<TaskWhiteListMetaData> list = null;

		Cursor cursor = null;
		try {
			list = new ArrayList<TaskWhiteListMetaData>();
			final WrapperDatabase database = getDatabase();
			cursor = database.query(tableName, TaskWhiteListMetaData.COLUMS,
					null, null, null, null, null);
			int idCol = cursor.getColumnIndex(TaskWhiteListMetaData.ID);
			int processNameCol = cursor
					.getColumnIndex(TaskWhiteListMetaData.PROCESS_NAME);
			int titleCol = cursor.getColumnIndex(TaskWhiteListMetaData.TITLE);
			int markCol = cursor
					.getColumnIndex(TaskWhiteListMetaData.CHECKED);
			Log.d(TAG, "name,title,mark:" + processNameCol + titleCol + markCol);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int id = cursor.getInt(idCol);
				String processName = cursor.getString(processNameCol);
				String title = cursor.getString(titleCol);
				int mark = cursor.getInt(markCol);

				TaskWhiteListMetaData data = new TaskWhiteListMetaData();
				data._id = id;
				data.setPkgname(processName);
				data.setTitle(title);
				data.mark = mark;

				list.add(data);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			reportException(e);
		} finally {
			CursorCloser.close(cursor);
		}

		return list;
	}
	
	public void loadAllTaskWhiteList() {
		Cursor cursor = null;
		try {
			cursor = getDatabase().query(
					tableName, 
					new String[] { TaskWhiteListMetaData.PROCESS_NAME, TaskWhiteListMetaData.TITLE, TaskWhiteListMetaData.CHECKED }, 
					null, null, null, null, null);
			// The do-while below reads a row before moving, so an empty cursor must return here;
			// the cache is then left untouched.
			if (cursor == null || cursor.getCount() <= 0) {
				return;
			}
			cursor.moveToFirst();
			
			do {
				CacheRecord record = new CacheRecord(this);
				record.processName = cursor.getString(cursor.getColumnIndex(TaskWhiteListMetaData.PROCESS_NAME));
				record.title = cursor.getString(cursor.getColumnIndex(TaskWhiteListMetaData.TITLE));
				record.checked = cursor.getInt(cursor.getColumnIndex(TaskWhiteListMetaData.CHECKED));
				
				// Overwrites any cached entry for the same process name. Exceptions in this method
				// are swallowed, leaving the cache partly filled.
				this.getMemoryCache().put(record.processName, record.title, record.checked);
			} while(cursor.moveToNext());

		} catch (Exception e) {

		} finally {
			CursorCloser.close(cursor);
		}
	}

	public int queryMarkByName( String name) {
		// Answers from the memory cache only, never from the table; an unknown name yields
		// FLAG_UNKNOWN, which is 0.
		TaskWhiteListMetaData md = getMemoryCache().get(name);
		return (md == null ? TaskWhiteListMetaData.MarkHelper.FLAG_UNKNOWN : md.getMark());
	}
	/**
	 * 添加白名单
	 */
	public boolean insertOrUpdateMetaData(String name, String title, int mark) {

		final WhiteListMemoryCache.IWhiteListStorage cache = getMemoryCache();
		
		// The cache is updated before any DB write, so queryMarkByName sees the new mark
		// immediately, even if the later write fails.
		cache.putOrUpdate(name, title, mark);
		
		boolean ret = false;
		if( mUsetwlDbheper ){
			WhiteListTask task = new WhiteListTask(this, name, title, mark);
			mtwlDbheper.addItem(task);
			
			// In async mode, true means only that the task was queued, not that the row was
			// written.
			ret = true;
		}else{
			mtwlDbheper.doneWhenEmpty();
			ret = insertOrUpdateMetaDataToDB(name, title, mark);
		}
		
		return ret;
	}
	
	public void setAsyncTaskWhiteListDb(boolean usetwlDbHeper)
	{
		mUsetwlDbheper=usetwlDbHeper;			
	}
	/**
	 * Package-private so the inner helper's runTask can call it. With no row for the name, it
	 * inserts title, name and mark, and an insert result other than -1 counts as success.
	 * Otherwise it updates only the checked column of every row with that name, keeps the stored
	 * title, and needs at least one affected row.
	 */
	boolean insertOrUpdateMetaDataToDB(String name, String title, int mark) {
		Cursor cursor = null;
		try {

			boolean success = false;
			WrapperDatabase database = getDatabase();
			cursor = database.query(tableName,
					TaskWhiteListMetaData.COLUMS, "process_name=?", new String[] { name },
					null, null, "id DESC");

			if (cursor.getCount() == 0) { // 不存在则插入
				ContentValues values = TaskWhiteListMetaData.toContentValues(
						name, title, mark);
				success = (-1L != database.insert(tableName, null, values));
			} else { // 存在则更新
				ContentValues values = new ContentValues();
				values.put(TaskWhiteListMetaData.CHECKED, mark);
				success = (database.update(tableName, values,
						"process_name=?", new String[] { name + "" }) > 0);
			}

			return success;
		} catch (Exception e) {
			reportException(e);
		} finally {
			CursorCloser.close(cursor);
		}

		return false;
	}

	/**
	 * Same insert-or-update logic as insertOrUpdateMetaDataToDB, but on a raw database handle and
	 * without touching the cache; used only during migration.
	 */
	private boolean insertOrUpdateMetaData(SQLiteDatabase database,
			String name, String title, int mark) {
		Cursor cursor = null;
		try {

			boolean success = false;

			cursor = database.query(tableName, TaskWhiteListMetaData.COLUMS,
					"process_name=?", new String[] { name }, null, null,
					"id DESC");

			if (cursor.getCount() == 0) { // 不存在则插入
				ContentValues values = TaskWhiteListMetaData.toContentValues(
						name, title, mark);
				success = (-1L != database.insert(tableName, null, values));
			} else { // 存在则更新
				ContentValues values = new ContentValues();
				values.put(TaskWhiteListMetaData.CHECKED, mark);
				success = (database.update(tableName, values,
						"process_name=?", new String[] { name + "" }) > 0);
			}

			return success;
		} catch (Exception e) {
			reportException(e);
		} finally {
			CursorCloser.close(cursor);
		}

		return false;
	}

	/**
	 * 获得完整的白名单列表
	 */
	public List<TaskWhiteListMetaData> getTaskWhiteList() {
		List<TaskWhiteListMetaData> list = getAll();
		List<TaskWhiteListMetaData> whiteList = new ArrayList<TaskWhiteListMetaData>();
		// For example, a row with mark 4 (default whitelist) is kept, while mark 1540 (user
		// removed it) is dropped because user flags win.
		for (TaskWhiteListMetaData taskWhiteListMetaData : list) {
			if (TaskWhiteListMetaData.MarkHelper.isInWhiteList(taskWhiteListMetaData
					.getMark())) {// 根据规则判断用户是否为白名单,注意镶嵌语义，用户>官方
				whiteList.add(taskWhiteListMetaData);
			}
		}
		return whiteList;
	}


	public int getTaskWhiteListCount() {
		// Reads and filters the whole table each time it is called.
		return getTaskWhiteList().size();
	}

	public boolean deleteTaskWhiteListItem(String pkgname) {
		boolean delete = false;
		
		final WhiteListMemoryCache.IWhiteListStorage cache = getMemoryCache();
		// The cache entry is removed even when the DB delete later fails. The method returns true
		// only if at least one row was deleted.
		cache.remove(pkgname);
		try {
			final WrapperDatabase database = getDatabase();
			delete = (database.delete(tableName,
					"process_name=?", new String[] { pkgname }) > 0);
		} catch (Exception e) {
			reportException(e);
		}
		return delete;
	}

	/** 异常报告方法，打印异常并上报统计 **/
	public void reportException(Exception e) {
		e.printStackTrace();
		// After printing the stack trace, it passes 1 to StatReporter.report.
		StatReporter.report(1);
	}

	private WhiteListMemoryCache.IWhiteListStorage mWhiteListStorage = null;
	TaskWhiteListDAOHelper mtwlDbheper = new TaskWhiteListDAOHelper();
	/**
	 * Created on first use and then reused for the DAO's lifetime.
	 */
	private WhiteListMemoryCache.IWhiteListStorage getMemoryCache() {
		if( mWhiteListStorage == null ) {
			mWhiteListStorage = WhiteListMemoryCache.newInstance(this);
		}
		return mWhiteListStorage;
	}
	
	public class TaskWhiteListDAOHelper extends AsyncTaskBase
	{

		public TaskWhiteListDAOHelper() {
		}

		/**
		 * Null items and items that are not a WhiteListTask are ignored; the write's boolean
		 * result is discarded.
		 */
		@Override
		public void runTask(TaskData item) {
			if( null == item )
			{
				return;
			}
			
			if( item instanceof WhiteListTask)
			{
				WhiteListTask taskData = (WhiteListTask) item;
				insertOrUpdateMetaDataToDB(taskData.name, taskData.title, taskData.mark);
			}
		}
		
	}

	
}
