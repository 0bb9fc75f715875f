package ks.cm.antivirus.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Icons for list rows. A cached icon is returned at once; otherwise the loader runs on a worker
 * thread and DrawableHandler puts its icon into the row (if the row still shows the same item, by
 * its tag) and into the cache, held softly.
 */
public class GetDrawable {
    private static GetDrawable sInstance;

    final Map<String, SoftReference<Drawable>> drawableCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Context context;

    public static GetDrawable getInstance() {
        return getInstance(null);
    }

    public static synchronized GetDrawable getInstance(Context context) {
        if (sInstance == null) {
            Context c = context != null ? context.getApplicationContext() : MobileDubaApplication.getInstance();
            sInstance = new GetDrawable(c != null ? c : context);
        }
        return sInstance;
    }

    private GetDrawable(Context context) {
        this.context = context;
    }

    private Drawable cached(String key) {
        SoftReference<Drawable> ref = drawableCache.get(key);
        Drawable d = ref == null ? null : ref.get();
        if (ref != null && d == null) {
            drawableCache.remove(key);
        }
        return d;
    }

    /**
     * The cached icon of the APK at path, or null while the loader fetches it for the view.
     */
    public Drawable loadDrawable(String path, ImageView view, GetDrawableRunnable loader) {
        if (path == null) {
            return null;
        }
        Drawable d = cached(path);
        if (d != null) {
            if (view != null) {
                view.setTag(path);
            }
            return d;
        }
        if (view != null) {
            view.setTag(path);
        }
        if (loader != null && context != null) {
            loader.setContext(context);
            loader.setApkPath(path);
            loader.setHandler(new DrawableHandler(this, view, path));
            executor.execute(loader);
        }
        return null;
    }

    public Drawable load(String key, ImageView view, GetDrawableRunnable loader) {
        return loadDrawable(key, view, loader);
    }

    public Drawable loadIcon(String path, ImageView view, GetDrawableRunnable loader) {
        return loadDrawable(path, view, loader);
    }

    /** The icon of an installed package, loaded at once; null when it is not installed. */
    public Drawable loadIcon(String packageName, int flags) {
        if (packageName == null || context == null) {
            return null;
        }
        Drawable d = cached(packageName);
        if (d != null) {
            return d;
        }
        try {
            d = context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (d != null) {
            drawableCache.put(packageName, new SoftReference<Drawable>(d));
        }
        return d;
    }
}
