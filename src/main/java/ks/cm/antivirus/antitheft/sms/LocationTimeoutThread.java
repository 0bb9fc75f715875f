/*
 * Runs when a location request started by an SMS locate command times out. It stops the updates
 * keyed by the uri, reads back the sender and password stored for that uri, and sends the location
 * reply.
 */
package ks.cm.antivirus.antitheft.sms;

import android.content.Context;
import android.net.Uri;

import java.util.List;

import com.alterel.util.DebugLog;

class LocationTimeoutThread extends Thread {
    final SmsCtrl.LocationReceiver receiver;
    final Context context;
    final Uri uri;

    LocationTimeoutThread(SmsCtrl.LocationReceiver receiver, Context ctx, Uri uri) {
        this.receiver = receiver;
        this.context = ctx;
        this.uri = uri;
    }

    @Override
    public void run() {
        DebugLog.info("smsCtrl", "location update is timeout");

        // stop the location updates
        SmsCtrl.removeLocationUpdates(context, uri);

        List<String> senderAndPwd = receiver.getSenderAndPassword(uri);
        String sender = null;
        String password = null;

        // Anything other than a two-element list leaves both values null, and the reply is still
        // sent with a null sender and password.
        if ((senderAndPwd != null) && (senderAndPwd.size() == 2)) {
            sender = senderAndPwd.get(0);
            password = senderAndPwd.get(1);
        }

        SmsCtrl.sendLocationReply(sender, password);
    }
}
