/*
 * Base content observer for browser providers: each change posts a HistoryQueryTask to the handler
 * when history or any warning is enabled, and that task reads new rows using the fields kept here.
 * lastQueryTime, lastVisitTimes and lock are shared with the task, and subclasses supply the
 * message type of the batch it sends.
 */
package ks.cm.antivirus.defend.browserhistory;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import java.util.HashMap;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

public abstract class BrowserHistoryObserver extends ContentObserver
{

    private static final String TAG = "BaseBrowserHistoryObserver";

    final Handler handler;
    final Uri historyUri;
    final Context context;
    long lastQueryTime;
    private final int windowMillis = 60 * 1000;
    // Guards lastVisitTimes
    final byte[] lock = new byte[0];

    final String[] historyColumns = {
            "url", "date"
    };
    /**
     * Maps a URL to the date of its last accepted visit; HistoryQueryTask uses it to drop repeat
     * visits within 60 seconds.
     */
    final HashMap<String, Long> lastVisitTimes = new HashMap<String, Long>();

    /**
     * Read from GlobalPref once, when the class loads; the setters change only these fields, not
     * the stored preferences.
     */
    private static boolean historyEnabled = GlobalPref.getInstance().isBrowserHistoryEnabled();
    private static boolean financialEnabled = GlobalPref.getInstance().isFinancialUrlNotifyOn();
    private static boolean xxxPageEnabled = GlobalPref.getInstance().isXxxPageNotifyOn();
    private static boolean medicalEnabled = GlobalPref.getInstance().isMedicalUrlNotifyOn();
    private static boolean riskyUrlEnabled = GlobalPref.getInstance().isSafeBrowsingEnabled();

    public static boolean isHistoryEnabled() {
        return historyEnabled;
    }

    public static boolean isAnyWarningEnabled() {
        return financialEnabled || xxxPageEnabled || medicalEnabled;
    }

    public static boolean isRiskyUrlEnabled() {
        return riskyUrlEnabled;
    }

    public static void setHistoryEnabled(boolean historyEnabled) {
        BrowserHistoryObserver.historyEnabled = historyEnabled;
    }

    public static void setFinancialEnabled(boolean val) {
        financialEnabled = val;
    }

    public static void setXxxPageEnabled(boolean val) {
        xxxPageEnabled = val;
    }

    public static void setMedicalEnabled(boolean val) {
        medicalEnabled = val;
    }

    public static void setRiskyUrlEnabled(boolean val) {
        riskyUrlEnabled = val;
    }

    public BrowserHistoryObserver(Handler handler, Uri historyUri) {
        super(handler);
        this.handler = handler;
        this.historyUri = historyUri;
        this.context = MobileDubaApplication.getInstance().getApplicationContext();
        // Starting at construction time means rows dated before the observer existed are never
        // read.
        lastQueryTime = System.currentTimeMillis();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // The query runs on the handler's thread, not on the thread that delivered the change.
        if (isHistoryEnabled() || isAnyWarningEnabled())
            handler.post(new HistoryQueryTask(this));
    }

    /**
     * Becomes Message.what for each batch of new entries sent to the handler.
     */
    public abstract int getMessageType();
}
