package ks.cm.antivirus.main;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import ks.cm.antivirus.neweng.service.IScanEngine;

/**
 * Watches the main thread for hangs. A ticker on the main thread pushes back a timeout on a
 * watchdog thread every CHECK_INTERVAL; if the main thread stops running the ticker for
 * ANR_TIMEOUT, the timeout fires and AnrDumpTask hands a dump of the threads to the listener.
 */
public class ANRChecker {

    public interface AnrListener {
        void onAnr(String dump);
    }

    static final long CHECK_INTERVAL = 2000L;
    static final long ANR_TIMEOUT = 10000L;

    private static ANRChecker sInstance;

    final Thread mainThread;
    final Handler mainHandler;
    Handler watchdogHandler;
    final Runnable anrTimeoutTask;
    private final Runnable ticker;
    volatile IScanEngine scanService;
    volatile AnrListener anrListener;
    private boolean started = false;

    public static synchronized ANRChecker getInstance() {
        if (sInstance == null) {
            sInstance = new ANRChecker();
        }
        return sInstance;
    }

    private ANRChecker() {
        mainThread = Looper.getMainLooper().getThread();
        mainHandler = new Handler(Looper.getMainLooper());
        anrTimeoutTask = new AnrDumpTask(this);
        ticker = new AnrCheckTicker(this);
    }

    public void setScanEngine(IScanEngine engine) {
        scanService = engine;
    }

    public void setAnrListener(AnrListener listener) {
        anrListener = listener;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        HandlerThread thread = new HandlerThread("ANRChecker");
        thread.start();
        watchdogHandler = new Handler(thread.getLooper());
        mainHandler.post(ticker);
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        mainHandler.removeCallbacks(ticker);
        watchdogHandler.removeCallbacks(anrTimeoutTask);
        watchdogHandler.getLooper().quit();
    }

    /** Writes one thread and its stack in the form of a system ANR trace. */
    static void access$2100(ANRChecker checker, Thread thread, StackTraceElement[] stack, StringBuilder sb) {
        sb.append('"').append(thread.getName()).append('"')
                .append(" prio=").append(thread.getPriority())
                .append(" tid=").append(thread.getId())
                .append(' ').append(thread.getState()).append('\n');
        if (stack != null) {
            for (StackTraceElement e : stack) {
                sb.append("  at ").append(e.toString()).append('\n');
            }
        }
        sb.append('\n');
    }

    /** A key that groups dumps of the same hang: the hash of the top frames of the main stack. */
    static long access$1800(ANRChecker checker, StackTraceElement[] stack) {
        long key = 17;
        int frames = Math.min(stack.length, 5);
        for (int i = 0; i < frames; i++) {
            key = key * 31 + stack[i].toString().hashCode();
        }
        return key & 0x7FFFFFFFFFFFFFFFL;
    }

    /** Writes a service's version line. */
    static void access$2000(ANRChecker checker, String version, String name, StringBuilder sb) {
        sb.append(name).append(": ").append(version == null ? "" : version).append('\n');
    }
}
