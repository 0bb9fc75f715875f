package com.drarivik.common.kinfoc;

import android.content.Context;

/**
 * Sets up reporting in the service process: creates the client, sends the day's main data and
 * the records queued before start.
 */
public class KInfocInitializer {

	public static void init(Context context) {
		KInfocClient client = KInfocClient.getInstance(context);
		ReportDataManager.getInstance().enable();
		client.reportMainData();
		ReportDataManager.getInstance().flush();
	}
}
