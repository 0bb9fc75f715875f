/*
 * Date helpers for the scan scheduler, working in the device's local time zone through Date
 * getters and Calendar. The getNext*Time methods check their arguments and return the next trigger
 * as epoch milliseconds, or 0 when an argument is out of range or the result is not after now;
 * ScheduledTaskManager reads 0 as no alarm. The isSame* predicates let the scheduler test whether
 * a pending trigger still lies in the current day, week or month, and hasScheduledTask and
 * getScheduleType read the stored schedule state.
 */
package ks.cm.antivirus.defend.scheduledtask;

import java.util.Calendar;
import java.util.Date;

import ks.cm.antivirus.main.GlobalPref;

class ScheduledTimeUtil {

    // 一天的毫秒数
    private static final long ONE_DAY_MS = 24 * 3600 * 1000;
    // 一周的天数
    private static final int DAYS_PER_WEEK = 7;
    // 每月扫描日期的上限
    private static final int DAYS_1STN_MONTH = 28;
    // 一天的小时数
    private static final int HOURS_PER_DAY = 24;

    /**
     * 是否设置了定时任务
     *
     * @return true 表示设置了定时任务；否则false
     */
    static boolean hasScheduledTask() {

        // True once any of the three stored scan times is non-zero; it does not look at the
        // schedule type.
        return (0 != GlobalPref.getInstance().getLastScheduledScanTime()
                || 0 != GlobalPref.getInstance().getLastQuickScanTime()
                || 0 != GlobalPref.getInstance().getLastCustomScanTime());
    }

    /**
     * 获取任务类型
     *
     * @return 任务类型
     */
    static byte getScheduleType() {

        return (byte) GlobalPref.getInstance().getScheduledScanType();
    }

    private static boolean isValidDayOfMonth(final int aDay) {

        // 每月的扫描日期取1~28号
        return !(1 > aDay || DAYS_1STN_MONTH < aDay);
    }

    private static boolean isValidDayOfWeek(final int aDay) {

        return !(1 > aDay || DAYS_PER_WEEK < aDay);
    }

    private static boolean isValidHour(final int aHour) {

        // Valid hours are 0 to 23; 24 and above are rejected.
        return !(0 > aHour || HOURS_PER_DAY <= aHour);
    }

    // 按天来扫描，只需要设置扫描的时间(0~23)，获取扫描的绝对时间(从1970-01-01起经过的毫秒数)
    static long getNextDailyTime(final int aHour) {

        long result = 0;
        if (!isValidHour(aHour)) {
            return result;
        }

        final long time = System.currentTimeMillis();
        final Date date = new Date(time);
        // Today is chosen only while the current local hour is at least two below the target, e.g.
        // target 10: at 8:59 today's 10:00, from 9:00 on tomorrow's; a target of 0 always gives
        // tomorrow.
        final int curHour = date.getHours();
        int diff = 0;

        // 提前1个小时扫描
        if (curHour < (aHour - 1)) {
            // 今天的时间
            diff = 0;
        } else {
            // 明天的时间
            diff = 1;
        }

        result = computeTime(date, time, diff, aHour);

        return result;
    }

    // 按周来扫描，需要设置星期(1~7)和扫描的时间(0~23)，获取扫描的绝对时间(从1970-01-01起经过的毫秒数)
    static long getNextWeeklyTime(final int aDay, final int aHour) {

        long result = 0;
        if (!isValidDayOfWeek(aDay) || !isValidHour(aHour)) {
            return result;
        }

        final long time = System.currentTimeMillis();
        final Date date = new Date(time);
        // getDay is 0 for Sunday to 6 for Saturday, so with aDay 1 to 7 diff starts between 2 and
        // 14 and is folded to 1 to 7, e.g. Wednesday (3) with aDay 1 gives 7 - 3 + 1 = 5, the next
        // Monday, and aDay 7 lands on Sunday.
        final int curDay = date.getDay();
        int diff = DAYS_PER_WEEK - curDay + aDay;
        if (0 > diff) {
            return result;
        } else if (DAYS_PER_WEEK < diff) {
            diff -= DAYS_PER_WEEK;
        } else if (DAYS_PER_WEEK == diff) {
            // 提前1个小时扫描
            if (date.getHours() < (aHour - 1)) {
                // A diff of exactly 7 means today is the target weekday; today is kept only under
                // the same early-hour rule as the daily case, otherwise the trigger is a week
                // ahead.
                diff = 0;
            }
        }
        result = computeTime(date, time, diff, aHour);

        return result;
    }

