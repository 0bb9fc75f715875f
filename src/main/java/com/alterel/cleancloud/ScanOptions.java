/*
 * Scan parameters such as root, depth, limits and retries. clone gives a field-by-field copy, and
 * if cloning fails it prints the trace and returns null.
 */
package com.alterel.cleancloud;

public class ScanOptions implements Cloneable {
    public int depth;
    public boolean followLinks;
    public int maxItems;
    public boolean recursive;
    public int retries;
    public String root;
    public int timeout;
    
    @Override
    public Object clone() {
        ScanOptions scanOptions = null;
        try {
            scanOptions = (ScanOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return scanOptions;
    }
}
