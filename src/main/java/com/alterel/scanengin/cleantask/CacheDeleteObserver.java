/*
 * Receives cache-deletion results and reports them to the owning SysCacheCleanTask; when enabled
 * is true, onCacheDeleted ignores the deleted list and calls notifyPathDeleted with the path given
 * at construction.
 */
package com.alterel.scanengin.cleantask;

import android.os.IBinder;

import com.drarivik.rt.common.IDelCacheObserver;

import java.util.List;

class CacheDeleteObserver
        implements IDelCacheObserver
{
    final SysCacheCleanTask owner;
    final Boolean enabled;
    final String path;

    public CacheDeleteObserver(SysCacheCleanTask cleantask, Boolean b, String s) {
        owner = cleantask;
        enabled = b;
        path = s;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onCacheDeleted(List<String> list) {
        // enabled is a Boolean that is unboxed here, so it must be non-null when the callback
        // fires.
        if (enabled) {
            owner.notifyPathDeleted(path);
        }
    }
}
