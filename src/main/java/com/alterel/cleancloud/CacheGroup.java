package com.alterel.cleancloud;

import java.util.Collection;

public class CacheGroup {
    public int groupLevel;
	public int groupType;
    public Collection<CacheItem> items;
    /** ResultState of the group's query; 3 when done. */
    public int status;
    /** Non-zero when the group holds cache items. */
    public int result;
    
    /**
     * groupLevel starts at -1, and items stays null until it is assigned.
     */
    public CacheGroup() {
        this.groupType = 0;
        this.groupLevel = -1;
    }
}
