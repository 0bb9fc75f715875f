/*
 * Gives the rest of the app static access to four whitelists: tasks, caches, residual files and
 * junk APKs. Each list is backed by a DAO that DaoFactory builds lazily from the AppHolder context
 * on first use. Every public method takes its list's lock object, fetches the DAO and forwards the
 * call, so work on one list never waits on another. Task-list methods also convert between
 * TaskWhiteListMetaData records and ProcessModel objects, and they compute mark bits through
 * TaskWhiteListMetaData.MarkHelper before writing.
 */
package com.alterel.settings;

import com.alterel.dao.CacheWhiteListDAO;
import com.alterel.dao.DaoFactory;
import com.alterel.dao.JunkApkWhiteListDAO;
import com.alterel.dao.ResidualFileWhiteListDAO;
import com.alterel.dao.TaskWhiteListDAO;
import com.alterel.dao.TaskWhiteListMetaData;
import com.alterel.func.process.ProcessModel;
import com.keniu.security.AppHolder;

import java.util.ArrayList;
import java.util.List;

public class WhiteListsWrapper {
    public static final String FUNCTION_FILTER_NAME_TEMP_FILES_SCAN = "{19CCD878-8A1F-42a5-A495-40DEA4E2A550}";
    public static final String FUNCTION_FILTER_NAME_EMPTY_FOLDERS_SCAN = "{BA72720A-60FE-4f0a-9AD2-450C91930AD4}";
    public static final String FUNCTION_FILTER_NAME_DALVIK_CACHE_LEFTOVERS_SCAN = "{0C59CEB8-510A-4c50-A2C0-1A795D6B8BE4}";

    public static final String FUNCTION_FILTER_NAME_LOG_FILES_SCAN = "{C607E6A1-DA0C-4061-BDB6-4602E9E8F756}";
    public static final String FUNCTION_FILTER_NAME_WECHAT_DOWNLOAD_SCAN = "{65D854A3-E23E-4d5c-B1D8-D0C27C503039}";
    public static final String FUNCTION_FILTER_NAME_TAOBAO_LOG_FILE_SCAN = "{BF49F24C-8CFD-4958-9725-5F935F38AEEA}";
    public static final String FUNCTION_FILTER_NAME_MFCACHE_DIR_FILE_SCAN = "{F4D5F653-E659-4808-94F4-315A43794461}";
    public static final String FUNCTION_FILTER_NAME_LOST_DIR_FILE_SCAN = "{4038EEB3-9C4E-49ae-9AD6-7218EF3BC5F9}";
    public static final String FUNCTION_FILTER_NAME_FACE_DIR_FILE_SCAN = "{C2B116CA-FF67-4922-98CF-F36F7160F866}";
    public static final String FUNCTION_FILTER_NAME_LIBS_DIR_FILE_SCAN = "{7263B05C-CA12-47a8-A7C0-DC6A555759F1}";
    public static final String FUNCTION_FILTER_NAME_OBSOLETE_THUMBNAIL_SCAN = "{BBC68FE2-151C-4a94-AD5C-DC37F6A5C852}";
    public static final String FUNCTION_FILTER_NAME_POWERAMP_REMAIN_SCAN = "{BA83EA88-BF1F-48b5-8656-B6FBAF82506F}";
    public static final String FUNCTION_FILTER_NAME_N7PLARYER_REMAIN_SCAN = "{57F35E72-B1DD-41a3-887B-1EA3FB86211F}";

    /*collection : task white list*/
    private static TaskWhiteListDAO mTaskWhiteListDAO = null;
    /**
     * Guards every task-whitelist call and the lazy creation of mTaskWhiteListDAO. Methods that
     * read a mark and then write it back rely on holding this lock for the whole sequence.
     */
    private static Object mTaskWhiteListLock = new Object();
    /*collection : junk white list*/
    private static CacheWhiteListDAO mCacheWhiteListDao = null;
    /**
     * Each remaining list has its own lock, so a slow query on one list does not block calls on
     * the others.
     */
    private static Object mCacheWhiteListLock = new Object();
    private static ResidualFileWhiteListDAO mRFWhiteListDao = null;
    private static Object mRFWhiteListLock = new Object();
    private static JunkApkWhiteListDAO mJunkApkWhiteListDao = null;
    private static Object mJunkApkWhiteListLock = new Object();

    /*****************Task White List*******************/

    public static int getTaskWhiteListCount() {
        synchronized (mTaskWhiteListLock) {
            return getTaskWhiteListDAO().getTaskWhiteListCount();
        }
    }

