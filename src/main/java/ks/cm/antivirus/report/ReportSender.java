package ks.cm.antivirus.report;

import android.content.Context;

import com.drarivik.common.kinfoc.KInfocClient;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Singleton class for reporting to kinfoc
 *
 */

public final class ReportSender {

    public static final boolean DEBUG = false;
    private static final String TAG = "AppDebug";

    /**
     * Taken once, when the single instance is created. It is the application context, so no
     * activity is held.
     */
    private Context context = MobileDubaApplication.getInstance().getApplicationContext();

    private ReportSender() {
    }

    private static ReportSender INSTANCE;

    /**
     * Lazy creation under the class lock gives one instance per process.
     */
    public static synchronized ReportSender getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ReportSender();
        }

        return INSTANCE;
    }

    /**
     * Reports data to kinfoc
     *
     * @param event An instance of ReportEvent
     */
    public void report(final ReportEvent event) {
        // A null event is ignored. The event's toString is the payload, sent through
        // reportDataNow.
        if (event != null) {
            send(event.getEventName(), event.toString());
        }
    }

    /**
     * Sends data to kinfoc
     *
     * @param eventName Table name for which data should be sent
     * @param message Data to be sent
     */
    private void send(final String eventName, final String message) {
        KInfocClient.getInstance(context).reportDataNow(eventName, message);
    }

}
