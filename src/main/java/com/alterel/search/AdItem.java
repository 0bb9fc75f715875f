package com.alterel.search;

import android.text.TextUtils;

import com.alterel.report.ReportItem;

/**
 * One advertised app entry as it is used for display and reporting.
 */
public class AdItem {
    public String appName;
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

    public ReportItem toSoftwareEntry() {
        return new ReportItem(this.pkgName, this.typeCode, this.rank, this.signature);
    }

    /**
     * Prefers the localized name and falls back to name when localName is null or empty.
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(this.localName)) {
            return this.name;
        }
        return this.localName;
    }
}
