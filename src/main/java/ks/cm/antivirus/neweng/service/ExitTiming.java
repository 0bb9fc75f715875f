package ks.cm.antivirus.neweng.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Process-wide idle timer of the scan service. Every caller that uses the engine holds one count;
 * when the last count is released, or after restart with no count held, the stop callback runs
 * once IDLE_TIMEOUT has passed without a new acquire.
 */
public class ExitTiming {

    /**
     * Told when the service has been idle long enough to stop.
     */
    public interface IStopCallBack {
        public void onStop();
    }

    static final long IDLE_TIMEOUT = 3 * 60 * 1000L;

    private static ExitTiming instance;

    private final Handler handler;
    private IStopCallBack callback;
    private int count = 0;

    private final Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            IStopCallBack target;
            synchronized (ExitTiming.this) {
                if (count > 0) {
                    return;
                }
                target = callback;
            }
            if (target != null) {
                target.onStop();
            }
        }
    };

    private ExitTiming(Context context) {
        handler = new Handler(context.getMainLooper() != null ? context.getMainLooper() : Looper.getMainLooper());
    }

    /**
     * The callback of the latest call is the one that runs.
     */
    public static synchronized ExitTiming getInstance(IStopCallBack callback, Context context) {
        if (instance == null) {
            instance = new ExitTiming(context);
        }
        synchronized (instance) {
            instance.callback = callback;
        }
        return instance;
    }

    /**
     * Starts the idle wait again from now; it only ends in a stop while no count is held.
     */
    public synchronized void restart() {
        handler.removeCallbacks(stopTask);
        if (count <= 0) {
            handler.postDelayed(stopTask, IDLE_TIMEOUT);
        }
    }

    public synchronized void acquire() {
        count++;
        handler.removeCallbacks(stopTask);
    }

    public synchronized void release() {
        releaseBy(1);
    }

    /**
     * Drops n counts at once; never goes below zero.
     */
    public synchronized void releaseBy(int n) {
        if (n <= 0) {
            return;
        }
        count = Math.max(0, count - n);
        if (count == 0) {
            handler.removeCallbacks(stopTask);
            handler.postDelayed(stopTask, IDLE_TIMEOUT);
        }
    }

    public synchronized int getCount() {
        return count;
    }
}
