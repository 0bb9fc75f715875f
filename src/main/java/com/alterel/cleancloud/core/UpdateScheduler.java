/*
 * Decides when to run cloud update checks and schedules them on a background handler thread.
 * UpdateTask calls runUpdateCheck on that thread, which builds an UpdateDecision from the age of
 * the last update, the network type, the auto-sync setting and a policy check, then posts the next
 * UpdateTask after a delay. When the network or the settings block an update, the network detector
 * is started so NetworkChangeObserver can post a check one minute after a suitable connection
 * appears. lastResult carries the age state between these callers.
 */
package com.alterel.cleancloud.core;

import android.content.Context;

import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.core.base.BackgroundHandler;
import com.alterel.cleancloud.core.base.NetworkChangeNotifierAutoDetect;
import com.alterel.cleancloud.core.falseproc.FalseFilterManagerProvider;

import java.util.Random;

public class UpdateScheduler
{
    public static final int minIntervalMs = 5*60*1000;
    static final int oneHourMs = 1*60*60*1000;
    static final int fourHoursMs = 4*60*60*1000;
    static final int fourHoursRetryMs = 4*60*60*1000;
    static final int sevenHoursMs = 7*60*60*1000;
    static final int twoDaysMs = 2*24*60*60*1000;
    static final int threeDaysMs = 3*24*60*60*1000;
    static final int oneMinuteMs = 1*60*1000;
    static final int retryLimit = 2;
    static final int backoffMs = 4000;
    static final int stateNone = 0;
    /**
     * Age states from classifyAge: stateSoon up to two days, stateLater up to three, stateLatest
     * beyond three days or when forced.
     */
    static final int stateSoon = 1;
    static final int stateLater = 2;
    static final int stateLatest = 3;

    private static UpdateScheduler instance = null;
    /**
     * Shared by all callers; nextRandomFraction synchronizes on it.
     */
    private static Random random = new Random(System.currentTimeMillis());

    Context context;
    /**
     * Only the first evaluation after construction can take the remaining-interval path; that call
     * clears the flag.
     */
    boolean firstRun = true;
    /**
     * Age state of the last evaluation that did not run, or 0 after a run; with 0,
     * isNetworkChangeWorthy matches no branch, so network changes trigger nothing.
     */
    int lastResult;
    /**
     * Counts evaluations in a row that did not run; reset to 0 whenever one runs.
     */
    int failureCount;
    BackgroundHandler handlerThread;
    NetworkChangeNotifierAutoDetect networkDetector;
    NetworkChangeObserver networkObserver;
    UpdateTask updateRunnable;

    public synchronized static UpdateScheduler getInstance()
    {
        if (instance == null)
            instance = new UpdateScheduler(AppContextHolder.getAppContext());

        return instance;
    }

    public static double nextRandomFraction()
    {
        double rand;
        synchronized (random)
        {
            rand = random.nextDouble();
        }

        return rand;
    }

    private UpdateScheduler(Context context)
    {
        this.handlerThread = new BackgroundHandler("CCUpdate");
        this.updateRunnable = new UpdateTask(this);
        this.context = context;
        this.networkObserver = new NetworkChangeObserver(this);
        this.networkDetector = new NetworkChangeNotifierAutoDetect(this.networkObserver, this.context);

        return;
    }

    /**
     * 5 to 10 minutes: 300000 plus up to 300000 ms, so fraction 0.5 gives 450000 ms.
     */
    private long randomShortDelay()
    {
        return minIntervalMs + (int)(nextRandomFraction() * minIntervalMs);
    }

    /**
     * 7 to 11 hours: fraction 0.25 gives 25200000 + 3600000 = 28800000 ms, which is 8 hours.
     */
    private long randomLongDelay()
    {
        return sevenHoursMs + (int)(nextRandomFraction() * fourHoursMs);
    }

    public void scheduleRandomShortDelay()
    {
        scheduleDelayed(randomShortDelay());
    }

    public void scheduleDelayed(long delayMs)
    {
        postDelayedUpdate(delayMs);
    }

    public void stopUpdates()
    {
        networkDetector.stop();
        handlerThread.stop();
    }

    void postDelayedUpdate(long delayMs)
    {
        // The thread is started on every post, before its handler is fetched.
        handlerThread.start();
        handlerThread.getHandler().postDelayed(updateRunnable, delayMs);
    }

    private void cancelPendingUpdate()
    {
        handlerThread.getHandler().removeCallbacks(updateRunnable);
    }

