/*
 * Runnable that the scanner posts on its Chrome thread to run one history scan over Chrome's
 * history URI; any exception is reported as a Chrome onError instead of propagating out of run.
 */
package com.drarivik.duba.urlSafe;

import com.drarivik.duba.urlSafe.IRiskyUrlQueryMgr.QueryCompleteCallback;
import ks.cm.antivirus.common.utils.BrowserUtils;

class ChromeQueryTask implements Runnable {
     final RiskyUrlHistoryScannerImpl scanner;
     final QueryCompleteCallback callback;

     ChromeQueryTask(RiskyUrlHistoryScannerImpl target,
        QueryCompleteCallback callback) {
         this.scanner = target;
         this.callback = callback;
     }

     @Override
     public void run() {
       try {
         scanner.queryHistory(BrowserUtils.getChromeHistoryUri(), BrowserType.Chrome, callback);
       } catch (Exception e) {
         callback.onError(BrowserType.Chrome, e);
       }
     }
  }
