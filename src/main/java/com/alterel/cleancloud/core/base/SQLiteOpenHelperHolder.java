/*
 * Creates and caches one instance of an SQLiteOpenHelper subclass per database name. The helper
 * class must offer a public constructor taking a Context and a String, which is found once by
 * reflection. initialize must store the application context before getHelper can create helpers;
 * getHelper builds each helper on its first request and reuses it afterwards. The map and the
 * context are guarded by the instance lock.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SQLiteOpenHelperHolder<T extends SQLiteOpenHelper> {

    private Context context;
    private HashMap<String, T> helpers;
    private Constructor<T> openHelperConstructor = null;

    public SQLiteOpenHelperHolder(Class<T> openHelperClass)
    {
        this.helpers = new HashMap<String, T>();

        try {
            Constructor<T> constructor = openHelperClass.getConstructor(new Class[] {
                Context.class, String.class});
            this.openHelperConstructor = constructor;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first context is kept, reduced to its application context. Later calls change
     * nothing, and the method always returns true.
     */
    public boolean initialize(Context context)
    {
        synchronized(this)
        {
            if (this.context == null)
            {
                this.context = context.getApplicationContext();
            }
        }

        return true;
    }

    public Context getContext()
    {
        return this.context;
    }

    public T getHelper(String dbName)
    {
        synchronized (this) {
            T helper = null;
            if (dbName != null) {
                helper = helpers.get(dbName);
                // A null name returns null. If reflective creation throws, the error is printed,
                // null is returned and nothing is cached, so the next call tries again.
                if (helper == null) {
                    if (context == null) {
                        throw new IllegalStateException("SQLiteOpenHelperHolder.initialize() needs to be called"
                                + "before SQLiteOpenHelperHolder.getSQLiteOpenHelper()");
                    }

                    try {
                        helper = openHelperConstructor.newInstance(new Object[] {
                                context, dbName });
                        helpers.put(dbName, helper);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }

            return helper;
        }
    }

    /**
     * The helper stays in the map, so a later getHelper returns this same instance. The close
     * itself runs outside the lock.
     */
    public void closeHelper(String dbName) {
        T helper = null;

        synchronized (this) {
            if (!helpers.containsKey(dbName))
                return;
            helper = helpers.get(dbName);
        }

        if (null == helper)
            return;

        helper.close();
    }

    /**
     * Closes every cached helper while holding the lock and keeps all the map entries.
     */
    public void closeAll()
    {
        synchronized (this) {
            Set<Map.Entry<String, T>> set = helpers.entrySet();
            for (Iterator<Map.Entry<String, T>> it = set.iterator(); it.hasNext();)
            {
                Map.Entry<String, T> entry = it.next();
                T helper = entry.getValue();
                helper.close();
            }
        }
    }

    public String getDatabasePath(String dbName)
    {
        File dbFile = getDatabaseFile(dbName);

        return dbFile.getAbsolutePath();
    }

    /**
     * Uses the stored context, so initialize must have been called first.
     */
    public File getDatabaseFile(String dbName)
    {
        return context.getDatabasePath(dbName);
    }

}
