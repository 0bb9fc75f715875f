/*
 * Binder callback for the storage-free request; on completion it calls the owning task's
 * onClearSuccess for its browser type without consulting packageName or succeeded.
 */
package com.drarivik.duba.urlSafe;

import android.content.pm.IPackageDataObserver;

class PackageDataObserver extends IPackageDataObserver.Stub {
     final FreeStorageTask task;

     PackageDataObserver(FreeStorageTask task) {
         this.task = task;
     }

     @Override
     public void onRemoveCompleted(final String packageName, final boolean succeeded) {
       task.callback.onClearSuccess(task.browserType);
     }
  }
