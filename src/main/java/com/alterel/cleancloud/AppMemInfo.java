/*
 * Holds one package's memory record; isRemovable is true when state is -1, level is 0, or ignored
 * is set.
 */
package com.alterel.cleancloud;

public class AppMemInfo {
    public MemDetail detail;
    public boolean ignored;
    public int level;
    public int memSize;
    public String pkgName;
    public int state;
    public Object extra = null;
    
    public boolean isRemovable() {
        return this.state == -1 || this.level == 0 || this.ignored;
    }
}
