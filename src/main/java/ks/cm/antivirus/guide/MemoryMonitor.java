/*
 * Keeps one process-wide timer that runs a MemoryCheckTask 3 seconds after start and then every 60
 * seconds. InstallGuideUtil calls stop once a listed package is found or the notification count is
 * used up. Calling start again cancels the previous timer first.
 */
package ks.cm.antivirus.guide;

import com.alterel.util.DebugLog;

import java.util.Timer;
import java.util.TimerTask;

public class MemoryMonitor {
    private static final String LOG_TAG_MEM = "MemMonitor";
    private static final int ALERT_PERCENT = 80;

    private static MemoryMonitor instance;
    /**
     * Null means monitoring is off. After stop, the timer is always set back to null.
     */
    Timer timer = null;
    //60秒检测一次
    private static final long MONITOR_PERIOD_MS = 60000;
    private MemoryMonitor() {

    }

    public synchronized static MemoryMonitor getInstance() {
        if (instance == null) {
            instance = new MemoryMonitor();
        }
        return instance;
    }

    public synchronized void stop() {
        DebugLog.log("GuideInstallCmUtil", "停止监控内存");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 一分钟检查一次，超过80%且符合条件就弹通知栏通知
     */
    public void start() {
        DebugLog.log("GuideInstallCmUtil", "开始监控内存");

        // Cancelling before replacing means repeated start calls never leave two timers running
        // the check.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        TimerTask task = new MemoryCheckTask(this);
        if (timer != null) {
            try {
                // Timer.schedule throws IllegalStateException on a cancelled timer and
                // IllegalArgumentException on a negative delay or period. Either one is printed,
                // which leaves no check scheduled.
                timer.schedule(task, 3 * 1000, MONITOR_PERIOD_MS);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private static void log(String msg) {
    }

}
