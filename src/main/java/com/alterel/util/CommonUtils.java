/*
 * Static helpers for screen state, the app data directory, time and date labels, composed
 * drawables and a day count. The drawable builders take resources from AppHolder's context and
 * paint onto new ARGB_8888 bitmaps. The time and date formatters fall back to fixed zero strings
 * rather than throwing.
 */
package com.alterel.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;
import android.text.TextUtils;

import com.alterel.common.AppInfoUtil;
import com.keniu.security.AppHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CommonUtils {
    public static final String DATA_DIR_PREFIX = "/data/data/";
    public static final String DATE_FORMAT = "MM/dd";
    public static final String EMPTY_DATE = "00/00";
    public static final String EMPTY_TIME = "00:00";
    private static final long ONE_DAY_MILLIS = 86400000;
    public static final String TIME_FORMAT = "HH:mm";

    public static boolean isScreenOn2(Context context) {
        // Passes the result of PowerManager.isScreenOn straight back, using the power system
        // service.
        return ((PowerManager) context.getSystemService("power")).isScreenOn();
    }

    public static File getAppDataDir(Context context) {
        File filesDir = context.getFilesDir();
        // Takes the parent of the files directory as the data directory; if getFilesDir returns
        // null, it builds /data/data/<package>/ from the package name instead.
        return filesDir != null ? filesDir.getParentFile() : new File("/data/data/" + context.getPackageName() + File.separator);
    }

    public static String formatTime(long startTime) {
        // Non-positive times skip formatting and return 00:00, and a formatting exception is
        // printed and also yields 00:00. A new SimpleDateFormat in the default zone is made on
        // each call.
        String result = EMPTY_TIME;
        if (startTime > 0) {
            try {
                return new SimpleDateFormat(TIME_FORMAT).format(new Date(startTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String formatDate(long startTime) {
        // Same fallback rules as formatTime but gives month/day, so 0 or a negative time returns
        // 00/00.
        String result = EMPTY_DATE;
        if (startTime > 0) {
            try {
                return new SimpleDateFormat(DATE_FORMAT).format(new Date(startTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Paints the iconType drawable over an opType by sysType bitmap, then centers the s4 drawable,
     * sized s2 by s3, on top. Each offset is half the spare space: a 96 by 96 bitmap with a 48 by
     * 48 inner drawable gives off_x = off_y = 24.
     */
    private static Drawable createIconDrawable(int iconType, int opType, int sysType, int s2, int s3, int s4) {
        Resources mResources = AppHolder.getInstance().getContext().getResources();
        Drawable bgDrawable = mResources.getDrawable(iconType);
        Drawable iconDrawable = mResources.getDrawable(s4);
        Bitmap bitMap = Bitmap.createBitmap(opType, sysType, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitMap);
        bgDrawable.setBounds(0, 0, opType, sysType);
        bgDrawable.draw(canvas);
        int off_x = (opType - s2) / 2;
        int off_y = (sysType - s3) / 2;
        iconDrawable.setBounds(off_x, off_y, off_x + s2, off_y + s3);
        iconDrawable.draw(canvas);
        return new BitmapDrawable(mResources, bitMap);
    }

    private static Drawable createCircleDrawable(String appPkg, int ringType, int maskSize, int iconSize, int ringSize) {
        Resources mResources = AppHolder.getInstance().getContext().getResources();
        // Returns null for an empty package, for an icon that is not a BitmapDrawable, or for one
        // without a bitmap.
        if (TextUtils.isEmpty(appPkg)) {
            return null;
        }
        Drawable appIcon = AppInfoUtil.getAppIcon(AppHolder.getInstance().getContext(), appPkg);
        BitmapDrawable bd;
        if (appIcon instanceof BitmapDrawable) {
            bd = (BitmapDrawable) appIcon;
        } else {
            bd = null;
        }
        if (bd == null) {
            return null;
        }
        Bitmap bitmap = bd.getBitmap();
        if (bitmap == null) {
            return null;
        }
        Path path = new Path();
        // The clip circle is centered in a maskSize square, with radius maskSize/2 minus toPx(5)
        // plus 1, so the icon stops short of the bitmap edge.
        path.addCircle(((float) maskSize) / 2.0f, ((float) maskSize) / 2.0f, (((float) maskSize) / 2.0f) - DisplayUtils.toPx(5.0f) + 1.0f, Path.Direction.CW);
        Bitmap mergeBitmap = Bitmap.createBitmap(maskSize, iconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mergeBitmap);
        canvas.save();
        canvas.clipPath(path);
        RectF rect = new RectF();
        // The icon is scaled into a ringSize square inset by half the spare width on both axes:
        // maskSize 100 and ringSize 80 give the rectangle 10 to 90.
        int padding = (maskSize - ringSize) / 2;
        rect.left = (float) padding;
        rect.top = (float) padding;
        rect.right = rect.left + ((float) ringSize);
        rect.bottom = rect.top + ((float) ringSize);
        canvas.drawBitmap(bitmap, null, rect, null);
        // Restoring before the ring is drawn lifts the circular clip, so the ring covers the full
        // bitmap bounds.
        canvas.restore();
        Drawable ringDrawable = mResources.getDrawable(ringType);
        ringDrawable.setBounds(0, 0, maskSize, iconSize);
        ringDrawable.draw(canvas);
        return new BitmapDrawable(mResources, mergeBitmap);
    }

    public static Drawable getScaledDrawable(int resId) {
        Drawable ret = AppHolder.getInstance().getContext().getResources().getDrawable(resId);
        // Bounds are set to a toPx(40) square whatever the drawable's intrinsic size.
        int normalSize = DisplayUtils.toPx(40.0f);
        ret.setBounds(0, 0, normalSize, normalSize);
        return ret;
    }

    /**
     * The hour of day is read in GMT-03:00 rather than the device zone. Hours 8
     * through 23 count as daytime and 0 through 7 do not.
     */
    public static boolean isDaytime(long time) {
        boolean result = false;
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT-03:00"));
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 8 && hour <= 23) {
            result = true;
        }
        return result;
    }

    public static int getDaysSince2014() {
        // Whole days since a fixed epoch-millisecond constant; integer division truncates, so 2.5
        // days later returns 2, and a clock before the constant gives zero or a negative count.
        return (int) ((System.currentTimeMillis() - 1388505600000L) / ONE_DAY_MILLIS);
    }
}
