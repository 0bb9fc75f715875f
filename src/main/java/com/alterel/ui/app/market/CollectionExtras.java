package com.alterel.ui.app.market;

/**
 * Extras of an intent that opens MarketCollectionActivity from a cleaning result: FLAG_SYS_CACHE
 * names the kind of cache cleaned (FLAG_SD_CACHE or FLAG_OTHER_CACHE; another kind closes the
 * screen), processItems the title to show and smallProcessItems the collection's post id.
 */
public class CollectionExtras {
    public static final String FLAG_SYS_CACHE = ":sys_cache";
    public static final String FLAG_SD_CACHE = "sd_cache";
    public static final String FLAG_OTHER_CACHE = "other_cache";
    public static final String processItems = ":process_items";
    public static final String smallProcessItems = ":small_process_items";
}
