/*
 * Sends an HTTP POST with optional headers and a UTF-8 body, and keeps the status code and body of
 * the last response in instance fields. sendWithRetry wraps send with a main-thread guard and
 * retries after server errors and exceptions. send opens the connection, writes the body, reads
 * through getResponseStream and readStream, and closes streams and connection in finally. Results
 * live in fields, so the getters reflect whichever send finished last on this instance.
 */
package ks.cm.antivirus.antiharass.phone;

import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

import ks.cm.antivirus.utils.FileUtil;

public class HttpPoster {

    private static final String TAG                  = HttpPoster.class.getSimpleName();

    private static final int    MAX_RETRIES          = 3;

    private static final int    CONNECT_TIMEOUT_MS   = 20 * 1000;

    private static final int    READ_TIMEOUT_MS      = 20 * 1000;

    /**
     * Stays -1 until a status is read, and a send that throws earlier leaves the previous value.
     */
    private int                 responseCode         = -1;

    private String              responseBody         = null;

    public HttpPoster() {
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseBody() {
        return responseBody;
    }

    /**
     * Throws IllegalThreadStateException on the main looper thread. At most three sends are made.
     * A 5xx response increments the count and sleeps (1 << (count + 1)) seconds, giving 4, 8 and
     * then 16 s. An exception only increments the count and is logged, not thrown. Any other
     * status ends the loop at once.
     */
    public void sendWithRetry(final String url, final String postBody,
            final Hashtable<String, String> headers) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalThreadStateException("Can't post on ui thread");
        }
        int retryCount = 0;
        while (retryCount < MAX_RETRIES) {
            try {
                send(url, postBody, headers);
                if (responseCode >= 500 && responseCode < 600) {
                    if (retryCount < MAX_RETRIES) {
                        retryCount++;
                        Thread.sleep((1 << (retryCount + 1)) * 1000);
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception::" + e.getMessage(), e);
                retryCount++;
                continue;
            }
        }
    }

    /**
     * Posts the body as UTF-8 with the given headers and stores the response code and body.
     * @param url
     * @param postBody
     * @param headers
     * @throws IOException
     */
    public void send(final String url, final String postBody, final Hashtable<String, String> headers)
            throws IOException {
        DataOutputStream os = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) (new URL(url)).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            if (headers != null) {
                for (String key : headers.keySet()) {
                    conn.setRequestProperty(key, headers.get(key));
                }
            }

            os = new DataOutputStream(conn.getOutputStream());
            if (postBody != null) {
                os.write(postBody.getBytes("UTF-8"));
            }
            os.flush();

            // The status is read first because it decides which stream holds the body.
            responseCode = conn.getResponseCode();
            is = getResponseStream(responseCode, conn);
            responseBody = readStream(is);
        } finally {
            FileUtil.closeQuietly(is);
            FileUtil.closeQuietly(os);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private InputStream getResponseStream(int code, HttpURLConnection conn) throws IOException {
        InputStream is = null;
        // Non-2xx codes read the error stream, which can be null when the server sent no body, and
        // readStream then returns null.
        if (code >= HttpURLConnection.HTTP_OK && code < 300) {
            // Exceptions from getInputStream() are left to the caller.
            is = conn.getInputStream();

        } else {
            is = conn.getErrorStream();
        }
        return is;
    }

    private String readStream(InputStream is) throws IOException {
        if (is == null) {
            return null;
        }
        String responseBody = null;
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();
        String line = null;
        // Lines are joined without their line terminators and decoded with the platform default
        // charset, so a body "a\nb" becomes "ab".
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        responseBody = sb.toString();
        FileUtil.closeQuietly(br);
        return responseBody;
    }

}
