package ks.cm.antivirus.applock.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import ks.cm.antivirus.applock.util.AppLockPrefs;

/**
 * The main colour of an app icon, used to tint the lock screen behind that app. Colours are
 * stored per package once computed.
 */
class IconColorUtil {
    private static final int SAMPLE_SIZE = 24;
    private static final int DEFAULT_COLOR = 0xFF357CD5;

    /**
     * The stored colour of the package, or the icon's most frequent saturated colour (computed
     * and stored). Icons without such colour give the default blue.
     */
    static int getIconColor(String packageName, Drawable icon) {
        if (packageName != null) {
            int stored = AppLockPrefs.getInstance().getAppCounter(packageName);
            if (stored != 0) {
                return stored;
            }
        }
        int color = computeMainColor(icon);
        if (packageName != null) {
            AppLockPrefs.getInstance().setAppCounter(packageName, color);
        }
        return color;
    }

    /**
     * The same hue at 70% of its brightness, fully opaque.
     */
    static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.7f;
        return Color.HSVToColor(0xFF, hsv);
    }

    private static int computeMainColor(Drawable icon) {
        if (icon == null) {
            return DEFAULT_COLOR;
        }
        Bitmap sample = Bitmap.createBitmap(SAMPLE_SIZE, SAMPLE_SIZE, Bitmap.Config.ARGB_8888);
        try {
            if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null) {
                Bitmap src = ((BitmapDrawable) icon).getBitmap();
                new Canvas(sample).drawBitmap(Bitmap.createScaledBitmap(src, SAMPLE_SIZE, SAMPLE_SIZE, true), 0, 0, null);
            } else {
                Canvas canvas = new Canvas(sample);
                icon.setBounds(0, 0, SAMPLE_SIZE, SAMPLE_SIZE);
                icon.draw(canvas);
            }
            // Colours are counted in 12 hue buckets, weighted by saturation; the bucket with the
            // largest weight gives the average of its pixels.
            float[] weight = new float[12];
            long[] red = new long[12];
            long[] green = new long[12];
            long[] blue = new long[12];
            int[] count = new int[12];
            float[] hsv = new float[3];
            for (int y = 0; y < SAMPLE_SIZE; y++) {
                for (int x = 0; x < SAMPLE_SIZE; x++) {
                    int pixel = sample.getPixel(x, y);
                    if (Color.alpha(pixel) < 128) {
                        continue;
                    }
                    Color.colorToHSV(pixel, hsv);
                    if (hsv[1] < 0.25f || hsv[2] < 0.2f) {
                        continue;
                    }
                    int bucket = Math.min(11, (int) (hsv[0] / 30f));
                    weight[bucket] += hsv[1];
                    red[bucket] += Color.red(pixel);
                    green[bucket] += Color.green(pixel);
                    blue[bucket] += Color.blue(pixel);
                    count[bucket]++;
                }
            }
            int best = -1;
            for (int i = 0; i < 12; i++) {
                if (count[i] > 0 && (best < 0 || weight[i] > weight[best])) {
                    best = i;
                }
            }
            if (best < 0) {
                return DEFAULT_COLOR;
            }
            return Color.rgb((int) (red[best] / count[best]), (int) (green[best] / count[best]),
                    (int) (blue[best] / count[best]));
        } finally {
            sample.recycle();
        }
    }
}
