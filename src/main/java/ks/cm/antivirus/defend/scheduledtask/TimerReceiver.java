/*
 * Receives the scheduler's alarm broadcast. On the matching action it queues an immediate scan
 * with UpdateTimeRecord, whose event value 1 runs as TYPE_DAILY, and asks the manager to compute
 * and arm the next alarm; null intents and other actions are ignored.
 */
package ks.cm.antivirus.defend.scheduledtask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收任务触发广播类
 *
 */
class TimerReceiver extends BroadcastReceiver {

    final ScheduledTaskManager manager;

    TimerReceiver(final ScheduledTaskManager manager) {
        super();

        this.manager = manager;
    }

    @Override
    public void onReceive(final Context aContext, final Intent aIntent) {
        if (null != aIntent) {
            if ("com.drarivik.scheduledtask.timer".equals(aIntent.getAction())) {
                // 需要扫描了
                UpdateTimeRecord.getInstance().scheduleTask(
                        ScheduledTaskConstants.EVENT_TIMER_FIRED, 0, false);

                // 计算下一次扫描时间
                manager.scheduleAlarm();
            }
        }
    }
}
