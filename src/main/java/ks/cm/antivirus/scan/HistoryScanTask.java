package ks.cm.antivirus.scan;

import android.os.AsyncTask;

import com.drarivik.duba.urlSafe.BrowserType;
import com.drarivik.duba.urlSafe.IRiskyUrlHistoryScanner;
import com.drarivik.duba.urlSafe.UrlCount;

import ks.cm.antivirus.common.utils.BrowserUtils;

/**
 * Reads the risky URL counts of the installed browsers off the UI thread and hands them to the
 * screen.
 */
class HistoryScanTask extends AsyncTask<Void, Void, UrlCount> {

    final RiskyUrlScanActivity activity;

    HistoryScanTask(RiskyUrlScanActivity activity) {
        this.activity = activity;
    }

    @Override
    protected UrlCount doInBackground(Void... params) {
        IRiskyUrlHistoryScanner scanner = activity.historyScanner;
        if (scanner == null) {
            return null;
        }
        try {
            return scanner.getUrlCounts(BrowserType.fromNameList(BrowserUtils.getInstalledBrowsers()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(UrlCount urlCount) {
        if (!activity.isFinishing()) {
            activity.onHistoryScanned(urlCount);
        }
    }
}
