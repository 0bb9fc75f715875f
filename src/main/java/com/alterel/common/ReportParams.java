package com.alterel.common;

import android.net.Uri;
import android.text.TextUtils;

/**
 * A search screen report: a click (with its action code) or a show (with the app id), the
 * server's report key of the item and where the search came from.
 */
public class ReportParams extends ReportRequest {
    private static final int TYPE_CLICK = 1;
    private static final int TYPE_SHOW = 2;

    private String key;
    private String source;

    private ReportParams(String action, int type) {
        super(action);
        this.type = type;
    }

    public static ReportParams ofClick(String action) {
        return new ReportParams(action, TYPE_CLICK);
    }

    public static ReportParams ofShow(String appId) {
        return new ReportParams(appId, TYPE_SHOW);
    }

    public ReportParams setKey(String key) {
        this.key = key;
        return this;
    }

    public ReportParams setSource(String source) {
        this.source = source;
        return this;
    }

    @Override
    void appendTo(Uri.Builder builder) {
        super.appendTo(builder);
        if (!TextUtils.isEmpty(key)) {
            builder.appendQueryParameter("key", key);
        }
        if (!TextUtils.isEmpty(source)) {
            builder.appendQueryParameter("source", source);
        }
    }
}
