/*
 * Stores and reads rows of a locking table in SQLite, each row mapping a FilterConfig's sort
 * order, level, title and state to the id, type, filepath and status columns. Single-row lookups,
 * updates and deletes all pick their key the same way: a non-empty title matches filepath,
 * otherwise the numeric id is matched. Writes go through getContentValues and reads through
 * findByCursor, so those two define the column mapping in both directions. Database access comes
 * from getDatabase in BaseDAO, and most methods return null or false when it yields no database or
 * a query throws.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alterel.model.FilterConfig;

import java.util.List;

public class JunkLockedBaseDao extends BaseDAO<FilterConfig> {

    public static final String TABLE_NAME = "t_junk_locked";

    public static final String ID = "id";
    public static final String TYPE = "type";
    public static final String FILE_PATH = "filepath";
    public static final String STATUS = "status";

    private Context context;

    public JunkLockedBaseDao(Context context) {
        super(context, TABLE_NAME);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        // The table has no primary key or unique constraint, so nothing in the schema stops two
        // rows from sharing an id or a filepath.
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(").append(ID)
                .append(" INTEGER,").append(TYPE).append(" INTEGER,").append(FILE_PATH)
                .append(" TEXT,").append(STATUS).append(" INTEGER").append(")");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only re-runs the CREATE TABLE IF NOT EXISTS statement, so an existing table
        // and its rows are kept as they are.
        onCreate(db);
    }

    /**
     * 查询数据匹配的缓存记录
     */
    protected final FilterConfig getModel(int sortOrder, String title) {
        FilterConfig ret = null;
        Cursor cursor = null;
        String where;
        String selectId;
        // Key choice: with title "" and sortOrder 7 the query is "id=?" with argument "7"; with
        // title "a/b" it is "filepath=?" and the id is ignored.
        if (!TextUtils.isEmpty(title)) {
            where = FILE_PATH + "=?";
            selectId = title;
        } else {
            where = ID + "=?";
            selectId = sortOrder + "";
        }
        WrapperDatabase db = getDatabase();
        if (db != null) {
            try {
                cursor = db.query(TABLE_NAME, new String[] {
                        ID, TYPE, FILE_PATH, STATUS
                }, where, new String[] {
                        selectId
                }, null, null, null);
                // Only the first matching row becomes a model; null comes back when there is no
                // database, no matching row, or the query throws.
                ret = findByCursor(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the cursor on every path, including after an
                // exception.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    } catch (Error error) {
                        error.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 更新数据
     */
    protected boolean update(FilterConfig entity) {
        boolean ret = false;
        if (entity != null) {
            String where;
            String selectId;
            if (!TextUtils.isEmpty(entity.getTitle())) {
                where = FILE_PATH + "=?";
                selectId = entity.getTitle();
            } else {
                where = ID + "=?";
                selectId = entity.getSortOrder() + "";
            }

            WrapperDatabase db = getDatabase();
            try {
                int rows = db.update(TABLE_NAME, getContentValues(entity), where, new String[] {
                    selectId
                });
                // True only when at least one row matched the key; with no matching row nothing is
                // inserted.
                ret = rows > 0;
            } catch (Exception e) {
                // a failed update counts as not updated
            }
        }
        return ret;
    }

    /**
     * 删除数据
     */
    protected boolean delete(int id, String title) {
        boolean ret = false;

        String where;
        String selectId;
        if (!TextUtils.isEmpty(title)) {
            where = FILE_PATH + "=?";
            selectId = title;
        } else {
            where = ID + "=?";
            selectId = id + "";
        }
        WrapperDatabase db = getDatabase();
        if (db != null) {
            // Every row matching the key is removed, and the result is true if any row was.
            int rows = db.delete(TABLE_NAME, where, new String[] {
                selectId
            });
            ret = rows > 0;
        }
        return ret;
    }

    /**
     * 添加数据
     */
    protected boolean add(FilterConfig entity) {
        boolean ret = false;
        if (entity != null) {
            WrapperDatabase db = getDatabase();
            if (db != null) {
                long row = db.insert(TABLE_NAME, null, getContentValues(entity));
                // insert reports failure as -1, so any other value is the new row id.
                ret = -1 != row;
            }
        }
        return ret;
    }

    protected ContentValues getContentValues(FilterConfig item) {
        ContentValues ret = null;
        if (item != null) {
            ret = new ContentValues();
            // Column mapping: sortOrder goes to id, level to type, title to filepath and state to
            // status; findByCursor reverses it.
            ret.put(ID, item.getSortOrder());
            ret.put(TYPE, item.getLevel());
            ret.put(FILE_PATH, item.getTitle());
            ret.put(STATUS, item.getState());
        }
        return ret;
    }

    @Override
    protected FilterConfig findByCursor(Cursor cursor) {
        FilterConfig ret = null;
        if (cursor != null && cursor.getCount() > 0) {
            // Only the first row is read; any later rows in the cursor are ignored.
            if (cursor.moveToNext()) {
                // The constructor argument 0 is overwritten by the type column whenever that
                // column is present.
                ret = new FilterConfig(0);
                int type_index;
                type_index = cursor.getColumnIndex(ID);
                if (type_index > -1) {
                    ret.setSortOrder(cursor.getInt(type_index));
                }
                type_index = cursor.getColumnIndex(TYPE);
                if (type_index > -1) {
                    ret.setLevel(cursor.getInt(type_index));
                }
                type_index = cursor.getColumnIndex(STATUS);
                if (type_index > -1) {
                    ret.setState(cursor.getInt(type_index));
                }
                type_index = cursor.getColumnIndex(FILE_PATH);
                if (type_index > -1) {
                    ret.setTitle(cursor.getString(type_index));
                }
            }
        }
        return ret;
    }

    @Override
    protected List<FilterConfig> findAll(String tableName, String orderBy, String... args) {
        List<FilterConfig> ret = null;
        WrapperDatabase db = getDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                // args is the column projection, so passing "*" selects every column; a
                // RuntimeException yields null rather than an empty list.
                cursor = db.query(tableName, args, null, null, null, null, orderBy);
                ret = cursor != null?findListByCursor(cursor):null;
            } catch (RuntimeException e) {
                ret = null;
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    } catch (Error error) {
                        error.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

}
