package ks.cm.antivirus.scan;

import android.util.Log;

import com.drarivik.duba.urlSafe.BrowserType;
import com.drarivik.duba.urlSafe.IRiskyUrlHistoryScanner;
import com.drarivik.duba.urlSafe.IRiskyUrlQueryMgr;
import com.drarivik.duba.urlSafe.RiskyUrlHistoryScannerImpl;
import com.drarivik.duba.urlSafe.UrlCount;
import com.drarivik.duba.urlSafe.UrlInfo;

import java.util.List;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Scans the history of the installed browsers for risky URLs. Each browser that finishes stores
 * the counts in PageShareData and tells the observer, if there is one.
 */
class UrlScanTask implements IRiskyUrlQueryMgr.QueryCompleteCallback {

    private static final String TAG = UrlScanTask.class.getSimpleName();

    /** Told each time a browser's history has been scanned. */
    interface IUpdateObserver {
        void onUpdate();
    }

    private final IUpdateObserver observer;
    private IRiskyUrlHistoryScanner scanner;
    private volatile boolean finished = false;

    UrlScanTask(IUpdateObserver observer) {
        this.observer = observer;
    }

    /**
     * Starts the scan on the scanner's worker threads. The scanner throws when it cannot be
     * created; the caller handles that.
     */
    void scanBrowserHistory() throws java.security.NoSuchAlgorithmException {
        finished = false;
        scanner = RiskyUrlHistoryScannerImpl.getInstance(MobileDubaApplication.getInstance().getApplicationContext());
        scanner.scanHistory(this);
    }

    /** Stops the scan; results that arrive later are dropped. */
    void finishScan() {
        finished = true;
        if (scanner != null) {
            scanner.stopScan();
        }
    }

    @Override
    public void onQueryStarted(BrowserType browser) {
    }

    @Override
    public void onProgress(BrowserType browser, int totalCount) {
    }

    @Override
    public void onComplete(BrowserType browser, List<UrlInfo> results) {
        if (finished || scanner == null) {
            return;
        }
        UrlCount count = scanner.getUrlCounts(browser);
        PageShareData.getInstance().setUrlResult(count, true);
        if (observer != null) {
            observer.onUpdate();
        }
    }

    @Override
    public void onError(BrowserType browser, Exception exception) {
        Log.e(TAG, "url scan failed: " + browser, exception);
        if (!finished && observer != null) {
            observer.onUpdate();
        }
    }
}
