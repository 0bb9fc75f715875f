/*
 * Background producer that keeps a ring of up to poolSize resized app icons for a consumer calling
 * nextIcon. Both sides lock the loader's observerLock: run adds icons while fewer than poolSize
 * are unread and waits otherwise, and nextIcon takes one and wakes it. Packages are loaded once at
 * start and cycled, so icons repeat. stopLoading ends the loop, after which the cache is cleared.
 */
package ks.cm.antivirus.scan;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import ks.cm.antivirus.utils.DrawableUtils;

/**
 * 异步加载图标。
 *
 */
class IconPoolThread extends Thread {
	
	final ApkIconLoader loader;
	
	/**
	 * Counts of icons produced and consumed; their difference is the unread count, and each modulo
	 * poolSize gives a ring slot.
	 */
	private int index;
    private int readIndex;
    private SparseArray<Drawable> iconCache = new SparseArray<Drawable>();
    private boolean stopped;

    public IconPoolThread(ApkIconLoader loader) {
    	this.loader = loader;
        setName("ApkIconLoader:ApkIconPool");
    }

    @Override
    public void run() {
        loader.loadPackages();
        while (!stopped) {
            synchronized (loader.observerLock) {
                if (index - readIndex < loader.poolSize) {
                    Drawable icon = null;
                    // With poolSize 10 and count 3, index 4 takes package 4 % 3 = 1 and is stored
                    // in slot 4 % 10 = 4.
                    if (loader.packageInfos != null && loader.count != 0) {
                        // 取出缓存的列表中的一项
                        PackageInfo packageInfo = loader.packageInfos.get(index % loader.count);
                        try {
                            // 这个应用是有可能不存在的，所以要避免使用被飞快删除的应用
                            icon = loader.packageManager.getApplicationIcon(packageInfo.applicationInfo);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }

                    // With no packages or a failed lookup the default icon fills the slot
                    // unscaled.
                    if (icon == null) {
                        icon = loader.defaultIcon;
                    } else {
                        icon = DrawableUtils.resize(icon, loader.iconWidth, loader.iconHeight);
                    }
                    iconCache.put(index++ % loader.poolSize, icon);
                } else {
                    try {
                        loader.observerLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The observer is told again after every pass while at least 5 icons are unread.
                boolean notifyReady = index - readIndex >= 5;
                if (loader.observer != null && notifyReady) {
                    loader.observer.onIconsLoaded();
                }
            }
        }
        clearCache();
    }

    /**
     * 取得下一张图标
     */
    public Drawable nextIcon() {
        synchronized (loader.observerLock) {
            // notifyAll runs on every call, even when nothing is unread, so a producer waiting on
            // a full ring wakes up.
            try {
                if (index > readIndex) {
                    return iconCache.get(readIndex++ % loader.poolSize);
                }
            } finally {
                loader.observerLock.notifyAll();
            }
            return loader.defaultIcon;
        }
    }

    /**
     * 停止线程
     */
    public void stopLoading() {
        stopped = true;
        try {
            nextIcon(); // to avoid dead lock
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearCache() {
        iconCache.clear();
        iconCache = null;
    }
}
