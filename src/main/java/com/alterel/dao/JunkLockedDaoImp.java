/*
 * Keeps lock states from the same table in two in-memory maps, one by path and one by id, filled
 * from the database once on the first checkLocked call. checkLocked answers from those maps, while
 * the query methods and isLockedAllSysCache read the database directly. The lock methods build a
 * FilterConfig whose level records its key (2 by title, 1 by id, 0 for the shared id -1024) and
 * pass it to save, which refreshes the matching map and then replaces the database row by deleting
 * and re-adding it.
 */
package com.alterel.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.model.FilterConfig;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class JunkLockedDaoImp extends JunkLockedBaseDao {
    private static final String TAG = "JunkLockedDaoImp";

    /**
     * Set once the maps are filled; volatile so other threads see it, while synchronized(this) in
     * checkLocked keeps the load to a single run.
     */
    private volatile boolean               mLoaded         = false;
    private volatile ConcurrentHashMap<String, FilterConfig> mCheckedListByPath = new ConcurrentHashMap<String, FilterConfig>();
    private volatile ConcurrentHashMap<Integer, FilterConfig> mCheckedListById   = new ConcurrentHashMap<Integer, FilterConfig>();

    public JunkLockedDaoImp(final Context context) {
        super(context);
    }

    public boolean delete(final String taskName) {
        // Only the path map is touched here, and an empty name returns false without any database
        // call.
        if (!TextUtils.isEmpty(taskName)) { mCheckedListByPath.remove(taskName); }
        return TextUtils.isEmpty(taskName) ? false : delete(-1, taskName);
    }

    public boolean delete(final int id) {
        // Ids are accepted only when positive or -1024; for example delete(0) returns false and
        // leaves the cache and the database as they are.
        if (id > 0 || id == -1024) { mCheckedListById.remove(id); }
        return !(id > 0 || id == -1024) ? false : delete(id, null);
    }

    private boolean checkLocked(final FilterConfig data, boolean ifNullResult) {
        if (data == null) {
            // A missing record gives the opposite of ifNullResult, so checkLocked(null, true)
            // returns false; a present record counts as locked only when its state is 1.
            return !ifNullResult;
        } else {
            return 1 == data.getState();
        }
    }

    private void loadAllRecords() {
        List<FilterConfig> tmpList = findAll(TABLE_NAME, null, "*");
        if (tmpList != null) {
            for (FilterConfig data : tmpList) {
                String path = data.getTitle();
                if (path != null) {
                    // Records without a path go only into the id map; every record is keyed there
                    // by sort order, so a later one with the same id replaces an earlier one.
                    mCheckedListByPath.put(path, data);
                }
                mCheckedListById.put(data.getSortOrder(), data);
            }
        } else {
            Log.w(TAG, "findAll() return null!! Check if database or provider error.");
        }
        // Marked loaded even when findAll returned null, so a failed load is not retried and the
        // maps stay empty.
        mLoaded = true;
    }

    private FilterConfig queryByCache(String path) {
        if (path != null && !TextUtils.isEmpty(path)) { return mCheckedListByPath.get(path); }
        return null;
    }

    private FilterConfig queryByCache(int id) {
        if (id <= 0 && id != -1024) { return null; }
        return mCheckedListById.get(id);
    }

    public boolean checkLocked(final String title, boolean ifNullResult) {
        synchronized (this) {
            if (!mLoaded) {
                loadAllRecords();
            }
        }
        return checkLocked(queryByCache(title), ifNullResult);
    }

    public boolean checkLocked(final int id, boolean ifNullResult) {
        synchronized (this) {
            if (!mLoaded) {
                loadAllRecords();
            }
        }
        return checkLocked(queryByCache(id), ifNullResult);
    }

    public FilterConfig query(final FilterConfig data) {
        FilterConfig result = null;
        if (data != null) {
            // The level chooses the key: 2 uses the title, 1 the sort order, 0 the fixed id -1024;
            // any other level returns null.
            if (2 == data.getLevel()) {
                result = query(data.getTitle());
            } else if (1 == data.getLevel()) {
                result = query(data.getSortOrder());
            } else if (0 == data.getLevel()) {
                result = query(-1024);
            }
        }
        return result;
    }

    public FilterConfig query(final int id) {
        if (id > 0 || id == -1024) { return getModel(id, null); }
        return null;
    }

    public boolean isLockedAllSysCache() {
        FilterConfig data = getModel(-1024, null);
        return data != null && data.getState() == 1;
    }

    public FilterConfig query(final String title) {
        return TextUtils.isEmpty(title) ? null : getModel(-1, title);
    }

    private boolean updateLockedStatus(int status, int id, String title, int level) {
        FilterConfig data = new FilterConfig(level);
        data.setState(status);

        // The title takes precedence and the id is set only when no title is given, matching the
        // key rule of the base class.
        if (!TextUtils.isEmpty(title)) {
            data.setTitle(title);
        } else {
            data.setSortOrder(id);
        }

        return save(data);
    }

    public boolean lockAllSysCache(final boolean lock) {
        return updateLockedStatus(lock ? 1 : 0, -1024, null, 0);
    }

    public boolean lockSingleSysCache(final String path, final boolean lock) {
        return lock(path, lock);
    }

    public boolean lock(final String title, final boolean lock) {
        return updateLockedStatus(lock ? 1 : 0, 0, title, 2);
    }

    public boolean lock(final int id, final boolean lock) {
        return updateLockedStatus(lock ? 1 : 0, id, null, 1);
    }

    private boolean save(FilterConfig entity) {
        boolean ret = false;
        if (entity != null) {
            String title = entity.getTitle();
            if (title != null && !TextUtils.isEmpty(title)) {
                // The cache entry is replaced before the database is touched and keeps the new
                // entity whatever the write returns.
                if (mCheckedListByPath.get(title) != null) {
                    mCheckedListByPath.remove(title);
                }
                mCheckedListByPath.put(title, entity);
            } else {
                Integer id = Integer.valueOf(entity.getSortOrder());
                if (mCheckedListById.get(id) != null) {
                    mCheckedListById.remove(id);
                }
                mCheckedListById.put(id, entity);
            }

            // An existing row is deleted and re-added rather than updated; if the delete removes
            // nothing, false is returned and nothing is added.
            if (getModel(entity.getSortOrder(), entity.getTitle()) == null) {
                ret = add(entity);
            } else {
                if (delete(entity.getSortOrder(), entity.getTitle())) {
                    ret = add(entity);
                }
            }
        }
        return ret;
    }

}
