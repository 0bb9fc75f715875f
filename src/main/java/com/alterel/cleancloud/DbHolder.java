/*
 * Pairs an open database with the helper that opened it, so callers can acquire and release the
 * helper around their use of the database.
 */
package com.alterel.cleancloud;

import android.database.sqlite.SQLiteDatabase;

class DbHolder
{
    public SQLiteDatabase database;
    public StatisticsDatabase helper;
}
