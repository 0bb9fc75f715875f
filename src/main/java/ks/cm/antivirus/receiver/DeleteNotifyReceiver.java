package ks.cm.antivirus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ks.cm.antivirus.report.ActionReportEvent;
import ks.cm.antivirus.report.ReportSender;

/**
 * Hears that the user swiped a notification away, and reports it by the notification's type.
 */
public class DeleteNotifyReceiver extends BroadcastReceiver {
    public static final String EXTRA_TYPE = "extra_type";
    public static final int TYPE_URL_CLEAN = 1;

    /** Scene of the URL-clean notification in the notification report. */
    private static final int SCENE_URL_CLEAN = 13;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        if (type == TYPE_URL_CLEAN) {
            ReportSender.getInstance().report(new ActionReportEvent(2, SCENE_URL_CLEAN));
        }
    }
}
