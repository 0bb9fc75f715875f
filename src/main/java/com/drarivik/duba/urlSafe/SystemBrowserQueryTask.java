/*
 * Runnable posted on the scanner's system-browser thread that scans the history at BrowserUtils'
 * history URI as AndroidBrowser; an exception becomes an AndroidBrowser onError instead of
 * propagating out of run.
 */
package com.drarivik.duba.urlSafe;

import com.drarivik.duba.urlSafe.IRiskyUrlQueryMgr.QueryCompleteCallback;
import ks.cm.antivirus.common.utils.BrowserUtils;

class SystemBrowserQueryTask implements Runnable {
      final RiskyUrlHistoryScannerImpl scanner;
      final QueryCompleteCallback callback;

      SystemBrowserQueryTask(RiskyUrlHistoryScannerImpl target,
         QueryCompleteCallback callback) {
          this.scanner = target;
          this.callback = callback;
      }

      @Override
      public void run() {
        try {
          scanner.queryHistory(BrowserUtils.getHistoryUri(), BrowserType.AndroidBrowser, callback);
        } catch (Exception e) {
          callback.onError(BrowserType.AndroidBrowser, e);
        }
      }
   }
