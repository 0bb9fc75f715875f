package com.drarivik.common.kinfoc;

import android.text.TextUtils;

/**
 * Server response for HTTP POST
 * @see HttpPostThread
 */
public class ServerResponse {
	/**
	 * Time stamped on server side
	 */
	public long time = 0;
	
	/**
	 * Post log result, 1 for success and other for failure.
	 */
	public int result = 0;

	
	/**
	 * Parse the server response
	 * @param response server response
	 * @return ServerResponse
	 */
	static ServerResponse parse(String response) {
		// A null or empty reply yields null, which HttpPostThread counts as a failure.
		try {
			if (TextUtils.isEmpty(response)) {
				return null;
			}
		} catch (Exception e) {
			
		}
		final String[] lines = response.split("\r\n");
		ServerResponse ret = new ServerResponse();
		// Expected layout is "[common]", "result=N", "time=N" on the first three lines. A reply
		// with fewer lines returns an object with result 0. An unparsable number leaves its field
		// at 0.
		if (lines != null && lines.length >= 3) {
			if (!lines[0].equals("[common]")) {
				return null;
			}
			if (lines[1].startsWith("result=")) {
				String val = lines[1].substring("result=".length()).trim();
				try {
					ret.result = Integer.parseInt(val);
				} catch (NumberFormatException numberformatexception) {
					numberformatexception.printStackTrace();
				}
			}
			else {
				return null;
			}
			if (lines[2].startsWith("time=")) {
				String val = lines[2].substring("time=".length()).trim();
				try {
					ret.time = Long.parseLong(val);
				} catch (NumberFormatException numberformatexception) {
					numberformatexception.printStackTrace();
				}
			}
			else {
				return null;
			}
		}
		return ret;
	}
}
