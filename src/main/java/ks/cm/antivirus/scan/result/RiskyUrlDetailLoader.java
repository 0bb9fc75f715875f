/*
 * Background thread that fetches the risky URL history for the installed browsers, groups the
 * entries by page type and sends the combined list to the activity's handler as message 1.
 * XXX_PAGE, medical and financial entries are kept only when their GlobalPref switch is on;
 * entries of any other page type are kept only when their fishType is risky. The finally block
 * sends the list even after an early return or an exception, so the handler then gets an empty or
 * partial list.
 */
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
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * <strong>Async. background loader for displaying risky url history
 * list.</strong>
 * 
 */
class RiskyUrlDetailLoader extends Thread {
	final RiskyUrlDetailActivity activity;

	
	RiskyUrlDetailLoader(RiskyUrlDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		// Created before the try so the finally block always has a non-null list to send.
		List urlResults = new ArrayList();
		try {
			IRiskyUrlHistoryScanner riskyUrlManager = RiskyUrlHistoryScannerImpl
					.getInstance(MobileDubaApplication.getInstance()
							.getApplicationContext());
			if (riskyUrlManager == null) {
				Log.e(RiskyUrlDetailActivity.TAG, "riskyUrlMgr is null");
				return;
			}
			final List<UrlInfo> urlResultList = riskyUrlManager
					.getRiskyUrls(BrowserType.fromNameList(BrowserUtils.getInstalledBrowsers()));
			if (urlResultList == null) {
				Log.e(RiskyUrlDetailActivity.TAG,
						"getScannedResultForRiskyUrlList returns null");
				return;
			}
			ArrayList xxxPageList = new ArrayList();
			ArrayList medicalList = new ArrayList();
			ArrayList riskyPageList = new ArrayList();
			ArrayList financialList = new ArrayList();
			// The three switches are read once per load, before the loop.
			boolean xxx_page_enabled = GlobalPref.getInstance().isXxxPageEnabled();
			boolean medical_enabled = GlobalPref.getInstance().isMedicalEnabled();
			boolean financial_enabled = GlobalPref.getInstance().isFinancialEnabled();
			// Each entry lands in at most one bucket, and page type wins over risk: a risky
			// MEDICAL entry goes to medicalList, not riskyPageList.
			for (UrlInfo urlInfo : urlResultList) {
				if (null == urlInfo)
					continue;

				if (urlInfo.urlType == PageType.XXX_PAGE) {
					xxxPageList.add(urlInfo);
				} else if (urlInfo.urlType == PageType.MEDICAL) {
					medicalList.add(urlInfo);
				} else if (urlInfo.urlType == PageType.FINANCIAL) {
					financialList.add(urlInfo);
				} else if (urlInfo.fishType.isRisky()) {
					riskyPageList.add(urlInfo);
				}
			}
			// Output order is XXX_PAGE, medical, risky, financial; for example one entry of each
			// with all switches on gives those four in that order, and with medical off gives
			// XXX_PAGE, risky, financial.
			if(xxx_page_enabled) urlResults.addAll(xxxPageList);
			if(medical_enabled) urlResults.addAll(medicalList);
			urlResults.addAll(riskyPageList);
			if(financial_enabled) urlResults.addAll(financialList);
		} catch (Exception e) {
			Log.e(RiskyUrlDetailActivity.TAG,
					"Exception: " + e.getMessage());
		} finally {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = urlResults;
			activity.handler.sendMessage(msg);
		}
	}
}