    // 按月来扫描，需要设置日期(1~28)和扫描的小时(0~23)，获取扫描的绝对时间(从1970-01-01起经过的毫秒数)
    static long getNextMonthlyTime(final int aDay, final int aHour) {

        long result = 0;
        if (!isValidDayOfMonth(aDay) || !isValidHour(aHour)) {
            return result;
        }

        final long time = System.currentTimeMillis();
        final Date date = new Date(time);
        // getDate is the day of month, getMonth is 0-based and getYear counts years since 1900,
        // the form setYear takes back.
        final int curDay = date.getDate();
        int curMonth = date.getMonth();
        int curYear = date.getYear();
        boolean nextMonth = false;

        // 提前1个小时扫描
        if (aDay > curDay || (aDay == curDay && date.getHours() < (aHour - 1))) {
            // Example for day 5 at hour 10: on the 5th at 8:30 this month is kept, while at 9:00
            // on the 5th or any time on the 6th the trigger moves to the 5th of next month.
            nextMonth = false;
        } else {
            nextMonth = true;
        }

        if (nextMonth) {
            if (curMonth + 1 > 11) {
                // 跨年时取下一年的一月
                curYear++;
                curMonth = 0;
            } else {
                curMonth++;
            }
        }

        // The day, at most 28, is set before the month, so a current date such as the 31st cannot
        // make setMonth roll over into the month after; milliseconds stay those of the current
        // time.
        date.setDate(aDay);
        date.setYear(curYear);
        date.setMonth(curMonth);
        date.setHours(aHour);
        date.setMinutes(0);
        date.setSeconds(0);
        result = date.getTime();
        // Any result not later than now is returned as 0.
        result = (result > time ? result : 0);

        return result;
    }

    static boolean isSameDay(final long aLhs, final long aRhs) {

        final Date date1 = new Date(aLhs);
        final Date date2 = new Date(aRhs);

        // Compares local calendar year, month and day of both instants; the time of day does not
        // matter.
        return (date1.getYear() == date2.getYear()
                && date1.getMonth() == date2.getMonth() && date1.getDate() == date2
                .getDate());
    }

    /**
     * True for the same WEEK_OF_YEAR in the same year and at most one month apart, or across a
     * December/January boundary in either order. Any other year difference gives false.
     */
    static boolean isSameWeek(final long aLhs, final long aRhs) {

        boolean result = false;
        final Calendar calendarLhs = Calendar.getInstance();
        calendarLhs.setTimeInMillis(aLhs);
        final Calendar calendarRhs = Calendar.getInstance();
        calendarRhs.setTimeInMillis(aRhs);
        final int diffYear = calendarLhs.get((Calendar.YEAR))
                - calendarRhs.get(Calendar.YEAR);
        if (0 == diffYear) {
            // 如果年份相同，则直接比较当前年内的周
            final int diffWeek = calendarLhs.get((Calendar.WEEK_OF_YEAR))
                    - calendarRhs.get(Calendar.WEEK_OF_YEAR);
            final int diffMonth = calendarLhs.get(Calendar.MONTH)
                    - calendarRhs.get(Calendar.MONTH);
            // Late-December days can carry week 1 like early January of the same year; requiring
            // months at most one apart keeps those from matching.
            result = (0 == diffWeek && 1 >= Math.abs(diffMonth));
        } else {
            // 如果年份不同，则判断是否跨年
            int diffWeek = 0;
            // Across the year boundary the week numbers must still agree, e.g. a late-December day
            // counted as week 1 and 2 January in week 1 give true.
            if (1 == diffYear && 0 == calendarLhs.get((Calendar.MONTH))
                    && 11 == calendarRhs.get(Calendar.MONTH)) {
                diffWeek = calendarLhs.get(Calendar.WEEK_OF_YEAR)
                        - calendarRhs.get(Calendar.WEEK_OF_YEAR);
                result = (0 == diffWeek ? true : false);
            } else if (-1 == diffYear && 11 == calendarLhs.get((Calendar.MONTH))
                    && 0 == calendarRhs.get(Calendar.MONTH)) {
                diffWeek = calendarLhs.get(Calendar.WEEK_OF_YEAR)
                        - calendarRhs.get(Calendar.WEEK_OF_YEAR);
                result = (0 == diffWeek ? true : false);
            } else {
                result = false;
            }
        }
        return result;
    }

    static boolean isSameMonth(final long aLhs, final long aRhs) {

        final Date date1 = new Date(aLhs);
        final Date date2 = new Date(aRhs);

        return (date1.getYear() == date2.getYear() && date1.getMonth() == date2
                .getMonth());
    }

    /**
     * 将时间设置为当天的某个小时(0:00~23:00)
     * <p/>
     * 将时间推后到延迟那天的整点时间，继而判断是否大于当前时间
     *
     * @param aDate      时间信息
     * @param aCurrent   当前时间的毫秒数
     * @param aDelayDays 延迟的天数(0表示当天)
     * @param aHour      小时(0~23)
     * @return 延迟aDelayDays天后的当天aHour小时的时间的毫秒数
     */
    private static long computeTime(Date aDate,
            final long aCurrent,
            final int aDelayDays,
            final int aHour) {

        // A negative delay yields 0; the callers here pass delays from 0 to 7.
        if (null == aDate || 0 > aDelayDays) {
            return 0;
        }

        // 推后若干天，再按扫描的小时设置
        long time = aCurrent + aDelayDays * ONE_DAY_MS;
        // With a zero delay the caller's Date is changed in place; otherwise a new Date for the
        // later day is set.
        if (time > aCurrent) {
            aDate = new Date(time);
        }
        // Only hours, minutes and seconds are reset, so the milliseconds of aCurrent carry over
        // into the result.
        aDate.setHours(aHour);
        aDate.setMinutes(0);
        aDate.setSeconds(0);
        time = aDate.getTime();
        // Example: delay 0 with hour 10 at 11:00 gives today's 10:00, which is not after now, so 0
        // is returned.
        time = (time > aCurrent ? time : 0);

        return time;
    }
}
