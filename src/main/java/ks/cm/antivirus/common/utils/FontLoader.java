package ks.cm.antivirus.common.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Loads font files from the assets once per process. A font that is not there gives null, and the
 * callers then keep the view's own typeface.
 */
public class FontLoader {
    private static final String FONT_DIR = "fonts/";
    private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

    public static Typeface loadTypeface(Context context, String fontName) {
        if (context == null || TextUtils.isEmpty(fontName)) {
            return null;
        }
        synchronized (cache) {
            if (cache.containsKey(fontName)) {
                return cache.get(fontName);
            }
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), FONT_DIR + fontName);
            } catch (RuntimeException e) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), fontName);
                } catch (RuntimeException e2) {
                    typeface = null;
                }
            }
            cache.put(fontName, typeface);
            return typeface;
        }
    }

    public static Typeface loadFont(Context context, String fontName) {
        return loadTypeface(context, fontName);
    }

    public static Typeface getTypeface(Context context, String fontName) {
        return loadTypeface(context, fontName);
    }

    public static Typeface load(Context context, String fontName) {
        return loadTypeface(context, fontName);
    }
}
