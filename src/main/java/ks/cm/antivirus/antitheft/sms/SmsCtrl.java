package ks.cm.antivirus.antitheft.sms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ks.cm.antivirus.antitheft.protocol.SmsCommandProtocol;
import ks.cm.antivirus.antitheft.ui.AntitheftManager;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Remote control by SMS. A message "locate#", "yell#", "wipe#", "lock#" or "unlock#" followed by
 * the short form of the unlock pattern is a command: {@link #onSmsReceived} hands it to a
 * {@link SmsCommandThread}, which checks the password and carries it out. A locate waits for a fix
 * (or a timeout) through {@link LocationReceiver} and answers the sender with the position.
 */
public class SmsCtrl {

    private static final String TAG = "smsCtrl";

    static final String[] COMMANDS = { "locate#", "yell#", "wipe#", "lock#", "unlock#" };

    private static final String ACTION_LOCATION_UPDATE = "ks.cm.antivirus.antitheft.sms.LOCATION_UPDATE";
    private static final String ACTION_LOCATION_TIMEOUT = "ks.cm.antivirus.antitheft.sms.LOCATION_TIMEOUT";
    private static final String DATA_SCHEME = "antitheftsms";
    private static final String PARAM_SENDER = "sender";
    private static final String PARAM_PASSWORD = "pwd";
    private static final long LOCATION_TIMEOUT_MS = 2 * 60 * 1000;
    private static final long LOCATION_INTERVAL_MS = 1000;
    private static final String MAP_URL = "http://maps.google.com/maps?q=%1$.6f,%2$.6f";

    /** Runs the lock and unlock commands on the main thread. */
    static final Handler handler = new Handler(Looper.getMainLooper());

    private static SmsCtrl instance;
    private static LocationReceiver locationReceiver;

    public static synchronized SmsCtrl getInstance() {
        if (instance == null) {
            instance = new SmsCtrl();
        }
        return instance;
    }

    /**
     * A message arrived. Returns true when it is a command, which is then carried out (and its
     * message deleted) on a thread of its own.
     */
    public boolean onSmsReceived(String sender, String body, long sentTime) {
        SmsCommand command = parse(sender, body, sentTime);
        if (command == null) {
            return false;
        }
        DebugLog.info(TAG, "sms command received: " + command.command);
        new SmsCommandThread(this, command).start();
        return true;
    }

    /** The command in body, or null when body is not one. */
    static SmsCommand parse(String sender, String body, long sentTime) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        String text = body.trim();
        String lower = text.toLowerCase(Locale.US);
        for (String name : COMMANDS) {
            if (lower.startsWith(name)) {
                SmsCommand command = new SmsCommand();
                command.command = name;
                command.password = text.substring(name.length()).trim();
                command.body = body;
                command.sender = sender;
                command.sentTime = sentTime;
                command.receivedTime = System.currentTimeMillis();
                return command;
            }
        }
        return null;
    }

    /** Tells the server that a command came by SMS. */
    static void reportAction(String command) {
        new SmsCommandProtocol(command).execute(null);
    }

    static void sendReplySms(String receiver, String message) {
        if (TextUtils.isEmpty(receiver) || TextUtils.isEmpty(message)) {
            return;
        }
        try {
            SmsManager smsManager = SmsManager.getDefault();
            ArrayList<String> parts = smsManager.divideMessage(message);
            smsManager.sendMultipartTextMessage(receiver, null, parts, null, null);
        } catch (Exception e) {
            DebugLog.error(TAG, "can't send reply: " + e.getMessage());
        }
    }

    /**
     * Answers a locate command with the last saved position, or says none was found (and whether
     * the phone is locked).
     */
    static void sendLocationReply(String sender, String password) {
        Context context = MobileDubaApplication.getInstance();
        Location location = GlobalPref.getInstance().getAntiThiefGcmLocation();
        String model = Build.MODEL;
        String reply;
        if (location != null) {
            String url = String.format(Locale.US, MAP_URL, location.getLatitude(), location.getLongitude());
            reply = context.getString(R.string.intl_antitheft_sms_reply_locate, model, url);
        } else if (AntitheftManager.getInstance().isScreenLocked()) {
            reply = context.getString(R.string.intl_antitheft_sms_reply_locate_no_position_with_locked, model);
        } else {
            reply = context.getString(R.string.intl_antitheft_sms_reply_locate_no_position_without_locked, model);
        }
        sendReplySms(sender, reply);
        reportAction("1001");
    }

    /** Names one locate request by its sender and password. */
    static Uri getDataUri(String sender, String password) {
        return new Uri.Builder().scheme(DATA_SCHEME).authority("locate")
                .appendQueryParameter(PARAM_SENDER, sender == null ? "" : sender)
                .appendQueryParameter(PARAM_PASSWORD, password == null ? "" : password)
                .build();
    }

    static void requestLocationUpdates(Context context, Uri uri) {
        registerReceiver(context);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        PendingIntent intent = getPendingIntent(context, ACTION_LOCATION_UPDATE, uri);
        for (String provider : locationManager.getProviders(true)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            try {
                locationManager.requestLocationUpdates(provider, LOCATION_INTERVAL_MS, 0f, intent);
            } catch (Exception e) {
                DebugLog.error(TAG, "can't listen to " + provider + ": " + e.getMessage());
            }
        }
    }

    static void removeLocationUpdates(Context context, Uri uri) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            locationManager.removeUpdates(getPendingIntent(context, ACTION_LOCATION_UPDATE, uri));
        }
    }

    static void scheduleLocationTimeout(Context context, Uri uri) {
        registerReceiver(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + LOCATION_TIMEOUT_MS,
                    getPendingIntent(context, ACTION_LOCATION_TIMEOUT, uri));
        }
    }

    static void cancelLocationTimeout(Context context, Uri uri) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(getPendingIntent(context, ACTION_LOCATION_TIMEOUT, uri));
        }
    }

    private static PendingIntent getPendingIntent(Context context, String action, Uri uri) {
        Intent intent = new Intent(action, uri);
        intent.setPackage(context.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 31) {
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    private static synchronized void registerReceiver(Context context) {
        if (locationReceiver != null) {
            return;
        }
        locationReceiver = new LocationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOCATION_UPDATE);
        filter.addAction(ACTION_LOCATION_TIMEOUT);
        filter.addDataScheme(DATA_SCHEME);
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(locationReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            appContext.registerReceiver(locationReceiver, filter);
        }
    }

    /** Gets the location fixes and timeouts of pending locate commands. */
    static class LocationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Uri uri = intent.getData();
            if (uri == null) {
                return;
            }
            if (ACTION_LOCATION_UPDATE.equals(intent.getAction())) {
                if (intent.getExtras() != null && intent.getExtras().get(LocationManager.KEY_LOCATION_CHANGED) != null) {
                    new LocationUpdateThread(this, intent, context, uri).start();
                }
            } else if (ACTION_LOCATION_TIMEOUT.equals(intent.getAction())) {
                new LocationTimeoutThread(this, context, uri).start();
            }
        }

        /** [sender, password] of the locate request the uri names. */
        List<String> getSenderAndPassword(Uri uri) {
            List<String> result = new ArrayList<String>(2);
            result.add(uri.getQueryParameter(PARAM_SENDER));
            result.add(uri.getQueryParameter(PARAM_PASSWORD));
            return result;
        }
    }
}
