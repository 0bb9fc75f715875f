/*
 * Receives two broadcasts tied to a posted push notification, ACTION_REMOVE and ACTION_START. Each
 * builds a PushReport from the intent's notify_* and pushid extras through
 * PushMessageNotification.buildReport and submits it, passing code 8 for remove and code 2 for
 * start. After that, remove reports the push id on a background thread through PushReceiverTask,
 * and start launches the Intent carried in the "notify_intent" extra.
 */
package ks.cm.antivirus.pushnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alterel.util.DebugLog;

import ks.cm.antivirus.antitheft.report.AntitheftReportFactory;
import ks.cm.antivirus.antitheft.report.PushReport;

public class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_START = "ks.cm.antivirus.pushnotification.start";    
    public static final String ACTION_REMOVE = "ks.cm.antivirus.pushnotification.remove";

    private static final String TAG = "NotificationSender";

    @Override
    public void onReceive(Context context, Intent intent) {

        DebugLog.debug(TAG, "PushMessageReceiver. " + intent.toString());

        if (intent != null) {
            if (intent.getAction().equals(ACTION_REMOVE)) {
                // from Broadcast ACTION_REMOVE
                DebugLog.debug(TAG, "PushMessageReceiver : reprt remove notify");
                PushReport report = PushMessageNotification.buildReport(intent.getStringExtra("notify_type"), 
                        intent.getStringExtra("notify_dialog"), 
                        intent.getStringExtra("notify_action"), 
                        intent.getStringExtra("notify_dialog_title_style"), 
                        8, 
                        intent.getStringExtra("notify_text"), 
                        intent.getStringExtra("pushid"));
                AntitheftReportFactory.create().submit( report );                
                // PushReceiverTask runs on a new thread, so onReceive returns without waiting for
                // it; that task reports only when the intent carries a pushid extra.
                Thread thread = new Thread( new PushReceiverTask(this, intent) );
                thread.start();
            } else if (intent.getAction().equals(ACTION_START)) {
                // from Broadcast ACTION_START
                PushReport report = PushMessageNotification.buildReport(intent.getStringExtra("notify_type"), 
                        intent.getStringExtra("notify_dialog"), 
                        intent.getStringExtra("notify_action"), 
                        intent.getStringExtra("notify_dialog_title_style"), 
                        2, 
                        intent.getStringExtra("notify_text"), 
                        intent.getStringExtra("pushid"));
                AntitheftReportFactory.create().submit( report );                
                // Any exception thrown while starting the carried activity is swallowed, so a
                // failed launch does not crash the receiver after the report has already been
                // submitted.
                final Intent in = (Intent) intent.getParcelableExtra( "notify_intent" );
                try {
                    context.startActivity( in );
                } catch ( Exception ex ) {
                    // just in case
                }
            }
        }
    }
}
