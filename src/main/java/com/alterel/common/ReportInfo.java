package com.alterel.common;

/**
 * The app a search report is about (the same facts as a ReportItem).
 */
public class ReportInfo extends ReportItem {
    public ReportInfo(String pkg, int versionCode, int position, String posId) {
        super(pkg, versionCode, position, posId);
    }
}
