package ks.cm.antivirus.applock.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads app icons on one background thread and keeps them by item key. Results are delivered on
 * the main thread; a key already being loaded is not queued twice.
 */
class IconLoader {

    /**
     * Called on the main thread with the key passed to loadIconAsync and the loaded icon.
     */
    interface OnImageLoaderListener {
        void onImageLoaded(String key, Drawable icon);
    }

    private final PackageManager packageManager;
    private final HashMap<String, Drawable> cache = new HashMap<String, Drawable>();
    private final HashSet<String> pending = new HashSet<String>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    IconLoader(Context context) {
        packageManager = context.getPackageManager();
    }

    /**
     * Returns the icon loaded earlier for key, or null when none is cached.
     */
    synchronized Drawable getCachedDrawable(String key) {
        return key == null ? null : cache.get(key);
    }

    void loadIconAsync(final AppInfoItem item, final String key, final OnImageLoaderListener listener) {
        if (item == null || key == null) {
            return;
        }
        synchronized (this) {
            if (executor.isShutdown() || pending.contains(key)) {
                return;
            }
            pending.add(key);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Drawable icon = item.loadIcon(packageManager);
                synchronized (IconLoader.this) {
                    pending.remove(key);
                    if (icon != null) {
                        cache.put(key, icon);
                    }
                }
                if (icon != null && listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onImageLoaded(key, icon);
                        }
                    });
                }
            }
        });
    }

    /**
     * Stops loading and drops the cached icons.
     */
    synchronized void shutdown() {
        executor.shutdownNow();
        cache.clear();
        pending.clear();
    }
}
