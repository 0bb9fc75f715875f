package ks.cm.antivirus.common.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the screens show them, in the device's locale.
 */
public class DateFormatter {

    /** The date alone, e.g. "2014-10-21" in the locale's short form. */
    public static String formatDate(long time) {
        return DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(new Date(time));
    }

    /** Date and time to the minute. */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /** An elapsed time given in seconds, as minutes and seconds, e.g. 65 gives "01:05". */
    public static String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * How long ago time was, seen from now ("2 days ago"); "" when time is 0, in the future, or on
     * the same day as now, for which the caller shows "today".
     */
    public static String format(Context context, long time, long now) {
        if (time <= 0 || time > now) {
            return "";
        }
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(now);
        if (a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.DAY_IN_MILLIS).toString();
    }
}
