/*
 * Runnable that posts one category and data pair through the client, always non-synchronously, and
 * ignores the result.
 */
package com.drarivik.common.kinfoc;

class AsyncReportTask implements Runnable {
	final KInfocClient client;
	final String category;
	final String data;
	AsyncReportTask(KInfocClient client, String category, String data) {
		this.client = client;
		this.category = category;
		this.data = data;
	}
	@Override
	public void run() {
		client.postData(category, data, false);
	}
}
