/*
 * Thread that sends one report body as an HTTP POST to a given URL, reads the whole reply and
 * parses it as a server response. A post counts as a success only when parsing yields a result of
 * 1. On success the listener gets the server time. Otherwise it gets onFailure. Before that, if
 * KInfocClient.isErrorReportEnabled allows it for the event name, the crash handler receives
 * either the caught throwable or a message built from the event name and the raw reply.
 */
package com.drarivik.common.kinfoc;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.alterel.util.CursorCloser;

import ks.cm.antivirus.main.MyCrashHandler;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

class HttpPostThread extends Thread {

	private final PostData data;
	private final String url;
	private final IHttpPoster.OnResultListener listener;
	final KHttpPoster owner;

	HttpPostThread(KHttpPoster poster, PostData data, String url, IHttpPoster.OnResultListener listener) {
		owner = poster;
		this.url = url;
		this.data = data;
		this.listener = listener;
		this.setName("KHttpPoster:HttpPostConnectionThread");
	}

	@Override
	public void run() {
		Throwable error = null;
		ServerResponse ret = null;
		String response = null;
		boolean success = false;
		HttpClient httpclient = null;
		BufferedReader inReader = null;
		try {
			httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			httppost.setEntity(new ByteArrayEntity(data.getBody()));
			HttpResponse httpresponse = httpclient.execute(httppost);
			InputStream in = httpresponse.getEntity().getContent();
			inReader = new BufferedReader(new InputStreamReader(in));
			// Lines are rejoined with CRLF because ServerResponse.parse splits on it, so a reply
			// of "[common]", "result=1", "time=..." parses to a success.
			response = "";
			String line = "";
			while ((line = inReader.readLine()) != null) {
				response += line;
				response += "\r\n";
			}
			ret = ServerResponse.parse(response);
			success = (ret != null && ret.result == 1);
		} catch (Throwable e) {
			error = e;
			e.printStackTrace();
		} finally {
			// Runs whether or not the post threw, so the reader and the client's connections are
			// released before any callback.
			CursorCloser.closeQuietly(inReader);
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		if (listener != null) {
			// Any throwable from the listener or the crash handler is caught and dropped here.
			try {
				if (success) {
					listener.onSuccess(ret.time, data);
				}
				else {
					if (KInfocClient.isErrorReportEnabled(data.getName())) {
						if (error == null) {
							MyCrashHandler.getInstance().reportException(new Exception(data.getName() + ", " + response));
						} else {
							MyCrashHandler.getInstance().reportException(error);
						}
					}
					listener.onFailure(data);
				}
			}
			catch (Throwable ntsu) {
			}
		}
		else if (!success && KInfocClient.isErrorReportEnabled(data.getName())) {
			if (error == null) {
				MyCrashHandler.getInstance().reportException(new Exception(data.getName() + ", " + response));
			} else {
				MyCrashHandler.getInstance().reportException(error);
			}
		}
	}
}
