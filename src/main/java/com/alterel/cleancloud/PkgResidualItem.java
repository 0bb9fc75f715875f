/*
 * Residual result for one package; a new one starts with status -1 and size 0.
 */
package com.alterel.cleancloud;

public class PkgResidualItem {
    public boolean checked;
    public Object extra;
    public String path;
    public String pkgName;
    public boolean selected;
    public int size;
    public int status;
    public RecordPage rule;
    
    public PkgResidualItem() {
        this.status = -1;
        this.size = 0;
    }
}