    /**
     * Copies each stored record into a new ProcessModel carrying package name, title and mark (as
     * the ignore mark). The list is sized to the record count, and an empty store yields an empty
     * list.
     */
    public static List<ProcessModel> getTaskWhiteList() {
        synchronized (mTaskWhiteListLock) {
            List<TaskWhiteListMetaData> datas = getTaskWhiteListDAO().getTaskWhiteList();
            List<ProcessModel> models = new ArrayList<ProcessModel>(datas.size());
            for (TaskWhiteListMetaData metaData : datas) {
                ProcessModel model = new ProcessModel();
                model.setPkgName(metaData.getPkgname());
                model.setTitle(metaData.getTitle());
                model.setIgnoreMark(metaData.getMark());
                models.add(model);
            }

            return models;
        }
    }


    /**
     * Writes the given mask unchanged, unlike the overloads below, which derive the mark through
     * MarkHelper.
     */
    public static boolean addTaskWhiteListItem(String pkgName, String title, int mask) {
        synchronized (mTaskWhiteListLock) {
            return getTaskWhiteListDAO().insertOrUpdateMetaData(pkgName, title, mask);
        }
    }

    public static void setAsyncTaskWhiteListDb(boolean asyncTaskWhiteListDb) {
        synchronized (mTaskWhiteListLock) {
            getTaskWhiteListDAO().setAsyncTaskWhiteListDb(asyncTaskWhiteListDb);
        }
    }

    /**
     * Reads the stored mark, sets or clears the user-checked bit, and writes it back under the
     * model's title, all under one lock. The return value instead applies the same change to the
     * model's own ignore mark. No setter on the model is called, so the caller must store the
     * result to keep the model in step.
     */
    public static int setChecked(ProcessModel model, boolean bool) {
        synchronized (mTaskWhiteListLock) {
            TaskWhiteListDAO dao = getTaskWhiteListDAO();
            int mark = dao.queryMarkByName(model.getPkgName());
            mark = TaskWhiteListMetaData.MarkHelper.setUserChecked(mark, bool);
            dao.insertOrUpdateMetaData(model.getPkgName(), model.getTitle(), mark);
            return TaskWhiteListMetaData.MarkHelper.setUserChecked(model.getIgnoreMark(), bool);
        }
    }

    /**
     * Delegates, using the model's title as the stored name.
     */
    public static boolean addTaskWhiteListItem(ProcessModel model) {
        return addTaskWhiteListItem(model.getPkgName(), model.getTitle());
    }

    /**
     * The read, the MarkHelper update and the write all happen under one lock, so two concurrent
     * calls cannot both start from the same old mark.
     */
    public static boolean addTaskWhiteListItem(String pkgName, String name) {
        synchronized (mTaskWhiteListLock) {
            TaskWhiteListDAO dao = getTaskWhiteListDAO();
            int ignoreLevel = dao.queryMarkByName(pkgName);
            ignoreLevel = TaskWhiteListMetaData.MarkHelper.addToWhiteListByUser(ignoreLevel);
            boolean deleted = false;
            // A result of 0 means no mark bits remain, so the row is deleted rather than stored
            // with a zero mark. The returned flag comes from whichever DAO call ran.
            if (ignoreLevel == 0) {
                deleted = getTaskWhiteListDAO().deleteTaskWhiteListItem(pkgName);
            } else {
                deleted = dao.insertOrUpdateMetaData(pkgName, name, ignoreLevel);
            }
            return deleted;
        }
    }

    public static void loadAllTaskWhiteList() {
        synchronized (mTaskWhiteListLock) {
            TaskWhiteListDAO dao = getTaskWhiteListDAO();
            dao.loadAllTaskWhiteList();
        }
    }
    /**
     * Unlike the add path, this starts from the model's ignore mark rather than the stored one,
     * and it always upserts. A resulting mark of 0 is therefore kept as a row instead of deleted.
     */
    public static boolean removeTaskWhiteListItem(ProcessModel model){
        synchronized (mTaskWhiteListLock) {
            int ignoreLevel = TaskWhiteListMetaData.MarkHelper.removeFromWhiteList(model.getIgnoreMark());
            return getTaskWhiteListDAO().insertOrUpdateMetaData(model.getPkgName(), model.getTitle(), ignoreLevel);
        }

    }

    /**
     * Returns the stored mark for one package; the value for an unknown package is whatever the
     * DAO reports.
     */
    public static int getTaskWhiteListIgnoreLevel(String pkgName) {
        synchronized (mTaskWhiteListLock) {
            return  getTaskWhiteListDAO().queryMarkByName(pkgName);
        }
    }

    /**
     * Not synchronized itself; every caller holds mTaskWhiteListLock, which keeps two threads from
     * both seeing null and creating the DAO twice. The field is never cleared here.
     */
    private static TaskWhiteListDAO getTaskWhiteListDAO() {
        if (mTaskWhiteListDAO == null) {
            mTaskWhiteListDAO = DaoFactory.getTaskWhiteListDAO(AppHolder.getInstance().getContext());
        }
        return mTaskWhiteListDAO;
    }

