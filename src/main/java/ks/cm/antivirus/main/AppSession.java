/*
 * Counts open sessions in one shared instance and notifies registered listeners only when the
 * count moves from 0 to 1 or from 1 back to 0. At those same points it also stores the idle flag
 * in GlobalPref. Every onSessionStart must be matched by one onSessionEnd, or the count stays off.
 * All instance methods lock the object, so list changes never interleave with a round of
 * callbacks.
 */
package ks.cm.antivirus.main;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AppSession {

    private static AppSession sInstance = new AppSession();

    private AtomicInteger sessionCount = new AtomicInteger(0);

    private List<SessionListener> listeners = new ArrayList<SessionListener>();

    private AppSession() {

    }

    public synchronized void onSessionStart() {
        // getAndIncrement returns the old value, so only the first of overlapping starts notifies:
        // 0 to 1 fires onSessionStarted, while 1 to 2 fires nothing.
        if (sessionCount.getAndIncrement() == 0) {
            for (SessionListener listener : listeners) {
                listener.onSessionStarted();
            }
            GlobalPref.getInstance().setSessionIdle(false);
        }
    }

    public synchronized int getSessionCount() {
        return sessionCount != null ? sessionCount.get() : 0;
    }

    public synchronized void onSessionEnd() {
        // decrementAndGet returns the new value, so only the end taking the count from 1 to 0
        // notifies and marks the session idle.
        if (sessionCount.decrementAndGet() == 0) {
            for (SessionListener listener : listeners) {
                listener.onSessionEnded();
            }
            GlobalPref.getInstance().setSessionIdle(true);
        }
    }

    public synchronized boolean isIdle() {
        return (sessionCount.get() == 0);
    }

    public synchronized static AppSession getInstance() {
        return sInstance;
    }

    public synchronized void addListener(SessionListener listener) {
        // No duplicate check is made; a listener added twice is called twice at each edge until
        // removed.
        listeners.add(listener);
    }

    public synchronized void removeListener(SessionListener listener) {
        listeners.remove(listener);
    }

    public interface SessionListener {
        public void onSessionStarted();

        public void onSessionEnded();
    }
}
