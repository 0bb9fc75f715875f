package ks.cm.antivirus.scan.unknownapp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.neweng.IApkResult;

/**
 * One line per unknown app that the user agreed to send for analysis: package, label, version,
 * digest, installer and file path. The lines are built from the scan results and the labels the
 * result card showed, in the same order.
 */
public class ResultSampleReport {

    /** Key=value pairs of one app, joined with '&'. */
    public final List<String> lines = new ArrayList<String>();

    private ResultSampleReport() {
    }

    /**
     * Builds the sample lines. Null when there is nothing to send: no results, or no result that
     * names its package. A missing label falls back to the result's own label.
     */
    public static ResultSampleReport buildReport(Context context, List apps, List labels) {
        if (context == null || apps == null || apps.isEmpty()) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        ResultSampleReport report = new ResultSampleReport();
        for (int i = 0; i < apps.size(); i++) {
            Object o = apps.get(i);
            if (!(o instanceof IApkResult)) {
                continue;
            }
            IApkResult app = (IApkResult) o;
            String pkg = app.getPackageName();
            if (TextUtils.isEmpty(pkg)) {
                continue;
            }
            String label = null;
            if (labels != null && i < labels.size() && labels.get(i) != null) {
                label = String.valueOf(labels.get(i));
            }
            if (TextUtils.isEmpty(label)) {
                label = app.getLabel();
            }
            String installer = null;
            try {
                installer = pm.getInstallerPackageName(pkg);
            } catch (IllegalArgumentException e) {
                // Removed since the scan.
            }
            StringBuilder b = new StringBuilder();
            b.append("softname=").append(pkg);
            b.append("&appname=").append(clean(label));
            b.append("&version=").append(clean(app.getVersion()));
            b.append("&signmd5=").append(clean(app.getDigest()));
            b.append("&installer=").append(clean(installer));
            b.append("&path=").append(clean(app.getPath()));
            b.append("&system=").append(app.isSystemApp() ? 1 : 0);
            report.lines.add(b.toString());
        }
        return report.lines.isEmpty() ? null : report;
    }

    /** Values go into a key=value list, so '&' and '=' are taken out. Null becomes "". */
    static String clean(String value) {
        if (value == null) {
            return "";
        }
        return value.replace('&', ' ').replace('=', ' ');
    }
}