    /*****************Cache White List*******************/

    private static CacheWhiteListDAO getCacheWhiteListDAO() {
        // Same lazy pattern as the task DAO, relying on every caller holding mCacheWhiteListLock.
        if (mCacheWhiteListDao == null) {
            mCacheWhiteListDao = DaoFactory.getCacheWhiteListDAO(AppHolder.getInstance().getContext());
        }
        return mCacheWhiteListDao;
    }

    /**
     * The cache, residual-file and junk-APK lists share one shape. Add stores a whole
     * ProcessModel, remove and lookup go by package name, and results come straight from the DAO
     * without conversion.
     */
    public static boolean addCacheWhiteListItem(ProcessModel model) {
        synchronized (mCacheWhiteListLock) {
            return getCacheWhiteListDAO().addProcess(model);
        }
    }

    public static boolean removeCacheWhiteListItem(String pkgName) {
        synchronized (mCacheWhiteListLock) {
            return getCacheWhiteListDAO().deleteProcess(pkgName);
        }
    }

    public static boolean isCacheWhiteListItem(String pkgName) {
        synchronized (mCacheWhiteListLock) {
            return getCacheWhiteListDAO().queryExists(pkgName);
        }
    }

    public static int getCacheWhiteListCount() {
        synchronized (mCacheWhiteListLock) {
            return getCacheWhiteListDAO().getDataCount();
        }
    }

    public static List<ProcessModel> getCacheWhiteList() {
        synchronized (mCacheWhiteListLock) {
            return getCacheWhiteListDAO().getAllData();
        }
    }

    /*****************RF White List*******************/

    private static ResidualFileWhiteListDAO getRFWhiteListDAO() {
        // Lazy creation relies on every caller holding mRFWhiteListLock.
        if (mRFWhiteListDao == null) {
            mRFWhiteListDao = DaoFactory.getRFWhiteListDAO(AppHolder.getInstance().getContext());
        }
        return mRFWhiteListDao;
    }

    public static boolean addRFWhiteListItem(ProcessModel model) {
        synchronized (mRFWhiteListLock) {
            return getRFWhiteListDAO().addProcess(model);
        }
    }

    public static boolean removeRFWhiteListItem(String pkgName) {
        synchronized (mRFWhiteListLock) {
            return getRFWhiteListDAO().deleteProcess(pkgName);
        }
    }

    public static boolean isRFWhiteListItem(String pkgName) {
        synchronized (mRFWhiteListLock) {
            return getRFWhiteListDAO().queryExists(pkgName);
        }
    }

    public static int getRFWhiteListCount() {
        synchronized (mRFWhiteListLock) {
            return getRFWhiteListDAO().getDataCount();
        }
    }

    public static List<ProcessModel> getRFWhiteList() {
        synchronized (mRFWhiteListLock) {
            return getRFWhiteListDAO().getAllData();
        }
    }

    /*****************JunkApk White List*******************/

    private static JunkApkWhiteListDAO getJunkApkWhiteListDAO() {
        // Lazy creation relies on every caller holding mJunkApkWhiteListLock.
        if (mJunkApkWhiteListDao == null) {
            mJunkApkWhiteListDao = DaoFactory.getJunkApkWhiteListDAO(AppHolder.getInstance().getContext());
        }
        return mJunkApkWhiteListDao;
    }

    public static boolean addJunkApkWhiteListItem(ProcessModel model) {
        synchronized (mJunkApkWhiteListLock) {
            return getJunkApkWhiteListDAO().addProcess(model);
        }
    }

    public static boolean removeJunkApkWhiteListItem(String pkgName) {
        synchronized (mJunkApkWhiteListLock) {
            return getJunkApkWhiteListDAO().deleteProcess(pkgName);
        }
    }

    public static boolean isJunkApkWhiteListItem(String pkgName) {
        synchronized (mJunkApkWhiteListLock) {
            return getJunkApkWhiteListDAO().queryExists(pkgName);
        }
    }

    public static int getJunkApkWhiteListCount() {
        synchronized (mJunkApkWhiteListLock) {
            return getJunkApkWhiteListDAO().getDataCount();
        }
    }

    public static List<ProcessModel> getJunkApkWhiteList() {
        synchronized (mJunkApkWhiteListLock) {
            return getJunkApkWhiteListDAO().getAllData();
        }
    }

    /*****************Junk White List*******************/

    public static int getJunkWhiteListCount() {
        // Takes the three locks one after another, not together, so the sum is not a single
        // snapshot. For example, counts of 2, 3 and 1 give 6, but a cache change made right after
        // its count is read is not reflected.
        return getCacheWhiteListCount() + getRFWhiteListCount() + getJunkApkWhiteListCount();
    }
}
