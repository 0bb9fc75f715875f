/*
 * Exposes methods that page JavaScript in a WebView can call (those marked @JavascriptInterface):
 * launch an installed app, open an app described by JSON, start an activity in the host's own
 * package, check whether a package is installed, and open a store URL. The five-argument
 * constructor stores the package name and app name that openInstallApp and go2Google read. The
 * one-argument constructor leaves packageName null, so openInstallApp then does nothing.
 * onClickCmApp parses JSON into a MarketApp, opens it, then sends a click report through a
 * ReportTask.
 */
package com.alterel.ui.app.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alterel.util.DimenUtils;
import com.alterel.common.ReportItem;
import com.alterel.common.ReportRequest;
import com.alterel.common.ReportTask;

import org.json.JSONObject;

public class JsToNativeInterface {

	Context mContext = null;
	private int mFromSource;
	private String packageName;
	private int mCategory;
	private String mAppName;
	
	public JsToNativeInterface(Context context) {
		mContext = context;
	}

	public JsToNativeInterface(Context context, String packageNameStr, int fromSource, int DataReportFm, String appName) {
		mContext = context;
		packageName = packageNameStr;
		mFromSource = fromSource;
		mCategory = DataReportFm;
		mAppName = appName;
	}

	@JavascriptInterface
	public void openInstallApp() {
		// Launches only when a package name was given and that package is installed. The host is
		// then finished, so the cast requires the context to be an Activity.
		if (!TextUtils.isEmpty(packageName) && DimenUtils.isInstalled(mContext, packageName)) {
			DimenUtils.launchApp(mContext, packageName);
			((Activity)mContext).finish();
		}
	}

	@JavascriptInterface
	public boolean onClickCmApp(String jsApp, final int fromSource) {
		if (mContext != null) {
			MarketApp cmApp = null;
			try {
				// A malformed string or a failed parse is caught and printed, leaving cmApp null
				// so the method returns false. A null context also returns false.
				JSONObject jsonApp = new JSONObject(jsApp);
				cmApp = new MarketApp().parse(jsonApp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cmApp != null) {
				MarketViewUtils.openCmApp(mContext, "-100", cmApp, null, true);
				// Uses the fromSource passed by JavaScript, not the mFromSource field, and runs
				// only after the app was opened.
				doBuinessDataClickReport(cmApp, fromSource);
				return true;
			}
		}
		return false;
	}

	@JavascriptInterface
	public boolean onGo2CmActivity(String pkgName, String clsName) {
		// Only classes inside the host's own package are started. Any other package name, null
		// included, returns false before an Intent is built.
		if (mContext == null || !mContext.getPackageName().equals(pkgName)) {
			return false;
		}
		Intent intent = new Intent();
		intent.setClassName(pkgName, clsName);
		DimenUtils.startActivitySafe(mContext, intent);

		return true;
	}

	@JavascriptInterface
	public boolean onGo2Picks() {
		return true;
	}

	private void doBuinessDataClickReport(MarketApp cmApp, final int fromSource) {
		if (cmApp == null) return;
		// fromSource 1 gives type 61; every other value, such as 0 or 2, gives 60.
		int act = fromSource == 1 ? 61 : 60;

		ReportRequest req = ReportRequest.create("21")
				.setType(act)
				.setExtra(null);
		ReportItem item = cmApp.toReportItem();
		
		ReportTask rt = new ReportTask();
		// The item and request are handed to the task before execute starts it with an empty
		// argument array.
		rt.report(item, req);
		rt.execute(new Void[0]);
	}

	@JavascriptInterface
	public boolean isPkInstall(String pkgName) {
		return DimenUtils.isInstalled(mContext, pkgName);
	}
	
	@JavascriptInterface
	public void go2Google(String google_url) {
		if (!TextUtils.isEmpty(mAppName) && !TextUtils.isEmpty(packageName)) {
		}
		MarketViewUtils.openGooglePlay(mContext, google_url);
	}

}
