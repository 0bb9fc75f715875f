package ks.cm.antivirus.report;

import android.content.Context;
import android.text.TextUtils;

import com.drarivik.common.kinfoc.KInfocClient;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.IApkResult;

/**
 * Collects the records of one scan session (start, the problems found, what the user did with
 * them, junk sizes) and sends them to the report tables when the session is reported. Records made
 * before the report client is ready wait in the queue until reportPending or flush.
 */
public class AntivirusReporter {
    static final String TABLE_SCAN = "cmsecurity_scan_result";
    static final String TABLE_ACTION = "cmsecurity_scan_action";
    static final String TABLE_JUNK = "cmsecurity_junk_clean";

    private static AntivirusReporter sInstance;

    public static synchronized AntivirusReporter getInstance() {
        if (sInstance == null) {
            sInstance = new AntivirusReporter();
        }
        return sInstance;
    }

    /** One row waiting to be sent: the table and its key=value payload. */
    private static final class Row {
        final String table;
        final String data;

        Row(String table, String data) {
            this.table = table;
            this.data = data;
        }
    }

    private final List<Row> pending = new ArrayList<Row>();

    private long scanStartTime = 0L;
    private boolean riskFlag = false;
    private boolean scanFinished = false;
    private int fixedCount = 0;
    private int autoStartState = 0;
    private int smsCleared = 0;
    private long junkSize = 0L;
    private String urlCategory = "";

    private AntivirusReporter() {
    }

    private static String join(Byte[] values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(values[i] == null ? 0 : values[i].byteValue());
            }
        }
        return sb.toString();
    }

    private synchronized void add(String table, String data) {
        pending.add(new Row(table, data));
    }

    // ---------------------------------------------------------------- session

    public synchronized void reset() {
        pending.clear();
        scanStartTime = 0L;
        riskFlag = false;
        scanFinished = false;
        fixedCount = 0;
        autoStartState = 0;
        smsCleared = 0;
        junkSize = 0L;
        urlCategory = "";
    }

    public synchronized void reportScanStart() {
        scanStartTime = System.currentTimeMillis();
        scanFinished = false;
    }

    public synchronized void reportScanState(boolean finished) {
        scanFinished = finished;
    }

    public synchronized void reportStartup() {
        add(TABLE_ACTION, "action=0&time=" + System.currentTimeMillis() / 1000);
    }

    public synchronized void setRiskFlag(boolean risky) {
        riskFlag = risky;
    }

    public synchronized void reportUrlCategory(Object category) {
        urlCategory = category == null ? "" : category.toString();
    }

    public synchronized void reportCount(int count) {
        fixedCount += count;
    }

    public synchronized void reportAutoStart(int state) {
        autoStartState = state;
    }

    public synchronized void reportSmsCleared(int count) {
        smsCleared += count;
    }

    public synchronized void reportJunkSize(long size) {
        junkSize = size;
    }

    public void reportJunkSize(byte type, int size, int count) {
        add(TABLE_JUNK, "type=" + type + "&size=" + size + "&count=" + count);
    }

    // ---------------------------------------------------------------- per-item records

    public void reportAction(byte action) {
        add(TABLE_ACTION, "action=" + action);
    }

    public void reportApkAction(IApkResult apk, byte action, byte state) {
        String pkg = apk == null ? "" : apk.getPackageName();
        add(TABLE_ACTION, "action=" + action + "&state=" + state + "&pkg=" + (pkg == null ? "" : pkg));
    }

    public void reportApkResult(IApkResult apk, byte result, byte state) {
        String pkg = apk == null ? "" : apk.getPackageName();
        add(TABLE_SCAN, "result=" + result + "&state=" + state + "&pkg=" + (pkg == null ? "" : pkg));
    }

    public void reportHole(Object hole, Byte[] values) {
        add(TABLE_SCAN, "hole=" + hole + "&value=" + join(values));
    }

    public void reportProtect(Object protect, Byte[] values) {
        add(TABLE_SCAN, "protect=" + protect + "&value=" + join(values));
    }

    public void reportHoleAction(Object hole, Byte[] values) {
        add(TABLE_ACTION, "hole=" + hole + "&value=" + join(values));
    }

    public void reportProtectAction(Object protect, Byte[] values) {
        add(TABLE_ACTION, "protect=" + protect + "&value=" + join(values));
    }

    public void reportFix(Object item, Byte[] values) {
        reportCount(1);
        add(TABLE_ACTION, "fix=" + item + "&value=" + join(values));
    }

    public void reportSkip(Object item, Byte[] values) {
        add(TABLE_ACTION, "skip=" + item + "&value=" + join(values));
    }

    public void reportOperation(Object appInfo, byte operation, byte state) {
        add(TABLE_ACTION, "app=" + appInfo + "&operation=" + operation + "&state=" + state);
    }

    public void reportJunkClean(byte junkType, byte scanType, long time, byte checked, Object stat) {
        add(TABLE_JUNK, "junk_type=" + junkType + "&scan_type=" + scanType + "&time=" + time
                + "&checked=" + checked + "&stat=" + stat);
    }

    public void report(byte junkType, byte scanType, long time, byte checked, Object stat) {
        reportJunkClean(junkType, scanType, time, checked, stat);
    }

    public synchronized void reportSafeResult() {
        riskFlag = false;
        report();
    }

    // ---------------------------------------------------------------- sending

    /** Adds the session summary and sends everything. */
    public synchronized void report() {
        long duration = scanStartTime == 0L ? 0L : System.currentTimeMillis() - scanStartTime;
        add(TABLE_SCAN, "risk=" + (riskFlag ? 1 : 0) + "&finished=" + (scanFinished ? 1 : 0)
                + "&time=" + duration + "&fixed=" + fixedCount + "&autostart=" + autoStartState
                + "&sms_cleared=" + smsCleared + "&junk_size=" + junkSize
                + "&url_category=" + urlCategory);
        flush();
    }

    public void reportPending() {
        flush();
    }

    /** Sends the waiting rows; they stay queued while the report client is not ready. */
    public void flush() {
        List<Row> rows;
        synchronized (this) {
            if (pending.isEmpty() || !KInfocClient.isReady()) {
                return;
            }
            rows = new ArrayList<Row>(pending);
            pending.clear();
        }
        Context context = MobileDubaApplication.getInstance();
        if (context == null) {
            return;
        }
        KInfocClient client = KInfocClient.getInstance(context.getApplicationContext());
        for (Row row : rows) {
            if (!TextUtils.isEmpty(row.data)) {
                client.reportData(row.table, row.data);
            }
        }
    }
}
