package ks.cm.antivirus.applock.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Blurred copy of an app icon for the lock screen background.
 */
class BlurUtil {

    /**
     * Draws the drawable into a size x size bitmap and blurs it with a box blur of the given
     * radius, run three times (close to a gaussian blur). The caller owns the returned bitmap.
     */
    static Bitmap blur(Drawable drawable, int radius, int size) {
        if (size <= 0) {
            size = 1;
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[size * size];
        bitmap.getPixels(pixels, 0, size, 0, 0, size, size);
        int r = Math.min(radius, size - 1);
        int[] temp = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, size, r, true);
            boxBlur(temp, pixels, size, r, false);
        }
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }

    /**
     * One box blur pass along rows (horizontal) or columns, reading src and writing dst, with the
     * edge pixels repeated past the border.
     */
    private static void boxBlur(int[] src, int[] dst, int size, int r, boolean horizontal) {
        int window = 2 * r + 1;
        for (int line = 0; line < size; line++) {
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[index(line, clamp(i, size), size, horizontal)];
                a += p >>> 24;
                red += (p >> 16) & 0xFF;
                green += (p >> 8) & 0xFF;
                blue += p & 0xFF;
            }
            for (int i = 0; i < size; i++) {
                dst[index(line, i, size, horizontal)] = ((a / window) << 24) | ((red / window) << 16)
                        | ((green / window) << 8) | (blue / window);
                int out = src[index(line, clamp(i - r, size), size, horizontal)];
                int in = src[index(line, clamp(i + r + 1, size), size, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                green += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                blue += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    private static int clamp(int i, int size) {
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }

    private static int index(int line, int i, int size, boolean horizontal) {
        return horizontal ? line * size + i : i * size + line;
    }
}
