/*
 * Caches application label names per package in their own table, with an autoincrement id and a
 * last-update time. Rows are written either by insertOrUpdateLabelNameInfo, keyed by id, or by
 * addProcess, which inserts only when the package name is not stored yet. findAllData reads every
 * row with the highest id first by passing a projection to findAll, which maps rows through
 * findListByCursor and findByCursor. Deletes remove every row, one id or one package name, and
 * exceptions are caught and reported as false, null or -1.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.func.cache.LabelNameModel2;

import java.util.List;

public class LabelNameDao extends BaseDAO<LabelNameModel2> {

    public static final String TABLE_NAME = "labelname_cache";

    public static final String ID = "id";
    public static final String PACKAGE_NAME = "pkgname";
    public static final String LABEL_NAME = "labelname";
    public static final String LASTUPDATE_TIME = "updatetime";

    public LabelNameDao(Context context) {
        super(context, TABLE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTabel(db);
    }

    public void createTabel(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        // The id column is an autoincrement primary key, so leaving it out of an insert lets
        // SQLite assign the next id.
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (").append(ID)
                .append(" integer primary key autoincrement, ").append(PACKAGE_NAME).append(" string, ")
                .append(LABEL_NAME).append(" string, ").append(LASTUPDATE_TIME).append(" long").append(")");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only re-runs CREATE TABLE IF NOT EXISTS, leaving an existing table and its
        // rows unchanged.
        createTabel(db);
    }

    @Override
    protected LabelNameModel2 findByCursor(Cursor cursor) {
        LabelNameModel2 ret = null;
        // Reads the row the cursor currently points at without moving it, so the caller must
        // position the cursor first; an empty cursor gives null.
        if (cursor != null && cursor.getCount() > 0) {
            ret = new LabelNameModel2();
            int type_index;
            type_index = cursor.getColumnIndex(PACKAGE_NAME);
            if (type_index > -1) {
                ret.msPkgName = cursor.getString(type_index);
            }
            type_index = cursor.getColumnIndex(ID);
            if (type_index > -1) {
                ret.mId = cursor.getInt(type_index);
            }
            type_index = cursor.getColumnIndex(LABEL_NAME);
            if (type_index > -1) {
                ret.msLabelName = cursor.getString(type_index);
            }
            type_index = cursor.getColumnIndex(LASTUPDATE_TIME);
            if (type_index > -1) {
                ret.mLastUpdateTime = cursor.getLong(type_index);
            }
        }

        return ret;
    }

    /**
     * 查询全部缓存标签信息
     * 
     */
    public List<LabelNameModel2> findAllData() {
        // Descending order puts the most recently assigned ids first.
        String order = ID + " DESC";
        return findAll(TABLE_NAME, order, ID, PACKAGE_NAME, LABEL_NAME, LASTUPDATE_TIME);
    }

    @Override
    protected List<LabelNameModel2> findAll(String tableName, String orderBy, String... args) {
        List<LabelNameModel2> list = null;
        WrapperDatabase db = getDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                // An exception leaves list null, and null is also returned when there is no
                // database.
                cursor = db.query(tableName, args, null, null, null, null, orderBy);
                if (cursor != null) {
                    list = findListByCursor(cursor);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error error) {
                        error.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    /**
     * 删除缓存表列表
     * 
     * @return true表示删除成功
     */
    public boolean deleteLabelInfo() {
        boolean ret = false;
        WrapperDatabase db = getDatabase();
        if (db != null) {
            try {
                // 删除全部
                if (db.delete(TABLE_NAME, null, null) > 0) {
                    ret = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * @param index 删除id为index的数据条目
     * @return true表示删除成功
     */
    public boolean deleteLabelInfo(long index) {
        boolean ret = false;
        WrapperDatabase db = getDatabase();
        if (db != null) {
            try {
                if (db.delete(TABLE_NAME, ID + "=?", new String[] {
                    index + ""
                }) > 0) {
                    ret = true;
                }
            } catch (Exception e) {
                // a failed delete counts as not deleted
            }
        }
        return ret;
    }

    /**
     * 
     * @param packagename 删除包名为packagename的数据条目
     * @return true表示删除成功
     */
    public boolean deleteLabelInfo(String packagename) {
        boolean ret = false;
        WrapperDatabase db = getDatabase();
        if (db != null) {
            try {
                if (db.delete(TABLE_NAME, PACKAGE_NAME + "=?", new String[] {
                    packagename + ""
                }) > 0) {
                    ret = true;
                }
            } catch (Exception e) {
                // a failed delete counts as not deleted
            }
        }
        return ret;
    }

    /**
     * 查找一条数据是否存在,存在则更新,不存在插入
     * 
     * @return 返回-1表示失败
     */
    public long insertOrUpdateLabelNameInfo(LabelNameModel2 data) {
        long ret = 0;
        WrapperDatabase db = getDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(PACKAGE_NAME, data.msPkgName);
            values.put(ID, Long.valueOf(data.mId));
            values.put(LABEL_NAME, data.msLabelName);
            values.put(LASTUPDATE_TIME, data.mLastUpdateTime);

            // update returns the number of rows changed, so a positive ret here is a row count,
            // not a row id.
            ret = db.update(TABLE_NAME, values, ID + " = ?", new String[] {
                data.mId + ""
            });
            if (ret == 0) {
                // The id is dropped before inserting so the autoincrement assigns a new one, and
                // ret becomes the new row id; for example, mId 0 with no row 0 updates nothing and
                // inserts a fresh row.
                values.remove(ID);
                ret = db.insert(TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one raised when no database is available, makes the result
            // -1.
            ret = -1;
        }
        return ret;
    }

    /**
     * 插入一条记录,不存在执行插入 此函数中不执行其他操作
     */
    public boolean addProcess(LabelNameModel2 model) {
        boolean ret = false;
        // The model, its label and its package name must all be non-null, or nothing is written
        // and false is returned.
        if (model == null || model.msLabelName == null || model.msPkgName == null) { return ret; }
        WrapperDatabase db = getDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.query(TABLE_NAME, new String[] {
                    ID
                }, PACKAGE_NAME + "=?", new String[] {
                    model.msPkgName + ""
                }, null, null, null);
                // Inserts only when no row has this package name, so an existing entry is left as
                // it is and the call returns false.
                if (cursor == null || cursor.getCount() == 0) {
                    long row = db.insert(TABLE_NAME, null, buildContentValues(model));
                    ret = -1 != row;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    public ContentValues buildContentValues(LabelNameModel2 bundle) {
        ContentValues values = null;
        // The id is left out so each insert gets an autoincrement id.
        values = new ContentValues();

        values.put(PACKAGE_NAME, bundle.msPkgName);
        values.put(LABEL_NAME, bundle.msLabelName);
        values.put(LASTUPDATE_TIME, bundle.mLastUpdateTime);

        return values;
    }
}
