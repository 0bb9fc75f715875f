/*
 * Holds an optional prefix for progress log lines. log does nothing while the prefix is null.
 */
package com.alterel.util;

public class ProgressLogger {
    private static final String LOG_FILE_NAME = "junk_progress.log";
    private static final boolean DEBUG = true;
    private final String debugTag = ks.cm.antivirus.common.utils.PathUtils.getPath("dbg");
    private String prefix = null;
    
    public ProgressLogger() {
    }

    public ProgressLogger(String prefix) {
        this();
        // A null prefix leaves the prefix unset, so logging stays off.
        if (null != prefix) {
            this.setPrefix(prefix);
        }
    }
    
    public void log(String info) {
        if (DEBUG && prefix != null) {
        }
    }
    
    void setPrefix(String prefix) {
        // Stores the prefix with a separator added, so "scan" becomes "scan: ".
        this.prefix = prefix + ": ";
    }
    
    void clearPrefix() {
        // Setting the prefix back to null turns logging off again.
        this.prefix = null;
    }


}
