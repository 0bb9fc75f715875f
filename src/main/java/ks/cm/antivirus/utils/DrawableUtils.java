package ks.cm.antivirus.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Scales drawables for list icons.
 */
public class DrawableUtils {

    /** The drawable drawn into a bitmap of the given size; the drawable itself when that fails. */
    public static Drawable resize(Drawable drawable, int width, int height) {
        if (drawable == null || width <= 0 || height <= 0) {
            return drawable;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            android.graphics.Rect old = drawable.copyBounds();
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            drawable.setBounds(old);
            return new BitmapDrawable(Resources.getSystem(), bitmap);
        } catch (OutOfMemoryError e) {
            return drawable;
        }
    }
}
