package com.drarivik.common.kinfoc;

/**
 * Sends a PostData to a server address.
 */
public interface IHttpPoster {

	void httpPost(PostData data, String url, OnResultListener listener);

	/**
	 * Told the outcome of one post. time is the server's time stamp from its reply.
	 */
	public interface OnResultListener {
		void onSuccess(long time, PostData data);

		void onFailure(PostData data);
	}
}
