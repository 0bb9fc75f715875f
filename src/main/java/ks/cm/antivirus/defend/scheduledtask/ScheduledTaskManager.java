/*
 * Singleton that keeps one wall-clock alarm armed for the next scheduled scan and turns its
 * broadcast into scan work. start computes the next trigger from the stored schedule type and the
 * fixed hour, weekday and day of month, then sets an RTC alarm whose broadcast reaches
 * TimerReceiver, which queues a scan with UpdateTimeRecord and rearms the alarm. schedule and
 * onSchedulerTick hand events to UpdateTimeRecord directly. The receiver is registered once on the
 * application context and is not unregistered in this class; stop only cancels the pending alarm.
 */
package ks.cm.antivirus.defend.scheduledtask;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * 定时任务
 * 
 * 
 */
public class ScheduledTaskManager {

    /**
     * 单例对象
     */
    private static ScheduledTaskManager instance = null;

    /**
     * 注册的广播标识
     */
    final private String action = "com.drarivik.scheduledtask.timer";

    /**
     * 注册的广播变量
     */
    private IntentFilter intentFilter = null;

    /**
     * PendingIntent
     */
    private PendingIntent pendingIntent = null;

    /**
     * 时间管理器
     */
    private AlarmManager alarmManager = null;

    /**
     * 自定义的接受广播消息的类
     */
    private BroadcastReceiver ksReceiver = new TimerReceiver(this);

    /**
     * 默认扫描时间为上午10点
     */
    private int hour = 10;
    /**
     * Neither field is changed in this class, so weekly triggers always use day 1 and monthly
     * triggers the 1st.
     */
    private int dayOfWeek = 1;
    private int dayOfMonth = 1;

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */
    public static synchronized ScheduledTaskManager getInstance() {

        if (null == instance) {
            instance = new ScheduledTaskManager();
        }

        return instance;
    }

    private ScheduledTaskManager() {
    }

    /**
     * 扫描安全扫描任务
     *
     * @param aDelayTime 延迟时间(毫秒)
     */
    public void schedule(final long aDelayTime, final boolean force_time) {

        // With force_time, an already recorded time from any scan skips the request; runTask
        // repeats this check when the task finally runs.
        if (force_time && ScheduledTimeUtil.hasScheduledTask()) {
            return;
        }
        // The event code goes where scheduleTask expects a scan type: EVENT_SCAN_DONE is 2, the
        // same value as TYPE_WEEKLY, so it runs and is recorded as that type.
        UpdateTimeRecord.getInstance().scheduleTask(
                ScheduledTaskConstants.EVENT_SCAN_DONE, aDelayTime, force_time);
    }

    /**
     * 重新进行时间计算
     */
    void onSchedulerTick() {

        // EVENT_TIME_SET is 0, which UpdateTimeRecord handles as TYPE_NONE and records in
        // lastFullScanTime on success.
        UpdateTimeRecord.getInstance().scheduleTask(
                ScheduledTaskConstants.EVENT_TIME_SET, 0, false);
    }

    /**
     * 注册定时任务
     */
    public void start() {

        scheduleAlarm();
    }

    /**
     * 取消定时任务
     */
    public void stop() {

        cancelAlarm();
    }

    /**
     * 注册广播接收
     *
     * @param aContext 上下文
     * @return true成功；false失败
     */
    private boolean registerReceiver(final Context aContext) {

        if (null == aContext) {
            return false;
        }

        if (null == intentFilter) {
            intentFilter = new IntentFilter();

            intentFilter.addAction(action);
            // A non-null intentFilter marks the receiver as registered, so later scheduleAlarm
            // calls do not register it a second time.
            aContext.registerReceiver(ksReceiver, intentFilter);
        }

        return true;
    }

    /**
     * 注册定时时钟
     *
     * @return true成功；false失败
     */
    synchronized boolean scheduleAlarm() {

        final Context context = MobileDubaApplication.getInstance()
                .getApplicationContext();
        if (null == context) {
            return false;
        }

        if (null == alarmManager) {
            alarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            if (null == alarmManager) {
                return false;
            }
        }

        registerReceiver(context);

        // 先暂停定时时钟
        cancelAlarm();

        // 计算下一次扫描的时间
        final long time = computeNextTriggerTime();
        // The earlier alarm is cancelled first, so this manager holds at most one pending alarm; a
        // time of 0, meaning no schedule type or no future trigger, leaves none armed.
        if (0 == time) {
            return false;
        }

        // 创建一个PendingIntent对象
        final Intent intent = new Intent();
        intent.setAction(action);
        // Request code 0 with the same action yields the same broadcast PendingIntent each time,
        // which cancelAlarm can later match.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // RTC does not wake the device; the broadcast is delivered once the device is awake again.
        alarmManager.set(AlarmManager.RTC, time, pendingIntent);

        return true;
    }

    /**
     * 取消定时时钟
     *
     * @return true成功；false失败
     */
    private synchronized boolean cancelAlarm() {

        if (null == pendingIntent || null == alarmManager) {
            return false;
        }

        alarmManager.cancel(pendingIntent);
        pendingIntent = null;

        return true;
    }

    /**
     * 计算下一次触发时间
     * 
     * @return 下一次扫描的时间
     */
    private long computeNextTriggerTime() {

        long time = 0;
        switch (ScheduledTimeUtil.getScheduleType()) {
            case ScheduledTaskConstants.TYPE_DAILY:
                time = ScheduledTimeUtil.getNextDailyTime(hour);
                break;
            case ScheduledTaskConstants.TYPE_WEEKLY:
                time = ScheduledTimeUtil.getNextWeeklyTime(dayOfWeek, hour);
                break;
            case ScheduledTaskConstants.TYPE_MONTHLY:
                time = ScheduledTimeUtil.getNextMonthlyTime(dayOfMonth, hour);
                break;
            // TYPE_NONE and unknown types leave time at 0, which keeps the alarm off.
            default:
                break;
        }

        return time;
    }
}
