package com.drarivik.common.kinfoc;

/**
 * Each post runs on its own HttpPostThread.
 */
public class KHttpPoster implements IHttpPoster {

	@Override
	public void httpPost(PostData data, String url, OnResultListener listener) {
		if (data == null || url == null) {
			if (listener != null) {
				listener.onFailure(data);
			}
			return;
		}
		new HttpPostThread(this, data, url, listener).start();
	}
}
