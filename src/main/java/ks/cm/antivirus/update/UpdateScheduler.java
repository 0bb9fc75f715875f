package ks.cm.antivirus.update;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.remotedata.IVirusUpdateCallBack;
import ks.cm.antivirus.utils.FileUtil;

/**
 * Runs the data-file updates of the service process on its own thread: once a day after start(),
 * or at once through startUpdate(). A caller may follow the progress through a callback. Scans of
 * the data files (the update pass over them) can be paused, resumed and stopped.
 */
public class UpdateScheduler {
    private static final long INTERVAL_MS = 24L * 60 * 60 * 1000;
    private static final long FIRST_DELAY_MS = 5L * 60 * 1000;

    private static UpdateScheduler sInstance;

    private HandlerThread thread;
    private Handler handler;
    private IVirusUpdateCallBack callback;
    private volatile boolean forceUpdate = false;
    private volatile boolean scanEnabled = true;
    private volatile boolean paused = false;
    private volatile boolean running = false;
    private long lastUpdateTime = 0L;

    public static synchronized UpdateScheduler getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateScheduler();
        }
        return sInstance;
    }

    private UpdateScheduler() {
    }

    private synchronized Handler handler() {
        if (handler == null) {
            thread = new HandlerThread("UpdateScheduler");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    private final Runnable periodic = new Runnable() {
        @Override
        public void run() {
            runUpdate();
            handler().postDelayed(this, INTERVAL_MS);
        }
    };

    private final Runnable once = new Runnable() {
        @Override
        public void run() {
            runUpdate();
        }
    };

    public void start() {
        UpdateManager.getInstance().start();
        Handler h = handler();
        h.removeCallbacks(periodic);
        h.postDelayed(periodic, FIRST_DELAY_MS);
    }

    public synchronized void setCallBack(IVirusUpdateCallBack callback) {
        this.callback = callback;
    }

    public void setForceUpdate(boolean force) {
        forceUpdate = force;
    }

    public void startUpdate() {
        handler().post(once);
    }

    public void clearCache() {
        UpdateManager.getInstance().clearCache();
    }

    public void startScan(boolean fromUser) {
        scanEnabled = true;
        paused = false;
    }

    public void stopScan(boolean fromUser) {
        scanEnabled = false;
        paused = false;
    }

    public void pauseScan() {
        paused = true;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * One pass: the files that the update server lists as newer are fetched, then the server's
     * version and the virus database's time are recorded. A day must have passed since the last
     * pass unless forced.
     */
    private void runUpdate() {
        long now = System.currentTimeMillis();
        if (!forceUpdate && now - lastUpdateTime < INTERVAL_MS) {
            report(1, 1);
            return;
        }
        UpdateManager manager = UpdateManager.getInstance();
        if (!manager.isReady()) {
            return;
        }
        forceUpdate = false;
        running = true;
        UpdateUI.notifyStart();
        JSONObject index = manager.queryServer();
        JSONArray files = index == null ? null : index.optJSONArray("files");
        int total = files == null ? 0 : files.length();
        int done = 0;
        int fetched = 0;
        for (int i = 0; i < total; i++) {
            String name = files.optString(i);
            if (!scanEnabled) {
                break;
            }
            while (paused && scanEnabled) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    break;
                }
            }
            if (!name.endsWith(".tmp") && manager.updateFile(name)) {
                fetched++;
            }
            done++;
            report(done, total);
        }
        if (total > 0 && fetched == total) {
            manager.setDataVersion(index.optString("version"));
        }
        String virusDb = FileUtil.getDescVirusPath();
        if (virusDb != null && new File(virusDb).exists()) {
            GlobalPref.getInstance().setVirusDbTime(new File(virusDb).lastModified());
        }
        lastUpdateTime = now;
        running = false;
        scanEnabled = true;
        report(total, total);
        UpdateUI.notifyFinish();
    }

    private void report(int progress, int total) {
        IVirusUpdateCallBack cb;
        synchronized (this) {
            cb = callback;
        }
        if (cb != null) {
            try {
                cb.onUpdateProgress(progress, total);
            } catch (RemoteException e) {
                synchronized (this) {
                    if (callback == cb) {
                        callback = null;
                    }
                }
            }
        }
    }
}
