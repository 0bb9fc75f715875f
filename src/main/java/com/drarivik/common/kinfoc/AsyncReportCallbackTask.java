/*
 * Runnable that posts one report through the client and hands the post's boolean result to the
 * listener, but only when the post was synchronous and a listener was given.
 */
package com.drarivik.common.kinfoc;

import ks.cm.antivirus.applock.util.AppLockReport;

class AsyncReportCallbackTask implements Runnable {
	final KInfocClient client;
	final String category;
	final String data;
	final boolean sync;
	final AppLockReport.ReportListener listener;
	AsyncReportCallbackTask(KInfocClient client, String category, String data, boolean sync, AppLockReport.ReportListener listener) {
		this.client = client;
		this.category = category;
		this.data = data;
		this.sync = sync;
		this.listener = listener;
	}
	@Override
	public void run() {
		boolean ret = client.postData(category, data, sync);
		if (sync && listener != null) {
			listener.onReportResult(ret);
		}
	}
}
