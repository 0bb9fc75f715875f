/*
 * Hands out one shared instance per DAO class, each created on first request with the context
 * passed at that moment. Every getter uses double-checked locking: a volatile field read without
 * locking on the fast path, then a recheck inside a lock object private to that DAO, so building
 * one DAO never waits on another's lock.
 */
package com.alterel.dao;

import android.content.Context;

/**
 * @Description: Dao工厂
 */
public final class DaoFactory {
    /**
     * volatile so a thread that sees the field non-null also sees the fully constructed DAO.
     */
    private static volatile LabelNameDao mLabelNameDao;
    private static Object mLabelNameDaoLock = new Object();

    private static volatile JunkLockedDaoImp mJunkLockedDao;
    private static Object mJunkLockedDaoLock = new Object();

    public static LabelNameDao getLabelNameDao(Context c) {
        if (mLabelNameDao == null) {
            synchronized (mLabelNameDaoLock) {
                // Rechecked under the lock because another thread may have created the DAO between
                // the unlocked check and taking the lock.
                if (mLabelNameDao == null) {
                    mLabelNameDao = new LabelNameDao(c);
                }
            }
        }
        return mLabelNameDao;
    }

    /**
     * The context is passed to the constructor unchecked; the factory itself validates nothing.
     */
    public static JunkLockedDaoImp getJunkLockedDao(Context c) {
        if (mJunkLockedDao == null) {
            synchronized (mJunkLockedDaoLock) {
                if (mJunkLockedDao == null) {
                    mJunkLockedDao = new JunkLockedDaoImp(c);
                }
            }
        }
        return mJunkLockedDao;
    }

    private static volatile TaskWhiteListDAO mTaskWhiteListDao;
    private static Object mTaskWhiteListDaoLock = new Object();
    public static TaskWhiteListDAO getTaskWhiteListDAO(Context context) {
        if (mTaskWhiteListDao == null) {
            synchronized (mTaskWhiteListDaoLock) {
                if (mTaskWhiteListDao == null) {
                    mTaskWhiteListDao = new TaskWhiteListDAO(context);
                }
            }
        }
        return mTaskWhiteListDao;
    }

    private static volatile CacheWhiteListDAO mCacheWhiteListDao;
    private static Object mCacheWhiteListDaoLock = new Object();
    /**
     * Calling new CacheWhiteListDAO directly elsewhere creates a separate object, not this shared
     * one.
     */
    public static CacheWhiteListDAO getCacheWhiteListDAO(Context context) {
        if (mCacheWhiteListDao == null) {
            synchronized (mCacheWhiteListDaoLock) {
                if (mCacheWhiteListDao == null) {
                    mCacheWhiteListDao = new CacheWhiteListDAO(context);
                }
            }
        }
        return mCacheWhiteListDao;
    }

    private static volatile JunkApkWhiteListDAO mJunkApkWhiteListDao;
    private static Object mJunkApkWhiteListDaoLock = new Object();
    public static JunkApkWhiteListDAO getJunkApkWhiteListDAO(Context context) {
        if (mJunkApkWhiteListDao == null) {
            synchronized (mJunkApkWhiteListDaoLock) {
                if (mJunkApkWhiteListDao == null) {
                    mJunkApkWhiteListDao = new JunkApkWhiteListDAO(context);
                }
            }
        }
        return mJunkApkWhiteListDao;
    }

    private static volatile ResidualFileWhiteListDAO mRFWhiteListDao;
    private static Object mResidualFileWhiteListDaoLock = new Object();
    public static ResidualFileWhiteListDAO getRFWhiteListDAO(Context context) {
        if (mRFWhiteListDao == null) {
            synchronized (mResidualFileWhiteListDaoLock) {
                if (mRFWhiteListDao == null) {
                    mRFWhiteListDao = new ResidualFileWhiteListDAO(context);
                }
            }
        }
        return mRFWhiteListDao;
    }

    private static volatile SDCardCachePathDAO mSDCardCachePathDao;
    private static Object mSDCardCachePathDaoLock = new Object();
    public static SDCardCachePathDAO getSDCardCachePathDAO(Context context) {
        if (mSDCardCachePathDao == null) {
            synchronized (mSDCardCachePathDaoLock) {
                if (mSDCardCachePathDao == null) {
                    mSDCardCachePathDao = new SDCardCachePathDAO(context);
                }
            }
        }
        return mSDCardCachePathDao;
    }

    private static volatile ApkParserBaseDaoImp mApkParserBaseDao;
    private static Object mApkParserBaseDaoLock = new Object();
    /**
     * The field is never reset, so the DAO stays referenced by this static field for as long as
     * the class is loaded.
     */
    public static ApkParserBaseDaoImp getApkParserBaseDao(Context context) {
        if (mApkParserBaseDao == null) {
            synchronized (mApkParserBaseDaoLock) {
                if (mApkParserBaseDao == null) {
                    mApkParserBaseDao = new ApkParserBaseDaoImp(context);
                }
            }
        }
        return mApkParserBaseDao;
    }
}
