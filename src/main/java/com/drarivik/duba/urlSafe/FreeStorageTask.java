package com.drarivik.duba.urlSafe;

import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

import com.drarivik.duba.urlSafe.IRiskyUrlHistoryScanner.ClearHistoryCallback;

/**
 * Asks PackageManager to free storage; success is reported only when the observer is called back,
 * failure when the call cannot be made.
 */
class FreeStorageTask implements Runnable {
     final RiskyUrlHistoryScannerImpl scanner;
     final ClearHistoryCallback callback;
     final BrowserType browserType;

     FreeStorageTask(RiskyUrlHistoryScannerImpl target, ClearHistoryCallback callback, 
    		 BrowserType browserType) {
         this.scanner = target;
         this.callback = callback;
         this.browserType = browserType;
     }

     @Override
     public void run() {
       try {
         PackageManager pm = scanner.context.getPackageManager();
         try {
           // request nearly the whole data partition so the system clears app caches
           Method success = pm.getClass().getMethod("freeStorageAndNotify",
               new Class[] { Long.TYPE, IPackageDataObserver.class });
           success.invoke(
               pm,
               new Object[] { RiskyUrlHistoryScannerImpl.getDataPartitionSize() - 1,
                   new PackageDataObserver(this) });
         } catch (Exception e) {
           e.printStackTrace();
           callback.onClearFailed(e);
         }

       } catch (Exception e) {
         e.printStackTrace();
         callback.onClearFailed(e);
       }
     }
     
 }
