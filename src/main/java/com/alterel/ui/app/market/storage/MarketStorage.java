package com.alterel.ui.app.market.storage;

import android.content.Context;

import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.data.MarketAppList;
import com.fenlatra.PicksMob;

import java.util.HashMap;
import java.util.Map;

/**
 * What the market has loaded in this process: per position id, the pages as the server sent them
 * (with the time they came, for the loaders' cache) and the number of entries loaded so far; and
 * every app entry by package, from which the map of installed apps with an update is made.
 */
public class MarketStorage {
    private static final MarketStorage INSTANCE = new MarketStorage();

    private final Map<String, Integer> loadedCounts = new HashMap<String, Integer>();
    private final Map<String, CachedPage> pages = new HashMap<String, CachedPage>();
    private final Map<String, MarketApp> appsByPackage = new HashMap<String, MarketApp>();

    private static class CachedPage {
        final MarketAppList list;
        final long time;

        CachedPage(MarketAppList list, long time) {
            this.list = list;
            this.time = time;
        }
    }

    public static MarketStorage getInstance() {
        return INSTANCE;
    }

    /** The number of entries loaded so far for posId. */
    public synchronized int getLoadedCount(String posId) {
        Integer count = loadedCounts.get(posId);
        return count == null ? 0 : count;
    }

    public synchronized void addLoadedCount(String posId, int count) {
        loadedCounts.put(posId, getLoadedCount(posId) + count);
    }

    public synchronized void resetLoadedCount(String posId) {
        loadedCounts.remove(posId);
    }

    /** Keeps a page under key and remembers its app entries by package. */
    public synchronized void putPage(String key, MarketAppList list) {
        pages.put(key, new CachedPage(list, System.currentTimeMillis()));
        for (MarketApp app : list.getApps()) {
            if (app != null && app.getPkgName() != null && app.getPkgName().length() > 0) {
                appsByPackage.put(app.getPkgName(), app);
            }
        }
    }

    /** The page kept under key if it is younger than maxAge ms, else null. */
    public synchronized MarketAppList getPage(String key, long maxAge) {
        CachedPage page = pages.get(key);
        if (page == null) {
            return null;
        }
        long age = System.currentTimeMillis() - page.time;
        if (age < 0 || age > maxAge) {
            pages.remove(key);
            return null;
        }
        return page.list;
    }

    /**
     * Installed apps that a loaded entry offers in a newer version, by package. The install state
     * of each entry is read anew.
     */
    public Map getUpdateMap() {
        Map<String, MarketApp> updates = new HashMap<String, MarketApp>();
        Context context = PicksMob.getInstance().getContext();
        MarketApp[] apps;
        synchronized (this) {
            apps = appsByPackage.values().toArray(new MarketApp[0]);
        }
        for (MarketApp app : apps) {
            app.refreshStatus(context);
            if (app.isUpdatable()) {
                updates.put(app.getPkgName(), app);
            }
        }
        return updates;
    }
}
