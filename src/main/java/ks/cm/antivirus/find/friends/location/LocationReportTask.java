/*
 * Reports the device's best known location as one scheduled task. run() reads the location saved
 * in GlobalPref and the provider's last location, and keeps the one that
 * SystemLocationProvider.isBetterLocation prefers. It stamps that location with the current time,
 * uploads it through LocationObserverUtils.reportLocation, then sends a PositionReport statistic.
 * run() sets startTime before sendReport reads it, so the reported locate time is the time spent
 * inside run(). Scheduling state is set through setDelay or setNextRunTime and read through
 * getNextRunTime, and copy() builds the follow-up task due ten minutes later.
 */
package ks.cm.antivirus.find.friends.location;

import android.location.Location;
import android.util.Log;

import java.util.Date;
import java.util.Locale;

import ks.cm.antivirus.antitheft.gcm.SystemLocationProvider;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.report.IFindFriendsReportManager;
import ks.cm.antivirus.find.friends.report.PositionReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

public class LocationReportTask implements ILocationTask {
    /**
     * Static, so this one switch gates log() for every instance.
     */
    protected static boolean logEnabled = true;
    protected String tag = "ReportLocationTask";
    /**
     * Absolute epoch milliseconds of the next run; setDelay sets it to the current time plus
     * interval.
     */
    protected long scheduleTime = 0;
    protected long interval = 0;
    /**
     * Holds the value passed to setPriority and returned by getPriority; copy() carries it into
     * the next task.
     */
    protected int attempts = 0;
    protected LocateTrigger trigger = LocateTrigger.DEFAULT;
    protected long startTime = 0;
    private LocateAccuracy reportType = LocateAccuracy.REPORT;

    @Override
    public String getDescription() {
        String txt = "";
        
        // With a null trigger the description is the empty string.
        if (null != trigger) {
            Date d = new Date(scheduleTime);
            // Milliseconds to minutes, e.g. 600000 ms gives 10.0.
            float min = interval / 1000.0f / 60;
            
            txt = String.format(Locale.US, "mType: %s | interval: %d (%f min) "
                    + "| timestamp: %d | schedule at: %s "
                    + "| trigger: %s "
                    + "| %s "
                    + "| hash: %d",
                    reportType.toString(), interval, min,
                    scheduleTime, d.toLocaleString(), trigger.toString(), tag, this.hashCode());
        }
        return txt;
    }

    @Override
    public void run() {
        boolean fromCache = false;
        if (LocationObserverUtils.DEBUG_LOG) {
            LocationObserverUtils.logDebug(tag, "execute " + getDescription());
        }

        startTime = System.currentTimeMillis();

        Location pLoc = null;
        Location prefLoc = GlobalPref.getInstance().getAntiThiefGcmLocation();
        // The saved location is kept only when isBetterLocation rates it above no location at all;
        // otherwise pLoc stays null.
        if (SystemLocationProvider.isBetterLocation(prefLoc, null)) {
            pLoc = prefLoc;
            if (LocationObserverUtils.DEBUG_LOG) {
                LocationObserverUtils.logDebug(tag, "use pref location " + pLoc);
            }
        }

        Location cLoc = LocationObserverUtils.getBestLastLocation();
        // The provider location is kept only if it is rated better than pLoc; otherwise cLoc falls
        // back to pLoc, which may be null.
        if (SystemLocationProvider.isBetterLocation(cLoc, pLoc)) {
            if (LocationObserverUtils.DEBUG_LOG) {
                LocationObserverUtils.logDebug(tag, "use provider location " + cLoc);
            }
        } else {
            cLoc = pLoc;
        }

        // The location counts as cached when it is the one saved in the preferences
        if (null != prefLoc && null != cLoc) {
            // This must run before the timestamp is overwritten below, because cLoc may be the
            // same object as prefLoc.
            fromCache = cLoc.getTime() == prefLoc.getTime();
        }

        if (null != cLoc) {
            // The upload carries the current time rather than the fix time; when cLoc is prefLoc,
            // this also changes that object.
            cLoc.setTime(new java.util.Date().getTime());
            if (LocationObserverUtils.DEBUG_LOG) {
                LocationObserverUtils.logDebug(tag, "do report to server with location " + cLoc);
            }

            LocationObserverUtils.reportLocation(LocationInfo.fromLocation(cLoc), fromCache);
            // Upload status 1 follows a report; 4 is sent when no location was available.
            sendReport(fromCache, 1);
        } else {
            sendReport(fromCache, 4);
        }

    }

    @Override
    public void setDelay(long delay) {
        interval = delay;
        // The run time is counted from the moment of this call, not from the previous
        // scheduleTime.
        setNextRunTime(new java.util.Date().getTime() + interval);
    }

    @Override
    public void setNextRunTime(long time) {
        scheduleTime = time;
    }

    @Override
    public long getNextRunTime() {
        return scheduleTime;
    }

    @Override
    public void setPriority(int priority) {
        attempts = priority;
    }

    @Override
    public int getPriority() {
        return attempts;
    }

    @Override
    public void setAction(LocateAccuracy t) {
        reportType = t;
    }

    @Override
    public LocateAccuracy getAction() {
        return reportType;
    }

    @Override
    public ILocationTask copy() {
        // The new task gets this task's trigger and priority, while its action stays at the
        // default LocateAccuracy.REPORT.
        ILocationTask task = new LocationReportTask();

        task.setSource(getSource());
        // 600000 ms is ten minutes.
        task.setDelay(600000L);
        task.setPriority(attempts);

        if (LocationObserverUtils.isInDeepNight()) {
            // Calling setDelay again recomputes scheduleTime from the current time with the same
            // ten-minute delay.
            task.setDelay(600000L);
        }

        if (LocationObserverUtils.DEBUG_LOG) {
            LocationObserverUtils.logDebug(tag, "getNextTask generate " + task.getDescription());
        }

        return task;
    }

    public void log(String msg) {
        if (logEnabled) {
            Log.d(tag, msg);
        }
    }

    @Override
    public LocateTrigger getSource() {
        return trigger;
    }

    @Override
    public void setSource(LocateTrigger t) {
        this.trigger = t;
    }

    private void sendReport(boolean isCache, int upload) {
        // Elapsed milliseconds since run() set startTime.
        long locateTime = System.currentTimeMillis() - startTime;
        IFindFriendsReportManager reportManager = ReportManagerFactory.create();
        // Method code 2 is fixed for this task.
        PositionReport report = new PositionReport(locateTime, isCache, 2, upload, MobileDubaApplication.getInstance());
        reportManager.reportPosition(report);
    }
}
