package ks.cm.antivirus.find.friends.location;

import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.Date;
import java.util.Locale;

import ks.cm.antivirus.antitheft.gcm.ILocationProvider;
import ks.cm.antivirus.antitheft.gcm.LocateFailReason;
import ks.cm.antivirus.antitheft.gcm.LocationFinder;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * A queued task that locates this device and reports the fix. The regular task locates with
 * balanced power while the network is up and repeats every observe interval; subclasses change the
 * accuracy, the trigger and the follow-up.
 */
public class BaseLocationTask implements ILocationTask {
    /**
     * Fixes worse than this many metres are not taken as final by the finder.
     */
    protected static final int ACCURACY_THRESHOLD_M = 50;

    protected String taskName = "BaseLocationTask";
    protected LocateAccuracy accuracy = LocateAccuracy.BALANCED;
    protected LocateTrigger trigger = LocateTrigger.DEFAULT;
    protected long interval = 0;
    protected long scheduleTime = 0;
    protected int priority = 0;

    @Override
    public void run() {
        if (LocationObserverUtils.DEBUG_LOG) {
            LocationObserverUtils.logDebug(taskName, "execute " + getDescription());
        }
        if (LocationObserverUtils.isNetworkConnected() && LocationObserverUtils.isAnyLocationProviderEnabled()) {
            requestLocation();
        } else {
            if (LocationObserverUtils.DEBUG_LOG) {
                LocationObserverUtils.logDebug(taskName, "no network or no location provider, report the last known location");
            }
            fallbackToDefaultTask();
        }
    }

    /**
     * Starts the finder on a thread of its own. The fix it ends with is reported to the service;
     * without a fix the best last location is reported instead. The thread quits on the result, or
     * after the finder's timeout plus GPS_WAIT_MS at the latest.
     */
    protected void requestLocation() {
        final HandlerThread thread = new HandlerThread(taskName + ".Locate");
        thread.start();
        final Handler handler = new Handler(thread.getLooper());
        final LocationFinder finder = new LocationFinder();
        final boolean[] done = { false };

        LocationObserverUtils.LAST_LOCATE_TIME = System.currentTimeMillis();
        finder.start(MobileDubaApplication.getInstance(), new ILocationProvider.ILocationCallback() {
            @Override
            public void onLocation(Location location, boolean fromCache) {
                // only the final result is reported
            }

            @Override
            public void onResult(Location location, LocateFailReason reason, boolean fromCache) {
                if (done[0]) {
                    return;
                }
                done[0] = true;
                onLocateResult(location, reason, fromCache);
                finder.stop();
                thread.quit();
            }
        }, LocationObserverUtils.LOCATE_TIMEOUT_MS, ACCURACY_THRESHOLD_M, accuracy.getPriority(), thread.getLooper());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!done[0]) {
                    done[0] = true;
                    finder.stop();
                    onLocateResult(null, LocateFailReason.TimeOut, false);
                }
                thread.quit();
            }
        }, LocationObserverUtils.LOCATE_TIMEOUT_MS + LocationObserverUtils.GPS_WAIT_MS);
    }

    protected void onLocateResult(Location location, LocateFailReason reason, boolean fromCache) {
        if (location != null) {
            LocationObserverUtils.resetLastFixTime();
            LocationObserverUtils.reportLocation(LocationInfo.fromLocation(location), fromCache);
        } else {
            if (LocationObserverUtils.DEBUG_LOG) {
                LocationObserverUtils.logDebug(taskName, "locate failed: " + reason);
            }
            LocationObserverUtils.incrementLocateFailCount();
            fallbackToDefaultTask();
        }
    }

    /**
     * Reports the best location already known, as the plain report task does.
     */
    protected void fallbackToDefaultTask() {
        ILocationTask report = new LocationReportTask();
        report.setSource(trigger);
        report.run();
    }

    /**
     * The regular task comes back after the observe interval.
     */
    @Override
    public ILocationTask copy() {
        BaseLocationTask next = new BaseLocationTask();
        next.setSource(getSource());
        next.setAction(getAction());
        next.setPriority(getPriority());
        next.setDelay(LocationObserverUtils.getObserveInterval());
        return next;
    }

    @Override
    public void setSource(LocateTrigger source) {
        trigger = source;
    }

    @Override
    public LocateTrigger getSource() {
        return trigger;
    }

    @Override
    public void setAction(LocateAccuracy action) {
        accuracy = action;
    }

    @Override
    public LocateAccuracy getAction() {
        return accuracy;
    }

    @Override
    public void setDelay(long delay) {
        interval = delay;
        setNextRunTime(System.currentTimeMillis() + delay);
    }

    @Override
    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public void setNextRunTime(long nextrun) {
        scheduleTime = nextrun;
    }

    @Override
    public long getNextRunTime() {
        return scheduleTime;
    }

    @Override
    public String getDescription() {
        return String.format(Locale.US, "%s | accuracy: %s | trigger: %s | interval: %d | schedule at: %s | priority: %d | hash: %d",
                taskName, accuracy, trigger, interval, new Date(scheduleTime).toString(), priority, hashCode());
    }
}
