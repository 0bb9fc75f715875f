package com.alterel.cleancloud;

public class PkgQueryItem {
    public boolean checked;
    public int cleanType;
    public Object data;
    public PkgKey key;
    public CacheGroup group;
    public String pkgName;
    public int priority;
    /** 0 when the query for this package succeeded. */
    public int resultCode;
    /** How deep the package's cache paths lie: 1, 2 or 3. */
    public int pathLevel;
    public boolean selected;
    
    public PkgQueryItem() {
        // Priority starts at -1 rather than 0, with cleanType 0, both flags false and no data.
        this.priority = -1;
        this.cleanType = 0;
        this.checked = false;
        this.selected = false;
        this.data = null;
    }
}
