/*
 * Handles a location update for an SMS locate command. It saves the new fix, cancels the pending
 * timeout, stops updates for the same uri, and then sends the reply to the sender and password
 * stored for that uri. The reply path is the same one LocationTimeoutThread uses when no update
 * arrives.
 */
package ks.cm.antivirus.antitheft.sms;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import java.util.List;

import ks.cm.antivirus.main.GlobalPref;
import com.alterel.util.DebugLog;

class LocationUpdateThread extends Thread {
    final SmsCtrl.LocationReceiver receiver;
    final Intent intent;
    final Context context;
    final Uri uri;

    LocationUpdateThread(SmsCtrl.LocationReceiver receiver, Intent intent, Context ctx, Uri uri) {
        this.receiver = receiver;
        this.intent = intent;
        this.context = ctx;
        this.uri = uri;
    }

    @Override
    public void run() {

        // The fix is read from the intent's "location" extra and stored in GlobalPref before the
        // timeout is cancelled and the reply is sent.
        Location location = (Location)intent.getExtras().get("location");
        DebugLog.info("smsCtrl", "location updated, lat: " + location.getLatitude()
                    + ", lon: " + location.getLongitude());
        /* save the location */
        GlobalPref.getInstance().saveLocation(location);

        /* stop the location timeout */
        SmsCtrl.cancelLocationTimeout(context, uri);
        /* stop the location updates */
        SmsCtrl.removeLocationUpdates(context, uri);

        /* send back the response message */
        List<String> senderAndPwd = receiver.getSenderAndPassword(uri);
        String sender = null;
        String password = null;

        // As on timeout, only a list holding exactly sender then password is used; otherwise both
        // stay null and the reply is still sent.
        if ((senderAndPwd != null) && (senderAndPwd.size() == 2)) {
            sender = senderAndPwd.get(0);
            password = senderAndPwd.get(1);
        }

        SmsCtrl.sendLocationReply(sender, password);
    }
}
