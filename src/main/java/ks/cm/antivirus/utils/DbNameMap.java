package ks.cm.antivirus.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps logical keys to database file names. Several keys share one file. getDbName returns null
 * for unknown keys.
 */
public class DbNameMap {

    private static Map<String, String> dbNames = new ConcurrentHashMap<String, String>();

    private static volatile boolean sNamesReady = false;

    /**
     * Fills the map only once, checking a ready flag outside the lock and the size inside it so
     * concurrent first calls don't insert twice or read a partly filled map.
     */
    public static void initNames() {
        if (!sNamesReady) {
            synchronized (dbNames) {
                if (dbNames.size() == 0) {
                    dbNames.put("cache1", FileUtil.STRINGS2_CACHE_DB);
                    dbNames.put("cache2", FileUtil.STRINGS2_CACHE_DB);
                    dbNames.put("advfolder", FileUtil.STRINGS2_CACHE_DB);
                    dbNames.put("softdetail", FileUtil.STRINGS2_SOFTDETAIL_DB);
                    dbNames.put("searchhistory", FileUtil.STRINGS2_OTHER_DB);
                    dbNames.put("privacy_new", FileUtil.STRINGS2_OTHER_DB);
                    dbNames.put("privacycache", FileUtil.PRIVACY_CACHE_DB);
                    dbNames.put("syscache", FileUtil.STRINGS2_OTHER_DB);
                    dbNames.put("systemapps", FileUtil.STRINGS2_OTHER_DB);
                    dbNames.put("exploit", FileUtil.STRINGS2_OTHER_DB);
                    dbNames.put("systemapps2", FileUtil.STRINGS2_OTHER_DB);
                    sNamesReady = true;
                }
            }
        }
    }

    public static String getDbName(final String key) {
        initNames();
        return dbNames.get(key);
    }
}
