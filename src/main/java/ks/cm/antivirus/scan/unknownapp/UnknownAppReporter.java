package ks.cm.antivirus.scan.unknownapp;

import android.content.Context;

import com.drarivik.common.kinfoc.KInfocClient;

import java.util.List;

/**
 * Sends the unknown apps the user agreed to share, one report line per app, each with the number
 * of apps sent together.
 */
public class UnknownAppReporter {
    static final String EVENT = "cmsecurity_unknown_app_sample";

    private final Context context;

    public UnknownAppReporter(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Builds the lines again from the same results and sends each one. */
    public void report(List apps) {
        ResultSampleReport report = ResultSampleReport.buildReport(context, apps, null);
        if (report == null) {
            return;
        }
        KInfocClient client = KInfocClient.getInstance(context);
        int count = report.lines.size();
        for (String line : report.lines) {
            client.reportData(EVENT, line + "&count=" + count);
        }
    }
}
