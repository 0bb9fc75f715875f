package com.alterel.common;

import android.net.Uri;
import android.text.TextUtils;

/**
 * What a market report says happened: the action code, and the optional type, extra, keyword and
 * flag that go with it.
 */
public class ReportRequest {
    protected final String action;
    protected int type = -1;
    protected String extra;
    protected String keyword;
    protected String flag;

    protected ReportRequest(String action) {
        this.action = action;
    }

    public static ReportRequest create(String action) {
        return new ReportRequest(action);
    }

    public ReportRequest setType(int type) {
        this.type = type;
        return this;
    }

    public ReportRequest setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public ReportRequest withKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public ReportRequest withFlag(String flag) {
        this.flag = flag;
        return this;
    }

    /** Adds this request's fields to a report address. */
    void appendTo(Uri.Builder builder) {
        builder.appendQueryParameter("ac", action == null ? "" : action);
        if (type >= 0) {
            builder.appendQueryParameter("type", String.valueOf(type));
        }
        if (!TextUtils.isEmpty(extra)) {
            builder.appendQueryParameter("extra", extra);
        }
        if (!TextUtils.isEmpty(keyword)) {
            builder.appendQueryParameter("keyword", keyword);
        }
        if (!TextUtils.isEmpty(flag)) {
            builder.appendQueryParameter("flag", flag);
        }
    }
}
