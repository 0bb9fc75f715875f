package com.alterel.filter;

import com.keniu.security.AppHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The filter list: per table, the keys of scan rules that are switched off (a rule id, or the
 * number of an expand-filter entry). It is read from files/filterlist.json, an object of
 * table name to array of keys; without that file nothing is filtered.
 */
public class FilterManager {
    public static final String FILE_NAME = "filterlist.json";

    private static final FilterManager sInstance = new FilterManager();

    private final Map<String, Set<String>> mTables = new HashMap<String, Set<String>>();
    private boolean mLoaded = false;

    private FilterManager() {
    }

    public static FilterManager getInstance() {
        return sInstance;
    }

    /** Whether the key is listed in the table. */
    public boolean isFiltered(String table, String key) {
        ensureLoaded();
        synchronized (mTables) {
            Set<String> keys = mTables.get(table);
            return keys != null && key != null && keys.contains(key);
        }
    }

    public boolean isFilterEnabled(String table, String key) {
        return isFiltered(table, key);
    }

    public boolean contains(String table, String key) {
        return isFiltered(table, key);
    }

    private void ensureLoaded() {
        synchronized (mTables) {
            if (!mLoaded) {
                reloadLocked();
            }
        }
    }

    /** Reads the list file again (after it was replaced). */
    public void reload() {
        synchronized (mTables) {
            reloadLocked();
        }
    }

    private void reloadLocked() {
        mTables.clear();
        mLoaded = true;
        File file = new File(AppHolder.getInstance().getContext().getFilesDir(), FILE_NAME);
        if (!file.isFile()) {
            return;
        }
        try {
            JSONObject root = new JSONObject(readFile(file));
            Iterator<String> names = root.keys();
            while (names.hasNext()) {
                String table = names.next();
                JSONArray array = root.optJSONArray(table);
                if (array == null) {
                    continue;
                }
                Set<String> keys = new HashSet<String>();
                for (int i = 0; i < array.length(); i++) {
                    keys.add(array.optString(i));
                }
                mTables.put(table, keys);
            }
        } catch (IOException e) {
            mTables.clear();
        } catch (JSONException e) {
            mTables.clear();
        }
    }

    private static String readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
