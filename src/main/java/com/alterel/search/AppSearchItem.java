package com.alterel.search;

import com.alterel.common.ReportInfo;
import com.alterel.common.ReportItem;

/**
 * One app of a search result page: what the row shows (title, category, subtitle, rating, icon,
 * tag), where a tap leads (detailUrl, or the installed app when type is 1) and the install state
 * (status 0 not installed, 1 installed, 2 installed with a newer version listed).
 */
public class AppSearchItem extends RecomItem {
    public String title;
    public String name;
    public String packageName;
    public String detailUrl;
    public String iconUrl;
    public String category;
    public String subtitle;
    public String description;
    public String datePublished;
    public String fileSize;
    public String versionCrc;
    /** The search word the item was found for. */
    public String keyword;
    public float rating;
    public int reviewers;
    public int tag;
    public int versionCode = -1;
    public int suggestType = -1;
    public int resType = -1;
    public int appShowType = -1;
    /** 1: a tap opens the installed app. */
    public int type = -1;
    public int status;

    public ReportItem toReportItem() {
        return new ReportItem(packageName, versionCode, tag, description);
    }

    @Override
    public ReportInfo toReportInfo() {
        return new ReportInfo(packageName, versionCode, tag, description);
    }
}
