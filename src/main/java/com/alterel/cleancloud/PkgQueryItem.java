package com.alterel.cleancloud;

public class PkgQueryItem {
    public boolean checked;
    public int cleanType;
    public Object data;
    public PkgKey key;
    public CacheGroup group;
    public String pkgName;
    public int priority;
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
