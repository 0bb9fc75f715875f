package com.alterel.common;

import android.net.Uri;
import android.os.AsyncTask;

import com.alterel.ui.app.market.transport.CmMarketHttpClient;
import com.fenlatra.PicksMob;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends one market report in the background: a GET to the market server's "report" address with
 * the request's fields, the reporting product (mid, channel, language) and one "app" value per
 * item. The answer is not acted on.
 */
public class ReportTask extends AsyncTask<Void, Void, Boolean> {
    private static final int TIMEOUT_MS = 15000;

    private final List<ReportItem> items = new ArrayList<ReportItem>();
    private ReportRequest request;

    /** Reports the items of a list. */
    public void init(List items, ReportRequest request) {
        this.items.clear();
        if (items != null) {
            for (Object item : items) {
                if (item instanceof ReportItem) {
                    this.items.add((ReportItem) item);
                }
            }
        }
        this.request = request;
    }

    /** Reports one item. */
    public void report(ReportItem item, ReportRequest request) {
        this.items.clear();
        if (item != null) {
            this.items.add(item);
        }
        this.request = request;
    }

    public void setData(ReportItem item, ReportRequest request) {
        report(item, request);
    }

    public void start(Void... params) {
        execute(params);
    }

    String buildUrl() {
        Uri.Builder builder = Uri.parse(CmMarketHttpClient.getServer() + "report").buildUpon();
        if (request != null) {
            request.appendTo(builder);
        }
        PicksMob mob = PicksMob.getInstance();
        if (mob.getMid() != null) {
            builder.appendQueryParameter("mid", mob.getMid());
        }
        if (mob.getChannelId() != null) {
            builder.appendQueryParameter("ch", mob.getChannelId());
        }
        if (mob.getContext() != null) {
            builder.appendQueryParameter("lan", mob.getLanguage() + "_" + mob.getCountry());
        }
        for (ReportItem item : items) {
            builder.appendQueryParameter("app", item.toValue());
        }
        return builder.build().toString();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (request == null) {
            return Boolean.FALSE;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(buildUrl()).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            return Boolean.FALSE;
        } catch (RuntimeException e) {
            return Boolean.FALSE;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
