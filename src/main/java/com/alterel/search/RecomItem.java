package com.alterel.search;

import com.alterel.common.ReportInfo;

/**
 * An item of the search screens that is reported when shown or tapped: it carries the report key
 * the server gave its page ("ext") and makes its own report entry.
 */
public abstract class RecomItem {
    /** The report key of the item's page. */
    public String reportKey;

    public abstract ReportInfo toReportInfo();
}
