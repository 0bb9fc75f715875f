/*
 * Holds the fields of one listed entry and turns them into the shared report records or a display
 * name. toReportInfo and toSoftwareEntry build their records from the same four fields, and
 * getDisplayName prefers localName over name.
 */
package com.alterel.search;

import android.text.TextUtils;

import com.alterel.common.ReportInfo;
import com.alterel.common.ReportItem;

public class AdItem extends RecomItem {
    public String appName;
    /**
     * Starts at -1 until set and is passed into both report records as their third value.
     */
    public int rank = -1;
    public int size;
    public String pkgName;
    public int versionCode;
    public String name;
    public String localName;
    public String signature;
    public String iconUrl;
    public String screenshots;
    public String description;
    public int typeCode = -1;
    /** The hot word. */
    public String keyword;
    /** 1: a tap searches for the keyword; else it opens url (or the package's store page). */
    public int type;
    public String url;
    public int appType;
    public String appVersion;
    public String appParam;
    public int suggestType = -1;
    public int resType = -1;

    public String getIconUrl() {
        return this.iconUrl;
    }

    @Override
    public ReportInfo toReportInfo() {
        // Same arguments in the same order as toSoftwareEntry, so the two records describe the
        // item identically.
        return new ReportInfo(this.pkgName, this.typeCode, this.rank, this.signature);
    }

    public ReportItem toSoftwareEntry() {
        return new ReportItem(this.pkgName, this.typeCode, this.rank, this.signature);
    }

    /**
     * Falls back to name when localName is null or "", so the result is null only if both are
     * unset.
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(this.localName)) {
            return this.name;
        }
        return this.localName;
    }
}
