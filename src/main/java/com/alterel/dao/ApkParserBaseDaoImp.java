package com.alterel.dao;

import android.content.Context;

/**
 * The APK parse cache table as registered with the database (see AppDatabaseConfig).
 */
public class ApkParserBaseDaoImp extends ApkParserBaseDao {
    public ApkParserBaseDaoImp(Context context) {
        super(context);
    }
}
