package ks.cm.antivirus.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * The scaled bitmaps of the main screen's dial and button, shared by the views under a key. A
 * key is registered with a request; the bitmap is decoded on the first get and again when it was
 * recycled or the request changed.
 */
public class BitmapCache {
    private static BitmapCache sInstance;

    private final Resources resources;
    private final HashMap<String, BitmapRequest> requests = new HashMap<String, BitmapRequest>();
    private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    public static synchronized BitmapCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BitmapCache(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    private BitmapCache(Context context) {
        this.resources = context.getResources();
    }

    /** Registers (or replaces) the request of a key; a changed request drops the old bitmap. */
    public synchronized void put(String key, BitmapRequest request) {
        BitmapRequest old = requests.put(key, request);
        if (old != null && (old.resId != request.resId || old.width != request.width || old.height != request.height)) {
            bitmaps.remove(key);
        }
    }

    public void addBitmap(String key, BitmapRequest request) {
        put(key, request);
    }

    /** The bitmap of the key; null when the key has no request or decoding fails. */
    public synchronized Bitmap get(String key) {
        Bitmap bitmap = bitmaps.get(key);
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        BitmapRequest request = requests.get(key);
        if (request == null) {
            return null;
        }
        bitmap = decode(request);
        if (bitmap != null) {
            bitmaps.put(key, bitmap);
        }
        return bitmap;
    }

    public Bitmap getBitmap(String key) {
        return get(key);
    }

    public synchronized void clear() {
        bitmaps.clear();
    }

    private Bitmap decode(BitmapRequest request) {
        try {
            Bitmap source = BitmapFactory.decodeResource(resources, request.resId);
            if (source == null) {
                return null;
            }
            if (request.width <= 0 || request.height <= 0
                    || (source.getWidth() == request.width && source.getHeight() == request.height)) {
                return source;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(source, request.width, request.height, true);
            if (scaled != source) {
                source.recycle();
            }
            return scaled;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
