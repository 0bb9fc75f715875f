package com.alterel.cleancloud.core.base;

import android.content.Context;

import com.alterel.cleancloud.CloudCallbackAdapter;
import com.alterel.cleancloud.core.falseproc.FalseProcMessageCodec;
import com.alterel.cleancloud.core.model.RequestSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.regex.Pattern;

/**
 * One network query of the cloud: the subclass builds the request packet for its keys and handles
 * the answer; this class posts it to the query servers, or to their CDN copies on a mobile
 * network, trying each address until one answer is handled. Addresses that are bare IP numbers
 * are never contacted; only named hosts are. The system property cleancloud.server
 * ("http://host:port") stands in for the scheme, host and port of every named address.
 *
 * Error codes of NetQueryResult: 0 success, -1 no network allowed, -2 connection failed, -3 HTTP
 * status not 200, -4 empty answer.
 */
public abstract class NetQueryTask<K, R> {

    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 20000;
    /** System property: the address the named query servers are reached at. */
    public static final String SERVER_PROPERTY = "cleancloud.server";
    private static final Pattern IP_HOST = Pattern.compile("^[0-9.]+$|^\\[.*\\]$");

    protected final Context context;
    protected final CloudCallbackAdapter config;
    private final String[] queryUrls;
    private final String[] cdnUrls;
    private RequestSettings settings = new RequestSettings();
    private int queryType = 0;
    private int version = 0;

    public NetQueryTask(Context context, CloudCallbackAdapter config, String[] queryUrls, String[] cdnUrls) {
        this.context = context;
        this.config = config;
        this.queryUrls = queryUrls;
        this.cdnUrls = cdnUrls;
        CloudEnvironment.init(context);
    }

    protected abstract byte[] buildRequest(RequestSettings settings, Collection<K> keys, R extra);

    protected abstract boolean handleResponse(RequestSettings settings, Collection<K> keys, NetQueryResult result);

    /** A JSON request {"lang": language, field: list}, as the cache and residual queries send it; null if it can't be built. */
    protected static byte[] jsonRequest(String language, String field, JSONArray list) {
        try {
            return new JSONObject().put("lang", language).put(field, list).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The "d" list of a JSON answer whose status object ({"e": error} or {"s": count}) reports
     * success, empty when it has none; null when the status is an error.
     */
    protected static JSONArray jsonAnswers(NetQueryResult result) throws JSONException {
        String json = new String(result.data, StandardCharsets.UTF_8);
        if (FalseProcMessageCodec.parseStatusJson(json).status != 0) {
            return null;
        }
        JSONArray answers = new JSONObject(json).optJSONArray("d");
        return answers != null ? answers : new JSONArray();
    }

    public void setSettings(RequestSettings settings) {
        if (settings != null) {
            this.settings = settings;
        }
    }

    public RequestSettings getSettings() {
        return settings;
    }

    public void setQueryType(int type) {
        this.queryType = type;
    }

    public int getQueryType() {
        return queryType;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    /** The query servers are used except on a mobile network, where the CDN copies are. */
    public boolean isPrimaryChannel() {
        return !CloudEnvironment.isMobileNetwork();
    }

    public boolean startQuery(K key, R extra) {
        return startQuery(Collections.singletonList(key), extra);
    }

    /** True when an answer was received and handled. */
    public boolean startQuery(Collection<K> keys, R extra) {
        if (keys == null || keys.isEmpty()) {
            return false;
        }
        if (config != null && !config.isNetworkAllowed()) {
            return false;
        }
        byte[] body = buildRequest(settings, keys, extra);
        if (body == null) {
            return false;
        }
        String[] urls = isPrimaryChannel() ? queryUrls : cdnUrls;
        if (urls == null) {
            return false;
        }
        for (String url : urls) {
            if (!isNamedHost(url)) {
                continue;
            }
            NetQueryResult result = post(address(url), body);
            if (result.errorCode == 0 && handleResponse(settings, keys, result)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNamedHost(String url) {
        if (url == null) {
            return false;
        }
        try {
            String host = new URL(url).getHost();
            return host != null && !host.isEmpty() && !IP_HOST.matcher(host).matches();
        } catch (IOException e) {
            return false;
        }
    }

    private static String address(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        try {
            return server + new URL(url).getFile();
        } catch (IOException e) {
            return url;
        }
    }

    protected NetQueryResult post(String url, byte[] body) {
        NetQueryResult result = new NetQueryResult();
        result.requestUrl = url;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            result.responseCode = conn.getResponseCode();
            if (result.responseCode != HttpURLConnection.HTTP_OK) {
                result.errorCode = -3;
                return result;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
            in.close();
            result.data = buf.toByteArray();
            result.dataLength = result.data.length;
            result.errorCode = result.dataLength > 0 ? 0 : -4;
        } catch (IOException e) {
            result.errorCode = -2;
            result.errorDetail = e.getClass().getSimpleName();
        } catch (RuntimeException e) {
            result.errorCode = -2;
            result.errorDetail = e.getClass().getSimpleName();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
}
