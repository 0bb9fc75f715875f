package com.alterel.cleancloud;

/**
 * classifyItem reads extra as ResidualInfo only when kind is 0, rule.minVersion is 1 and size is
 * 1.
 */
public class ResidualItem {
    public boolean checked;
    public Object extra;
    public int kind;
    public String path;
    public String pkgName;
    public ResidualRule rule;
    public int size;
}
