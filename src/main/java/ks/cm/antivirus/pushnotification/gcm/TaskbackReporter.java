/*
 * Runnable that sends one push action report to the taskback address. It reads the stored GCM
 * registration id and appends regid, pushid and action to the minimal params. It then posts that
 * body through PushRegistrar.postRequest. PushRegistrar.reportTaskbackAsync runs it on its own
 * thread, so the post does not block the caller.
 */
package ks.cm.antivirus.pushnotification.gcm;

import android.text.TextUtils;

import com.alterel.util.DebugLog;

import ks.cm.antivirus.main.GlobalPref;

final class TaskbackReporter implements Runnable {
    final String pushId;
    final int action;

    TaskbackReporter(String pushId, int action) {
        this.pushId = pushId;
        this.action = action;
    }

    @Override
    public void run() {
        try {
            String regId = GlobalPref.getInstance().getGcmRegId();

            // Nothing is sent when there is no push id, or before registerRegId has stored an id,
            // which it does only after a successful registration.
            if (TextUtils.isEmpty(regId) || TextUtils.isEmpty(pushId)) {
                return;
            }

            String extraParams = PushRegistrar.buildMinimalParams();
            StringBuilder sb = new StringBuilder();
            sb.append("&regid=").append(regId);
            sb.append("&pushid=").append(pushId);
            sb.append("&action=").append(action);
            DebugLog.log(PushRegistrar.TAG, "【RegHelper.taskbackToPushServer()】report = " + sb.toString());

            // Example body: "aid=A&apkversion=V&regid=R&pushid=P&action=3".
            boolean reportSuccess = PushRegistrar.postRequest(PushRegistrar.TASKBACK_URL, extraParams + sb.toString());

            // The result is only logged; a failed report is not retried.
            if (reportSuccess) {
                DebugLog.log(PushRegistrar.TAG, "【RegHelper.taskbackToPushServer()】【 info=回報成功】");
            } else {
                DebugLog.log(PushRegistrar.TAG, "【RegHelper.taskbackToPushServer()】【 info=回報失敗】");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