    /**
     * The pending UpdateTask is removed first, so this path replaces the queued check rather than
     * adding one. If the decision runs, network watching stops and the next check is posted after
     * decision.delayMs. If the network or auto-sync blocks it, watching starts before the long
     * delay is posted. If the policy alone refused, only the long delay is posted.
     */
    public void runUpdateCheck()
    {
        UpdateDecision decision = evaluateUpdate(false);

        cancelPendingUpdate();

        if (decision.shouldRun) {
            networkDetector.stop();
            postDelayedUpdate(decision.delayMs);
        } else if (decision.isAllowed == false) {
            networkDetector.start();
            postDelayedUpdate(randomLongDelay());
        } else {
            postDelayedUpdate(randomLongDelay());
        }

        return;
    }

    /**
     * Forced evaluation: halves the interval and always classifies the age as stateLatest; the
     * decision is returned but nothing is posted.
     */
    public UpdateDecision checkNow()
    {
        return evaluateUpdate(true);
    }

    private UpdateDecision evaluateUpdate(boolean force)
    {
        return computeUpdateDecision(force);
    }

    public UpdateDecision computeUpdateDecision(boolean force)
    {
        UpdateDecision decision = new UpdateDecision();
        decision.delayMs = randomLongDelay();

        CleanCloudCore core = CleanCloudCore.getInstance();
        long lastUpdateTime = core.getLastUpdateTime();
        long currentTime = System.currentTimeMillis();

        // A random 7 to 11 hours, halved to 3.5 to 5.5 hours when forced.
        long intervalMs = randomLongDelay();
        if (force)
            intervalMs /= 2;

        long delayMs = 0;
        long ageMs = 0;
        boolean standardUpdate = false;

        // Example: interval 8 h and last update 3 h ago give delayMs 5 h with shouldRun set. If
        // the last update is older than the interval, or the clock is not past lastUpdateTime, the
        // age branch below is used; in the latter case ageMs stays 0, which classifies as
        // stateSoon unless forced.
        if (firstRun) {
            firstRun = false;
            if (currentTime > lastUpdateTime) {
                ageMs = currentTime - lastUpdateTime;
                if (ageMs <= intervalMs) {
                    delayMs = intervalMs - ageMs;
                    standardUpdate = true;
                }
            }
        } else {
            if (currentTime > lastUpdateTime)
                ageMs = currentTime - lastUpdateTime;

            delayMs = randomLongDelay();
            standardUpdate = false;
        }

        if (standardUpdate) {
            decision.shouldRun = true;
            decision.immediate = true;
            decision.delayMs = delayMs;
            lastResult = 0;
            failureCount = 0;
        } else {
            // The update runs only if auto-sync and the network type suit the age state and the
            // policy allows it. On a run, lastUpdateTime is stamped with the current time;
            // otherwise the state is kept for NetworkChangeObserver.
            int status = classifyAge(force, ageMs);
            boolean allowed = isNetworkChangeWorthy(networkDetector.getNetworkType(), status);
            boolean shouldRun = false;
            if (allowed)
                shouldRun = isPolicyAllowed();

            decision.shouldRun = shouldRun;
            decision.immediate = false;
            decision.isAllowed = allowed;

            if (shouldRun) {
                lastResult = 0;
                failureCount = 0;
                currentTime = System.currentTimeMillis();
                core.setLastUpdateTime(currentTime);
                decision.delayMs = randomLongDelay();
            } else {
                lastResult = status;
                failureCount += 1;
            }
        }

        return decision;
    }

    /**
     * Examples unforced: 1 day or exactly 2 days gives stateSoon, 2.5 days gives stateLater, 4
     * days gives stateLatest.
     */
    int classifyAge(boolean force, long ageMs)
    {
        if (force || ageMs > threeDaysMs)
            return stateLatest;

        return ageMs > twoDaysMs ? stateLater : stateSoon;
    }

    /**
     * With auto-sync off nothing is worthy. stateLatest accepts any network type except 6,
     * stateLater rejects 6 and 3, stateSoon accepts only type 2, and any other state, 0 included,
     * accepts none.
     */
    boolean isNetworkChangeWorthy(int networkType, int lastResult)
    {
        CloudCallbackAdapter config = CleanCloudFactory.getConfig();
        boolean worthy = false;

        if (config.isAutoSync()) {
            if (lastResult == stateLatest) {
                if (networkType == 6)
                    worthy = false;
                else
                    worthy = true;
            } else if (lastResult == stateLater) {
                if (networkType == 6 || networkType == 3)
                    worthy = false;
                else
                    worthy = true;
            } else if (lastResult == stateSoon) {
                worthy = false;
                if (networkType == 6)
                    worthy = false;
                else if (networkType == 2)
                    worthy = true;
            }
        } else {
            worthy = false;
        }

        return worthy;
    }

    public boolean isPolicyAllowed()
    {
        return FalseFilterManagerProvider.getManager().checkAllowed();
    }
}
