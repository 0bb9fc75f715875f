package com.alterel.common;

/**
 * The app a market report is about: its package, version code, its place in the list shown and
 * the list's position id (or the server's tag for it).
 */
public class ReportItem {
    public final String pkg;
    public final int versionCode;
    public final int position;
    public final String posId;

    public ReportItem(String pkg, int versionCode, int position, String posId) {
        this.pkg = pkg;
        this.versionCode = versionCode;
        this.position = position;
        this.posId = posId;
    }

    /** "pkg,versionCode,position,posId" as one report value. */
    String toValue() {
        return (pkg == null ? "" : pkg) + "," + versionCode + "," + position + "," + (posId == null ? "" : posId);
    }
}
