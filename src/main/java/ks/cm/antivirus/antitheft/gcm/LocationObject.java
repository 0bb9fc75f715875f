package ks.cm.antivirus.antitheft.gcm;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.alterel.util.DebugLog;
import com.google.android.gcm.GCMRegistrar;

import ks.cm.antivirus.antitheft.protocol.CommandProtocol;
import ks.cm.antivirus.antitheft.report.AntitheftReportFactory;
import ks.cm.antivirus.antitheft.report.LocateMode;
import ks.cm.antivirus.antitheft.report.LocationReport;
import ks.cm.antivirus.main.GlobalPref;

/**
 * Answers a remote locate command (1001): finds the phone's position and sends it back with the
 * command's message and device ids. The ids are kept, so that plugging in a charger later (see
 * {@link PowerConnectReceiver}) locates and reports once more: a thief charging the phone gives a
 * fresh position.
 */
public class LocationObject {

    static final String TAG = "LocationObject";

    private static final String LOCATE_COMMAND = "1001";
    /** A run ends after a minute, or earlier on a fix better than 50 m. */
    private static final long LOCATE_TIMEOUT_MS = 60 * 1000;
    private static final int ACCURACY_THRESHOLD_M = 50;
    private static final int PRIORITY_HIGH_ACCURACY = 100;

    /** Ids of the last locate command, for the report after a charger is plugged in. */
    static String msgId;
    static String deviceId;

    private static LocationFinder runningFinder;

    private final Context context;
    private long startTime;
    private boolean fromPowerConnect;

    public LocationObject(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Stops a run still going and forgets the previous command's ids. */
    public void reset() {
        synchronized (LocationObject.class) {
            if (runningFinder != null) {
                runningFinder.stop();
                runningFinder = null;
            }
            msgId = null;
            deviceId = null;
        }
    }

    /**
     * Starts locating for the command with these ids; null ids locate without reporting to the
     * server.
     */
    public void startLocation(String messageId, String devId, boolean afterPowerConnect) {
        DebugLog.debug(TAG, "start location, after power connect: " + afterPowerConnect);
        this.fromPowerConnect = afterPowerConnect;
        this.startTime = System.currentTimeMillis();
        LocationFinder finder = new LocationFinder();
        synchronized (LocationObject.class) {
            msgId = messageId;
            deviceId = devId;
            if (runningFinder != null) {
                runningFinder.stop();
            }
            runningFinder = finder;
        }
        finder.start(context, new LocationResultCallback(this), LOCATE_TIMEOUT_MS,
                ACCURACY_THRESHOLD_M, PRIORITY_HIGH_ACCURACY, Looper.getMainLooper());
    }

    /**
     * Called once the run ended and its fix was saved: sends the saved position as the answer to
     * the command ("-1" when there is none) and reports how the run went.
     */
    void checkAndReport() {
        synchronized (LocationObject.class) {
            if (runningFinder != null) {
                runningFinder.stop();
                runningFinder = null;
            }
        }
        String location = GlobalPref.getInstance().getLastLocation();
        boolean found = !TextUtils.isEmpty(location);
        DebugLog.debug(TAG, "location found: " + found);

        LocationReport report = new LocationReport();
        report.locateSuc = found ? 1 : 0;
        report.locateType = fromPowerConnect ? LocateMode.AutoLocate.value : LocateMode.ClickLocate.value;
        report.time1 = (int) ((System.currentTimeMillis() - startTime) / 1000);
        AntitheftReportFactory.create().report(report);

        if (TextUtils.isEmpty(msgId) && TextUtils.isEmpty(deviceId)) {
            return;
        }
        new CommandProtocol(GlobalPref.getInstance().getUniqueId(), LOCATE_COMMAND,
                GCMRegistrar.getRegistrationId(context), msgId, deviceId, found ? "1" : "-1", true)
                .execute(null);
    }
}
