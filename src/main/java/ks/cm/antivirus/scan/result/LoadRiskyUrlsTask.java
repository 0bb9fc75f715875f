package ks.cm.antivirus.scan.result;

import android.os.Message;
import android.util.Log;

import com.drarivik.duba.urlSafe.BrowserType;
import com.drarivik.duba.urlSafe.IRiskyUrlHistoryScanner;
import com.drarivik.duba.urlSafe.PageType;
import com.drarivik.duba.urlSafe.RiskyUrlHistoryScannerImpl;
import com.drarivik.duba.urlSafe.UrlInfo;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.common.utils.BrowserUtils;
import ks.cm.antivirus.scan.result.v2.model.RiskyUrlType;

/**
 * Reads the risky sites of the activity's category from the browser history off the UI thread and
 * posts them to its handler (message 1), an empty list when nothing could be read.
 */
class LoadRiskyUrlsTask extends Thread {

    final RiskyUrlDetailActivity2 activity;

    LoadRiskyUrlsTask(RiskyUrlDetailActivity2 activity) {
        this.activity = activity;
    }

    private static PageType pageTypeOf(RiskyUrlType type) {
        switch (type) {
            case FINANCIAL:
                return PageType.FINANCIAL;
            case MEDICAL:
                return PageType.MEDICAL;
            default:
                return PageType.XXX_PAGE;
        }
    }

    @Override
    public void run() {
        ArrayList<UrlInfo> urls = new ArrayList<UrlInfo>();
        try {
            IRiskyUrlHistoryScanner scanner = RiskyUrlHistoryScannerImpl.getInstance(activity.getApplicationContext());
            List<UrlInfo> all = scanner.getRiskyUrls(BrowserType.fromNameList(BrowserUtils.getInstalledBrowsers()));
            PageType wanted = pageTypeOf(activity.riskyUrlType);
            if (all != null) {
                for (UrlInfo info : all) {
                    if (info != null && info.urlType == wanted) {
                        urls.add(info);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(RiskyUrlDetailActivity2.TAG, "load failed: " + e.getMessage());
        } finally {
            Message msg = activity.mHandler.obtainMessage(1, urls);
            activity.mHandler.sendMessage(msg);
        }
    }
}
