package ks.cm.antivirus.antitheft.gcm;

import android.text.TextUtils;

import com.alterel.util.DebugLog;
import com.drarivik.common.kinfoc.InfocCommonUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import ks.cm.antivirus.antitheft.protocol.BaseProtocol;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * The HTTP client of the anti-theft server. Requests are POSTs: plain ones form-encoded, those
 * carrying a picture as multipart. Every method blocks, and returns the response body, or null
 * when the server can't be reached or answers with an error status.
 */
public class RegistrationNotifier {

    private static final String TAG = "RegistrationNotifier";

    static final String SERVER_URL = "https://antitheft.example/api/";
    /** The system property that names another server address (ending in "/") in its place. */
    public static final String SERVER_URL_PROPERTY = "antitheft.server.url";
    /** Plain requests, one "action" parameter naming what is asked. */
    static final String REQUEST_URL = "request";
    /** Uploads of a picture taken on the phone. */
    static final String PICTURE_URL = "picture";
    /** Photos of an intruder, mailed by the server to the owner. */
    static final String MAIL_URL = "mail";

    private static final int TIMEOUT_MS = 30 * 1000;
    private static final String BOUNDARY = "----AntitheftFormBoundary7MA4YWxkTrZu0gW";
    private static final String LINE_END = "\r\n";

    public static String sendRequest(HashMap<String, String> params) {
        return post(REQUEST_URL, params, null, null);
    }

    /** Sends the parameters with the picture at picturePath (if it exists) as the "pic" part. */
    public static String sendRequestWithPicture(HashMap<String, String> params, String picturePath) {
        File picture = TextUtils.isEmpty(picturePath) ? null : new File(picturePath);
        return post(PICTURE_URL, params, "pic", picture);
    }

    /**
     * Sends the parameters with the photo named by command, a path or a file name in the app's
     * files folder, as the "photo" part.
     */
    public static String sendCommandRequest(HashMap<String, String> params, String command) {
        File photo = null;
        if (!TextUtils.isEmpty(command)) {
            photo = new File(command);
            if (!photo.isAbsolute()) {
                photo = new File(MobileDubaApplication.getInstance().getFilesDir(), command);
            }
        }
        return post(MAIL_URL, params, "photo", photo);
    }

    /**
     * Tells the server which app version runs here; remembered once the server took it, so the
     * sync timer stops asking.
     */
    public static void syncVersion() {
        String version = BaseProtocol.getAppVersionCode();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "version");
        params.put("email", GlobalPref.getInstance().getAntiTheftEmail());
        params.put("regid", GlobalPref.getInstance().getAntiTheftRegId());
        params.put("aid", InfocCommonUtils.getPaddedId32(MobileDubaApplication.getInstance()));
        params.put("apkversion", version);
        params.put("ts", System.currentTimeMillis() + "");
        String response = sendRequest(params);
        if (isSuccess(response)) {
            GlobalPref.getInstance().setSyncedVersion(version);
        }
    }

    static boolean isSuccess(String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        try {
            return "0".equals(new JSONObject(response).getString("errno"));
        } catch (Exception e) {
            return false;
        }
    }

    private static String post(String url, Map<String, String> params, String fileField, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(System.getProperty(SERVER_URL_PROPERTY, SERVER_URL) + url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            byte[] body;
            if (file != null && file.isFile()) {
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                body = buildMultipart(params, fileField, file);
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                body = buildForm(params).getBytes("UTF-8");
            }
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
                out.flush();
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                DebugLog.d(TAG, "server answered " + code + " for " + params.get("action"));
                return null;
            }
            return readAll(connection.getInputStream());
        } catch (Exception e) {
            DebugLog.d(TAG, "request " + params.get("action") + " failed: " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static String buildForm(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            sb.append('=');
            String value = entry.getValue();
            sb.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] buildMultipart(Map<String, String> params, String fileField, File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            out.writeBytes("--" + BOUNDARY + LINE_END);
            out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
            out.writeBytes("Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
            String value = entry.getValue();
            out.write((value == null ? "" : value).getBytes("UTF-8"));
            out.writeBytes(LINE_END);
        }
        out.writeBytes("--" + BOUNDARY + LINE_END);
        out.writeBytes("Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
                + file.getName() + "\"" + LINE_END);
        out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        out.writeBytes(LINE_END + "--" + BOUNDARY + "--" + LINE_END);
        out.flush();
        return bytes.toByteArray();
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
