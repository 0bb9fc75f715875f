package com.alterel.search;

import com.alterel.common.ReportInfo;
import com.alterel.common.ReportItem;

/**
 * One app recommended when a search finds nothing: title, category, subtitle (its size), icon,
 * the page a tap opens, and its score (the server's sort order; higher first).
 */
public class RecomAppItem extends RecomItem {
    public String title;
    public String packageName;
    public String detailUrl;
    public String iconUrl;
    public String category;
    public String subtitle;
    public String description;
    /** The search word the item was recommended for. */
    public String keyword;
    public int score;
    public int suggestType = -1;
    public int resType = -1;

    public ReportItem toReportItem() {
        return new ReportItem(packageName, score, resType, description);
    }

    @Override
    public ReportInfo toReportInfo() {
        return new ReportInfo(packageName, score, resType, description);
    }
}
