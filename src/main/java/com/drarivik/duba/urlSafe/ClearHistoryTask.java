/*
 * Runnable run on one of the scanner's worker threads that clears the given browser's history.
 * Types that include the system browser then kill its processes and free storage, and success is
 * reported later by the storage observer. Other types report success right away, and any exception
 * reports failure.
 */
package com.drarivik.duba.urlSafe;

import com.drarivik.duba.urlSafe.IRiskyUrlHistoryScanner.ClearHistoryCallback;

class ClearHistoryTask implements Runnable {
     final RiskyUrlHistoryScannerImpl scanner;
     final BrowserType browserType;
     final ClearHistoryCallback callback;

     ClearHistoryTask(RiskyUrlHistoryScannerImpl target, BrowserType browserType, 
    		 ClearHistoryCallback callback) {
         this.scanner = target;
         this.browserType = browserType;
         this.callback = callback;
     }

     @Override
     public void run() {
       try {
         scanner.clearBrowsingHistory(browserType, callback);

         if (browserType.includesAndroidBrowser()) {
           scanner.killBrowserProcesses(browserType);
           scanner.freeStorageForBrowser(browserType, callback);
         } else {
           callback.onClearSuccess(browserType);
         }

       } catch (Exception e) {
         callback.onClearFailed(e);
       }
     }
  }
