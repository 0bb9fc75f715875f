package ks.cm.antivirus.defend.scheduledtask;

/**
 * 定时任务常量
 * 
 */
public class ScheduledTaskConstants {
    /**
     * 无定时任务
     */
    public static final byte TYPE_NONE = 0;

    /**
     * 每日定时任务
     */
    public static final byte TYPE_DAILY = 1;

    /**
     * 每周定时任务
     */
    public static final byte TYPE_WEEKLY = 2;

    /**
     * 每月定时任务
     */
    public static final byte TYPE_MONTHLY = 3;

    /**
     * 最小电量
     */
    static final byte MIN_BATTERY_LEVEL = 30;

    /**
     * 重新计算时间的触发事件
     */
    static final byte EVENT_TIME_SET = 0;

    /**
     * 定时器定时任务触发事件
     */
    static final byte EVENT_TIMER_FIRED = 1;

    /**
     * 安全扫描完成后的定时任务触发事件
     */
    static final byte EVENT_SCAN_DONE = 2;

    /**
     * 屏幕变亮或连接电源后，开始扫描前延迟执行的时间
     */
    static final long TEN_SECONDS_MS = 10 * 1000;

    /**
     * 一周的总毫秒数
     */
    static final long ONE_WEEK_MS = 7 * 24 * 3600 * 1000L;

    /**
     * 四天的总毫秒数
     */
    static final long FOUR_DAYS_MS = 4 * 24 * 3600 * 1000L;

    /**
     * 八小时的总毫秒数
     */
    static final long EIGHT_HOURS_MS = 8 * 3600 * 1000L;

    /**
     * 单次扫描任务开始
     */
    static final int RESULT_OK = 0;

    /**
     * 单次扫描未能启动
     */
    static final int RESULT_ONE = 1;

    /**
     * 单次扫描繁忙，即上一次扫描正在进行中
     */
    static final int RESULT_BUSY = 2;

    /**
     * 单次扫描重试
     */
    static final int RESULT_RETRY = 3;

    /**
     * 默认的扫描开始的小时
     */
    static final byte DEFAULT_HOUR = 10;
}
