package ks.cm.antivirus.defend.browserhistory;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import com.drarivik.duba.urlSafe.BrowserType;

class UrlQueryHandler extends Handler {
	final BrowserHistoryMonitor monitor;

	UrlQueryHandler(BrowserHistoryMonitor monitor, Looper looper) {
		super(looper);
		this.monitor = monitor;
	}

	@Override
	public void handleMessage(Message msg) {
		BrowserType browser = BrowserType.AndroidBrowser;
		// Any other msg.what is dropped
		// without a query.
		switch (msg.what) {
		case AndroidBrowserQueryTask.TYPE_ANDROID_BROWSER:
			browser = BrowserType.AndroidBrowser;
			break;
		case ChromeQueryTask.TYPE_CHROME:
			browser = BrowserType.Chrome;
			break;
		default:
			return;
		}
		// The URLs are checked only while safe browsing (the flag that setSilent keeps) is on; a
		// category warning also shows the first-time toast before querying.
		if (BrowserHistoryObserver.isRiskyUrlEnabled()) {
			if (BrowserHistoryObserver.isAnyWarningEnabled()) {
				monitor.showFirstTimeToast();
			}
			List urls = (List) msg.obj;
			monitor.queryRiskyUrls(urls, browser);
		}

	}
}
