package com.alterel.common;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tells an advertiser's tracking address that its item was tapped: one POST of the item's report
 * parameters to its report url, on a thread of its own. The outcome is not waited for.
 */
public class ClickReporter {
    private static final int TIMEOUT_MS = 15000;

    private final Context context;
    private final String url;
    private final String params;

    public ClickReporter(Context context, String url, String params) {
        this.context = context;
        this.url = url;
        this.params = params;
    }

    public void report() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                post();
            }
        }, "ClickReporter");
        thread.start();
    }

    /** @return whether the server answered 200 */
    boolean post() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write((params == null ? "" : params).getBytes("UTF-8"));
            out.close();
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
