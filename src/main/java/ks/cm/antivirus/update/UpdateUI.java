package ks.cm.antivirus.update;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens that show the virus database register here to hear when an update of it starts and
 * finishes. UpdateManager tells them.
 */
public class UpdateUI {

    public interface VirusDatabaseCallBack {
        void onUpdateStart();

        void onUpdateFinish();
    }

    private static final List<VirusDatabaseCallBack> callbacks = new ArrayList<VirusDatabaseCallBack>();

    public static void addCallback(VirusDatabaseCallBack callback) {
        synchronized (callbacks) {
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    public static void removeCallback(VirusDatabaseCallBack callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    private static List<VirusDatabaseCallBack> snapshot() {
        synchronized (callbacks) {
            return new ArrayList<VirusDatabaseCallBack>(callbacks);
        }
    }

    static void notifyStart() {
        for (VirusDatabaseCallBack cb : snapshot()) {
            cb.onUpdateStart();
        }
    }

    static void notifyFinish() {
        for (VirusDatabaseCallBack cb : snapshot()) {
            cb.onUpdateFinish();
        }
    }
}
