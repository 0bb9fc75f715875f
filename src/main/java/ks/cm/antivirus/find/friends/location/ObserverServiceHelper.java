package ks.cm.antivirus.find.friends.location;

import android.content.Context;
import android.content.Intent;

import ks.cm.antivirus.defend.DefendService;
import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Sends commands to the LocationObserver that DefendService hosts: the service hands every intent
 * carrying LocationObserverUtils.COMMAND_TAG to LocationObserver.handleIntent.
 */
public class ObserverServiceHelper {
    static final int CMD_START = 1;
    static final int CMD_STOP = 2;
    static final int CMD_POWER_CONNECTED = 3;
    static final int CMD_POWER_DISCONNECTED = 4;
    static final int CMD_NETWORK_CHANGED = 5;
    static final int CMD_ACTIVITY_CHANGED = 6;
    static final int CMD_ALARM = 7;

    private ObserverServiceHelper() {
    }

    /**
     * Starts the observer, for example once someone may follow this device's location.
     */
    public static void requestLocate() {
        sendCommand(CMD_START);
    }

    public static void requestStop() {
        sendCommand(CMD_STOP);
    }

    public static void requestLocateOrReport(boolean powerConnected) {
        sendCommand(powerConnected ? CMD_POWER_CONNECTED : CMD_POWER_DISCONNECTED);
    }

    public static void requestRefresh() {
        sendCommand(CMD_NETWORK_CHANGED);
    }

    public static void requestStatusUpdate() {
        sendCommand(CMD_ACTIVITY_CHANGED);
    }

    /**
     * Ends the poll thread's current wait, so that it looks at its queue now.
     */
    public static void requestCancel() {
        sendCommand(CMD_ALARM);
    }

    private static void sendCommand(int command) {
        try {
            Context context = MobileDubaApplication.getInstance();
            Intent intent = new Intent(context, DefendService.class);
            intent.putExtra(LocationObserverUtils.COMMAND_TAG, command);
            context.startService(intent);
        } catch (Exception e) {
            FamilyLogger.getInstance().logError("ObserverServiceHelper.sendCommand(" + command + ")", e);
        }
    }
}
