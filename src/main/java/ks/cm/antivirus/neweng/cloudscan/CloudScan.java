package ks.cm.antivirus.neweng.cloudscan;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Asks the cloud about a batch of apks on its own thread. The batch is posted as JSON; each
 * answered item is handed to the callback in the order of the answer and kept for getResults.
 */
public class CloudScan extends Thread {
    /** Where the query goes; tests point it at a local server. */
    public static String queryUrl = "https://query.example/apkq";

    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 10000;

    private final List<IScanData> scanDatas;
    private final ICloudCallback callback;
    private final String userId;
    private final int scanSource;
    private final ScanTimestamp timestamp;
    private final List<IScanResult> results = Collections.synchronizedList(new ArrayList<IScanResult>());
    private volatile boolean cancelled = false;
    private volatile HttpURLConnection connection;

    public CloudScan(List<IScanData> scanDatas, ICloudCallback callback, String userId,
            int scanSource, ScanTimestamp timestamp) {
        super("CloudScan");
        this.scanDatas = scanDatas == null ? new ArrayList<IScanData>() : new ArrayList<IScanData>(scanDatas);
        this.callback = callback;
        this.userId = userId;
        this.scanSource = scanSource;
        this.timestamp = timestamp;
    }

    /**
     * Stops delivering answers. With interrupt, the open connection is also dropped.
     */
    public void cancel(boolean interrupt) {
        cancelled = true;
        if (interrupt) {
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
            interrupt();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * The answers received so far, in answer order.
     */
    public List<IScanResult> getResults() {
        synchronized (results) {
            return new ArrayList<IScanResult>(results);
        }
    }

    @Override
    public void run() {
        if (scanDatas.isEmpty()) {
            return;
        }
        try {
            String answer = post(buildRequest().toString());
            if (answer != null && !cancelled) {
                parseAnswer(answer);
            }
        } catch (IOException e) {
            // no answer: the callers keep their local results
        } catch (JSONException e) {
            // a broken answer is dropped
        }
    }

    JSONObject buildRequest() throws JSONException {
        JSONObject request = new JSONObject();
        request.put("uid", userId == null ? "" : userId);
        request.put("src", scanSource);
        request.put("ts", timestamp == null ? 0L : timestamp.ts);
        JSONArray apks = new JSONArray();
        for (IScanData data : scanDatas) {
            JSONObject apk = new JSONObject();
            apk.put("pkg", data.getPackageName() == null ? "" : data.getPackageName());
            apk.put("sign", data.getSignMd5() == null ? "" : data.getSignMd5());
            apks.put(apk);
        }
        request.put("apks", apks);
        return request;
    }

    /**
     * An answer item names its apk by "index" into the request, else by signature, else by its
     * own position.
     */
    void parseAnswer(String answer) throws JSONException {
        JSONArray items = new JSONObject(answer).optJSONArray("results");
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.length() && !cancelled; i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            IScanData data = findData(item, i);
            if (data == null) {
                continue;
            }
            ScanResult result = ScanResult.fromJson(item, data.getSignMd5());
            results.add(result);
            if (callback != null) {
                callback.onResult(data, result);
            }
        }
    }

    private IScanData findData(JSONObject item, int position) {
        int index = item.optInt("index", -1);
        if (index >= 0 && index < scanDatas.size()) {
            return scanDatas.get(index);
        }
        String sign = item.optString("sign", null);
        if (!TextUtils.isEmpty(sign)) {
            for (IScanData data : scanDatas) {
                if (sign.equalsIgnoreCase(data.getSignMd5())) {
                    return data;
                }
            }
        }
        return position < scanDatas.size() ? scanDatas.get(position) : null;
    }

    private String post(String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(queryUrl).openConnection();
        connection = conn;
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int read;
                while ((read = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, read);
                }
                return buffer.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
            connection = null;
        }
    }

    /**
     * Called on the query thread once for each apk that the cloud answered.
     */
    public interface ICloudCallback {
        public void onResult(IScanData data, ScanResult result);
    }
}
