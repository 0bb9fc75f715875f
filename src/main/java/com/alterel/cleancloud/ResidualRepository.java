/*
 * Keeps residual MD5 hashes with a type in the residual_rep table of cc_statistics.db. Each public
 * operation gets the shared holder through getHolder, which opens the database on first use and
 * acquires the helper. It then does its work and releases the helper when done. close shuts the
 * helper down and clears the holder, and the next operation reopens it. All access to holder goes
 * through synchronized(this).
 */
package com.alterel.cleancloud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import java.util.Collection;

class ResidualRepository
{
    /**
     * Only the type column is read, because isUnknown only checks whether a row exists.
     */
    private static final String[] PROJECTION = new String[] {
            "type"
    };

    /**
     * Stays null until the database opens and again after close; guarded by this object's lock.
     */
    DbHolder holder = null;

    public ResidualRepository()
    {
    }

    /**
     * Returns true only when the database opened and no row has this hash. If the database cannot
     * open or the query throws, it returns false, so false means the hash is known or could not be
     * checked.
     */
    public boolean isUnknown(String md5)
    {
        boolean unknown = false;

        DbHolder holder = getHolder();
        if (holder != null)
        {
            String[] selectionArgs = {md5};

            SQLiteDatabase db = holder.database;
            Cursor cursor = null;
            try {
                cursor = db.query("residual_rep", PROJECTION, "querymd5=?", selectionArgs,
                                  null, null, null);
                if (cursor == null || !cursor.moveToFirst())
                {
                    unknown = true;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Runs after the cursor is closed and balances the acquire done in getHolder.
            holder.helper.release();
        }
        return unknown;
    }

    /**
     * Writes every hash with the given type in one transaction and returns true only if all rows
     * ran. Because of the unique index on querymd5, "replace into" overwrites the type of a hash
     * that is already stored. An empty collection commits nothing and returns true, and a null
     * collection throws inside the try and returns false.
     */
    public boolean saveMd5s(Collection<String> md5s, int type)
    {
        boolean success = false;
        DbHolder holder = getHolder();
        if (holder != null)
        {
            SQLiteDatabase db = holder.database;
            SQLiteStatement statement;
            try {
	            statement = db.compileStatement("replace into residual_rep(querymd5, type) values(?, ?)");
            }
            catch (Exception e) {
	            e.printStackTrace();
	            holder.helper.release();
	            return success;
            }

            try
            {
                db.beginTransaction();
                for(String md5 : md5s)
                {
                    // The one compiled statement is bound again for each hash instead of being
                    // compiled per row.
                    statement.bindString(1, md5);
                    statement.bindLong(2, type);
                    statement.execute();
                }
                
                db.setTransactionSuccessful();
                success = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            catch( Error error )
            {
            	error.printStackTrace();
            }
            finally
            {
            	try
            	{
            		// Commits if setTransactionSuccessful was reached and rolls back otherwise;
            		// errors from this step are only printed.
            		db.endTransaction();
            	}
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                catch( Error error )
                {
                	error.printStackTrace();
                }
                
                statement.close();
            }

            holder.helper.release();
        }

        return success;
    }

    /**
     * Shuts the helper down and drops the holder under the lock, so a later call opens a fresh
     * database.
     */
    public void close() {
        synchronized (this) {
            if (holder != null) {
                holder.helper.shutdown();
                holder = null;
            }
        }
    }

    /**
     * Returns the holder with the helper already acquired, and each caller must release it.
     * Returns null if the database could not be opened. openDatabase takes the same lock again,
     * which Java allows for the thread that already holds it.
     */
    private com.alterel.cleancloud.DbHolder getHolder() {
        synchronized (this) {
            openDatabase();

            if (holder != null) {
                holder.helper.acquire();
                return holder;
            }
        }
        return null;
    }

    /**
     * If getWritableDatabase fails, holder stays null and the next call tries to open the database
     * again. StatisticsDatabase is set up with the app context from CleanCloud each time the
     * holder is missing.
     */
    private void openDatabase() {
        SQLiteDatabase db = null;
        synchronized (this) {
            if (holder == null) {
                StatisticsDatabase.initialize(CleanCloud.getContext());
                StatisticsDatabase helper = StatisticsDatabase.getInstance("cc_statistics.db");
                try {
                    db = helper.getWritableDatabase();
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }

                if (db != null) {
                    holder = new DbHolder();
                    holder.helper = helper;
                    holder.database = db;
                }
            }
            return;
        }
    }
}
