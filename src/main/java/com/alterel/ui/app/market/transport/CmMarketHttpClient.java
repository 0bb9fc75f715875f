package com.alterel.ui.app.market.transport;

import android.net.Uri;
import android.text.TextUtils;

import com.alterel.ui.app.market.MarketConfig;
import com.fenlatra.PicksMob;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.net.URI;

/**
 * Client of the market server. The server's address is the system property "market.server"
 * (default http://market.appsearch.example/), so a test can point it at a local server.
 * Requests are GETs whose answers are JSON objects.
 */
public class CmMarketHttpClient {
    public static final String SERVER_PROPERTY = "market.server";
    private static final String DEFAULT_SERVER = "http://market.appsearch.example/";
    private static final int TIMEOUT_MS = 20000;
    private static final CmMarketHttpClient INSTANCE = new CmMarketHttpClient();

    public static CmMarketHttpClient getInstance() {
        return INSTANCE;
    }

    public static String getServer() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            server = DEFAULT_SERVER;
        }
        return server.endsWith("/") ? server : server + "/";
    }

    /** The query of one list request: position id, offset, count and an optional search word. */
    public static class MarketRequestBuilder {
        private final String path;
        private String posId = "";
        private int offset;
        private int count;
        private String query;

        public MarketRequestBuilder(String path) {
            this.path = path;
        }

        public MarketRequestBuilder posId(String posId) {
            this.posId = posId;
            return this;
        }

        public MarketRequestBuilder offset(int offset) {
            this.offset = offset;
            return this;
        }

        public MarketRequestBuilder count(int count) {
            this.count = count;
            return this;
        }

        public MarketRequestBuilder query(String query) {
            this.query = query;
            return this;
        }

        public URI build() {
            Uri.Builder builder = Uri.parse(getServer() + path).buildUpon();
            builder.appendQueryParameter("posid", posId);
            builder.appendQueryParameter("offset", String.valueOf(offset));
            builder.appendQueryParameter("count", String.valueOf(count));
            if (!TextUtils.isEmpty(query)) {
                builder.appendQueryParameter("query", query);
            }
            PicksMob picks = PicksMob.getInstance();
            if (picks.getContext() != null) {
                builder.appendQueryParameter("mid", picks.getMid());
                builder.appendQueryParameter("lan", picks.getLanguage() + "_" + picks.getCountry());
            }
            return URI.create(builder.build().toString());
        }
    }

    /** A builder for the list of posId. */
    public MarketRequestBuilder newListRequest(String posId, int offset, int count) {
        return new MarketRequestBuilder("list").posId(posId).offset(offset).count(count);
    }

    /**
     * Sends a GET to uri and returns the JSON object of the answer; null when the request fails or
     * the answer is not a JSON object.
     */
    public JSONObject requestJson(URI uri) {
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
        HttpProtocolParams.setUserAgent(params, UaTransporter.getUserAgent());
        DefaultHttpClient client = new DefaultHttpClient(UaTransporter.createConnectionManager(params), params);
        try {
            HttpResponse response = client.execute(new HttpGet(uri));
            if (response.getStatusLine() == null || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK
                    || response.getEntity() == null) {
                return null;
            }
            return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Fetches the market's config ("page_size", "reddot") and stores it in MarketConfig. On a
     * failure the stored config stays.
     */
    public void refreshConfig() {
        JSONObject config = requestJson(URI.create(getServer() + "config"));
        if (config == null) {
            return;
        }
        int pageSize = config.optInt("page_size", 0);
        if (pageSize > 0) {
            MarketConfig.setPageSize(pageSize);
        }
        if (config.has("reddot")) {
            MarketConfig.setReddot(config.optInt("reddot", 0) == 1);
        }
    }
}
