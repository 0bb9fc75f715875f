/*
 * Package-data observer whose completion callback calls notifyRemoveCompleted on the owning
 * SysCacheCleanTask, ignoring the package name and success flag.
 */
package com.alterel.scanengin.cleantask;

import android.content.pm.IPackageDataObserver;

class CacheRemoveObserver extends IPackageDataObserver.Stub
{
   final SysCacheCleanTask owner;

   public CacheRemoveObserver(SysCacheCleanTask cleantask) {
        owner = cleantask;
    }

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
        owner.notifyRemoveCompleted();
        return;
    }

}
