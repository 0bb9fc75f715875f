/*
 * Link span for the push dialog's text. A click first reports the dialog's report with action 4
 * for TYPE_DEFAULT, or 5 for any other type value. It then opens the stored URL with an
 * ACTION_VIEW intent through the dialog's activity.
 */
package ks.cm.antivirus.pushnotification;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import ks.cm.antivirus.antitheft.report.AntitheftReportFactory;
import ks.cm.antivirus.common.utils.IntentUtils;

class UrlClickableSpan extends ClickableSpan {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ALTERNATE = 1;

    final PushNotificationDialog dialog;

    private String url;
    private int type = TYPE_DEFAULT;

    public UrlClickableSpan(PushNotificationDialog dialog, String url, int type) {
        this.dialog = dialog;
        this.url = url;
        this.type = type;
    }

    @Override
    public void onClick(View widget) {
        if (type == TYPE_DEFAULT) {
            dialog.mReport.action = 4;
        } else {
            dialog.mReport.action = 5;
        }
        // The report is sent before the viewer is launched.
        AntitheftReportFactory.create().report(dialog.mReport);

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        // The viewer starts in a new task and is cleared when that task is reset.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        IntentUtils.startActivity(dialog.mActivity, i);
    }
}
