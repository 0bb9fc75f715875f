/*
 * Singleton that queues scan requests on its own handler thread, starts them through one reused
 * ScanSession and records finish times per scan type. scheduleTask posts a ScanTaskRunnable that
 * calls runTask, which either starts the scan with this object as callback or, for TYPE_DAILY with
 * low battery or a busy session, listens for screen-on and power-connected events and stamps
 * pendingTriggerTime. Those events call scheduleIfDue, which queues a TYPE_DAILY scan ten seconds
 * later if the stamp still lies in the current schedule period. onTaskResult stores successful
 * finish times in memory and GlobalPref, then posts a release of the session to the same thread.
 */
package ks.cm.antivirus.defend.scheduledtask;

import android.os.Handler;
import android.os.HandlerThread;

import ks.cm.antivirus.defend.sysreceiver.ISysEventCallBack;
import ks.cm.antivirus.defend.sysreceiver.SysEventReceiver;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.utils.BatteryUtil;

/**
 * 任务调度器
 * 
 * 
 */
class UpdateTimeRecord implements ScheduledTaskInterface.IScheduledTaskCallBack,
        ISysEventCallBack {

    /**
     * 单例对象
     */
    private static UpdateTimeRecord instance = null;

    /**
     * 执行的线程
     */
    private HandlerThread handlerThread = null;

    /**
     * 处理监听
     */
    private Handler handler = null;

    /**
     * 安全扫描任务
     */
    ScanSession scanTask = null;

    /**
     * 记录上一次完整扫描时间
     */
    private long lastFullScanTime = 0;

    /**
     * 记录上一次快速扫描时间
     */
    private long lastQuickScanTime = 0;

    /**
     * 等待触发定时扫描的时间
     */
    private long pendingTriggerTime = 0;

    /**
     * 记录上一次自定义扫描时间
     */
    private long lastCustomScanTime = 0;

    /**
     * 系统广播接受类
     */
    private SysEventReceiver sysReceiverTask = null;

    private UpdateTimeRecord() {

        // The cached times are read once here; in this class only onTaskResult updates them
        // afterwards.
        lastFullScanTime = GlobalPref.getInstance().getLastFullScanTime();
        lastQuickScanTime = GlobalPref.getInstance().getLastQuickScanTime();
        lastCustomScanTime = GlobalPref.getInstance().getLastCustomScanTime();
    }

    static synchronized UpdateTimeRecord getInstance() {

        if (null == instance) {
            instance = new UpdateTimeRecord();
        }

        return instance;
    }

    /**
     * 获取上一次完整扫描的时间
     * 
     * @return 上一次完整扫描的时间
     */
    public long getLastFullScanTime() {

        return lastFullScanTime;
    }

    /**
     * 获取上一次快速扫描的时间
     * 
     * @return 上一次快速扫描的时间
     */
    public long getLastQuickScanTime() {

        return lastQuickScanTime;
    }

    /**
     * 获取上一次扫描的时间
     * 
     * @return 上一次扫描的时间
     */
    public long getLastScanTime() {

        // The latest of the three times, so 0 only when none has been recorded yet.
        return Math.max(Math.max(lastFullScanTime, lastQuickScanTime),
                lastCustomScanTime);
    }

    /**
     * 执行安全扫描任务
     * 
     * @param aScanType 触发事件类型
     * @param delayMillis 扫描开始前的延迟时间
     * @return true成功；false失败
     */
    synchronized boolean scheduleTask(final byte aScanType,
            final long delayMillis, final boolean force_time) {

        boolean result = false;
        // TYPE_MONTHLY (3) and any other value are rejected: nothing is queued and false is
        // returned.
        if (!isValidType(aScanType)) {
            return result;
        }

        // The thread and handler are created on first use and not stopped in this class; all
        // queued tasks run one at a time on this looper.
        if (null == handlerThread) {
            handlerThread = new HandlerThread("ScheduledTaskScanManager:looper");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        if (null != handler) {
            // A new daily request clears any pending trigger, so a later screen-on or power event
            // does not queue another one.
            if (ScheduledTaskConstants.TYPE_DAILY == aScanType) {
                pendingTriggerTime = 0;
            }
            // A delay of 0 runs as soon as the looper is free; the returned true only means the
            // task was posted.
            handler.postDelayed(
                    new ScanTaskRunnable(this, aScanType, force_time),
                    delayMillis);
            result = true;
        }

        return result;
    }

    /**
     * 实际执行扫描方法
     * 
     * @param aScanType 触发事件类型
     */
    void runTask(final byte aScanType, final boolean force_time) {

        // Checked again at run time because a scan may have been recorded after the request was
        // posted.
        if (force_time && ScheduledTimeUtil.hasScheduledTask()) {
            return;
        }
        // 如果由时间触发并且电量低，则注册系统广播
        if (ScheduledTaskConstants.TYPE_DAILY == aScanType && !isBatteryOk()) {
            startSysReceiver();
        } else {
            // 否则执行扫描并读取结果
            if (null == scanTask) {
                // One session is created on first use and reused; its scanning flag keeps a second
                // scan from starting.
                scanTask = new ScanSession();
            }
            // Only a busy result for a daily scan leads to a retry; other types, and RESULT_ONE,
            // are not retried.
            if (ScheduledTaskConstants.RESULT_BUSY == scanTask.startScan(
                    aScanType, this) && ScheduledTaskConstants.TYPE_DAILY == aScanType) {
                // 由定时触发且扫描繁忙，也注册系统广播
                startSysReceiver();
            }
        }
    }

    private boolean isValidType(final byte aScanType) {

        switch (aScanType) {
        case ScheduledTaskConstants.TYPE_NONE:
        case ScheduledTaskConstants.TYPE_DAILY:
        case ScheduledTaskConstants.TYPE_WEEKLY:
            return true;
        default:
            return false;
        }
    }

    /**
     * 实现ScheduledTaskInterface.IScheduledTaskCallBack中定义的函数
     * <p/>
     * 扫描开始
     *
     * @param aTaskType 扫描类型
     */
    @Override
    public synchronized void onTaskStart(final byte aTaskType) {

        // 临时不做处理
    }

    /**
     * 实现ScheduledTaskInterface.IScheduledTaskCallBack中定义的函数
     * <p/>
     * 扫描结束
     * 
     * @param aTaskType 扫描类型
     * @param aTaskResult 扫描的结果
     */
    @Override
    public synchronized void onTaskResult(final byte aTaskType,
            final int aTaskResult) {

        // Only RESULT_OK updates a time, picked by type: TYPE_NONE sets the full time, TYPE_DAILY
        // the quick time and quick finish time, TYPE_WEEKLY the custom time.
        if (ScheduledTaskConstants.RESULT_OK == aTaskResult) {
            switch (aTaskType) {
            case ScheduledTaskConstants.TYPE_NONE:
                lastFullScanTime = System.currentTimeMillis();
                GlobalPref.getInstance().setLastFullScanTime(lastFullScanTime);
                break;
            case ScheduledTaskConstants.TYPE_DAILY:
                lastQuickScanTime = System.currentTimeMillis();
                GlobalPref.getInstance().setLastQuickScanTime(lastQuickScanTime);
                GlobalPref.getInstance().setQuickScanFinishTime(System.currentTimeMillis());
                // The first successful daily scan sets the first-done flag, the second sets the
                // second-done flag, and later ones change neither.
                if (!GlobalPref.getInstance().isFirstQuickScanDone()) {
                    GlobalPref.getInstance().setFirstQuickScanDone(true);
                } else {
                    if (!GlobalPref.getInstance().isSecondQuickScanDone()) {
                        GlobalPref.getInstance().setSecondQuickScanDone(true);
                    }
                }
                break;
            case ScheduledTaskConstants.TYPE_WEEKLY:
                lastCustomScanTime = System.currentTimeMillis();
                GlobalPref.getInstance().setLastCustomScanTime(lastCustomScanTime);
                break;
            default:
                break;
            }
        } else if (ScheduledTaskConstants.RESULT_RETRY == aTaskResult
                && ScheduledTaskConstants.TYPE_DAILY == aTaskType) {
            // 由定时触发且需要重试
            startSysReceiver();
        }
        if (null != handler && null != scanTask) {
            // The release is queued behind tasks already waiting on the thread, so those still see
            // RESULT_BUSY; it is skipped when no handler or session exists.
            handler.post(new ScanCallbackRunnable(this));
        }
    }

    /**
     * 实现ISysEventCallBack中定义的函数
     * <p/>
     * 屏幕变亮时，检查是否需要调度扫描
     */
    @Override
    public void onScreenOn() {

        scheduleIfDue();
    }

    /**
     * 实现ISysEventCallBack中定义的函数
     * <p/>
     * 解锁时，不做处理
     */
    @Override
    public void onUserPresent() {
    }

    /**
     * 实现ISysEventCallBack中定义的函数
     * <p/>
     * 屏幕熄灭时，不做处理
     */
    @Override
    public void onScreenOff() {
    }

    /**
     * 实现ISysEventCallBack中定义的函数
     * <p/>
     * 电源连接上，检查是否需要调度扫描
     */
    @Override
    public void onPowerConnected() {

        scheduleIfDue();
    }

    /**
     * 实现ISysEventCallBack中定义的函数
     * <p/>
     * 电源断开，不做处理
     */
    @Override
    public void onPowerDisconnected() {
    }

    /**
     * 注册系统广播监听
     */
    private synchronized void startSysReceiver() {

        // The receiver is created and registered once and not unregistered in this class, so every
        // later screen-on or power event reaches scheduleIfDue.
        if (null == sysReceiverTask) {
            sysReceiverTask = new SysEventReceiver(true, this);
            sysReceiverTask.register();
        }
        // Each call restarts the pending window from now, even when a trigger was already pending.
        pendingTriggerTime = System.currentTimeMillis();
    }

    /**
     * 此函数在屏幕变亮或电源连接事件回调时调用
     * <p/>
     * 判断pendingTriggerTime是否仍在当前扫描周期内
     *
     */
    private synchronized void scheduleIfDue() {

        // With no pending trigger or a still-low battery nothing happens, and the stamp is kept
        // for the next event.
        if (pendingTriggerTime > 0 && isBatteryOk()) {
            final long time = System.currentTimeMillis();
            final long diff = time - pendingTriggerTime;
            boolean due = false;
            switch (ScheduledTimeUtil.getScheduleType()) {
            case ScheduledTaskConstants.TYPE_DAILY:
                // Daily: due on the same calendar day within 8 hours, e.g. stamped at 10:00, a
                // screen-on at 17:00 is due but one at 18:30 is not.
                due = ScheduledTimeUtil.isSameDay(time, pendingTriggerTime);
                if (due
                        && diff > ScheduledTaskConstants.EIGHT_HOURS_MS) {
                    due = false;
                }
                break;
            case ScheduledTaskConstants.TYPE_WEEKLY:
                // Weekly: due in the same week and no more than four days after the stamp.
                due = ScheduledTimeUtil.isSameWeek(time, pendingTriggerTime);
                if (due
                        && diff > ScheduledTaskConstants.FOUR_DAYS_MS) {
                    due = false;
                }
                break;
            case ScheduledTaskConstants.TYPE_MONTHLY:
                // Monthly: due in the same month and no more than a week after the stamp.
                due = ScheduledTimeUtil.isSameMonth(time, pendingTriggerTime);
                if (due && diff > ScheduledTaskConstants.ONE_WEEK_MS) {
                    due = false;
                }
                break;
            default:
                break;
            }
            // The stamp is cleared whether or not the scan is due, so one event with enough
            // battery uses it up.
            pendingTriggerTime = 0;
            if (due) {
                // The retry always runs as TYPE_DAILY after ten seconds, whatever the schedule
                // type.
                scheduleTask(ScheduledTaskConstants.TYPE_DAILY, ScheduledTaskConstants.TEN_SECONDS_MS, false);
            }
        }
    }

    /**
     * 判断电池电量
     * 
     * @return 电量为0或不低于30%时返回true,否则false
     */
    private boolean isBatteryOk() {

        int level = BatteryUtil.getBatteryLevel();
        return level == 0 || level >= ScheduledTaskConstants.MIN_BATTERY_LEVEL;
    }
}
