/*
 * Base for the DAOs, giving each one two routes to storage: a WrapperDatabase over a content URI,
 * created on the first getDatabase call, and a direct SQLiteDatabase from SQLiteManager built with
 * AppDatabaseConfig. Both direct routes call ProcessType.ensureServiceProcess before opening.
 */
package com.alterel.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

import com.alterel.common.AppInfoUtil;
import ks.cm.antivirus.main.ProcessType;
import ks.cm.antivirus.utils.FileUtil;

public abstract class BaseDAONull implements SQLiteManager.SQLiteTable {

    private Context mContext = null;
    private String mstrDBName = null;

    public BaseDAONull(Context c, String strDBName) {
        mContext = c.getApplicationContext();
        // Every instance opens alterel_process_list.db, whatever table name is passed in.
        mstrDBName = ConvertDBPath(c, "alterel_process_list.db");
    }

    public synchronized WrapperDatabase getDatabase() {
        if (mWrapperCR == null) {
            mWrapperCR = new WrapperDatabase(mContext, Uri.parse("content://com.alterel.security.provider_x86.database/common"));
        }
        return mWrapperCR;
    }

    // On API 17+ relative names are resolved into the app's databases directory
    private static String ConvertDBPath(Context c, String strDBName) {
        // Rewrites only when the context is non-null and the name is non-empty and not absolute;
        // the result is the files directory path with "files" replaced by "databases", followed by
        // the name.
        if (c != null && !TextUtils.isEmpty(strDBName) && AppInfoUtil.getSdkInt() >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !strDBName.startsWith(File.separator)){
            if(c.getFilesDir() != null){
                return FileUtil.ensureTrailingSeparator(c.getFilesDir().getAbsolutePath().replace("files", "databases")) + strDBName;
            }
        }
        return strDBName;
    }


    /**
     * Rethrows as an unchecked exception, so the DAOs' catch blocks pass database errors on to
     * their callers instead of hiding them.
     */
    public void reportDBException(Exception e) {
        throw new RuntimeException(e);
    }

    /**
     * Cached wrapper, null until the first getDatabase call and guarded by that method's lock.
     */
    private WrapperDatabase mWrapperCR = null;

    public static SQLiteDatabase getWriteableDatabase(Context context) {
        ProcessType.ensureServiceProcess();
        String strDBName = ConvertDBPath(context, "alterel_process_list.db");
        DatabaseConfig dbConfig = AppDatabaseConfig.getInstance();
        SQLiteManager sqLiteManager = SQLiteManager.getInstance(context, dbConfig, strDBName);
        return sqLiteManager.getWritableDatabase();
    }


    public SQLiteDatabase getDatabase2() {
        ProcessType.ensureServiceProcess();
        DatabaseConfig dbConfig = AppDatabaseConfig.getInstance();
        SQLiteManager sqLiteManager = SQLiteManager.getInstance(mContext, dbConfig, mstrDBName);
        return sqLiteManager.getWritableDatabase();
    }


}
