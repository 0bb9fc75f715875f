/*
 * Holds one app entry with public fields and a few private ones reached through setters and
 * getters. It converts the entry into the shared report records and prints its fields for
 * debugging. getIconUrl returns appId and getDetailUrl returns author.
 */
package com.alterel.search;

import com.alterel.common.ReportInfo;
import com.alterel.common.ReportItem;

public class AppItem extends RecomItem {
    private String appId;
    private String author;
    public int category = -1;
    public String description;
    public String iconUrl;
    public String packageName;
    public int score;
    public String sourceUrl;
    private int accessType = -1;
    private String versionName;
    public int versionCode = -1;
    public int suggestType = -1;
    public int resType = -1;

    @Override
    public ReportInfo toReportInfo() {
        // Passes versionCode and category, each -1 until assigned, so an unfilled item reports -1
        // for both.
        return new ReportInfo(this.packageName, this.versionCode, this.category, this.description);
    }

    /** The icon address (the "ai" value). */
    public String getIconUrl() {
        return this.appId;
    }

    /** The store page of the app (the "au" value). */
    public String getDetailUrl() {
        return this.author;
    }

    /**
     * Built from the same four values as toReportInfo, in the same order.
     */
    public ReportItem toSoftwareEntry() {
        return new ReportItem(this.packageName, this.versionCode, this.category, this.description);
    }

    /**
     * accessType starts at -1, so this stays false until setAccessType stores exactly 10.
     */
    public boolean isAccessible() {
        return this.accessType == 10;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    /**
     * Lists each field under the short key the accessors' comments refer to, for example appId as
     * ai and author as au, with one field per line.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SS").append("\n");
        builder.append(" * pkg=").append(this.packageName).append("\n");
        builder.append(" * des=").append(this.description).append("\n");
        builder.append(" * at =").append(this.accessType).append("\n");
        builder.append(" * au =").append(this.author).append("\n");
        builder.append(" * ai =").append(this.appId).append("\n");
        builder.append(" * av =").append(this.versionName).append("\n");
        builder.append(" * su =").append(this.sourceUrl).append("\n");
        builder.append(" * sc =").append(this.score).append("\n");
        return builder.toString();
    }
}
