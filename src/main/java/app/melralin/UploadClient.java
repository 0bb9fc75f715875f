/*
 * Posts a caller-built byte array as the request body under a multipart/form-data Content-Type
 * header. postWithTimeout returns the decoded text and records the outcome in the static
 * lastErrorCode and lastError. postForResultWithTimeout returns an HttpResult instead. On HTTP
 * 200, a body containing "<html>" is treated as an error with status 1, and any other body is
 * decoded with xorBuffer. The two convenience methods use a 5-second timeout.
 */
package app.melralin;

import android.os.Build;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import ks.cm.antivirus.utils.NetworkUtils;

import org.apache.http.conn.ConnectTimeoutException;

public class UploadClient {

    /**
     * Reset at each postWithTimeout call and shared by all callers. Values: 0 (null data), the
     * HTTP code, 1 (HTML body), 2 (I/O or other error) or 4 (DNS failure).
     */
    public static int lastErrorCode = 0;
    public static String lastError = "";

    private final static String MULTIPART_FROM_DATA = "multipart/form-data";
    private final static String BOUNDARY = "----------------------------7d92221b604bc";

    public static HttpResult postForResult(String actionUrl, byte[] data) {
        return postForResultWithTimeout(actionUrl, data, 5 * 1000);
    }

    public static String postForText(String actionUrl, byte[] data) {
        return postWithTimeout(actionUrl, data, 5 * 1000);
    }

    /**
     * data is written as-is, so it must already be a complete body, boundaries included.
     */
    public static String postWithTimeout(String actionUrl, byte[] data, int timeout) {

        DataOutputStream outStream = null;
        URL uploadUrl = null;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        String ret = null;
        int responseCode;
        lastErrorCode = 0;
        lastError = "";

        // On SDK versions below 8, keep-alive is switched off for the whole process through a
        // system property.
        if (Integer.parseInt(Build.VERSION.SDK) < 8) {
            System.setProperty("http.keepAlive", "false");
        }

        try {
            uploadUrl = new URL(actionUrl);

            conn = (HttpURLConnection) uploadUrl.openConnection();

            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);

            conn.setDoInput(true);// 允许输入流
            conn.setDoOutput(true);// 允许输出流
            conn.setUseCaches(false);// 不允许使用缓存
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("Charset", "UTF-8");// 设置编码
            conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + "; boundary=" + BOUNDARY);

            outStream = new DataOutputStream(conn.getOutputStream());

            // With null data nothing is sent, null is returned and lastErrorCode stays 0.
            if (data == null) {
                return null;
            }
            outStream.write(data, 0, data.length);
            outStream.flush();

            responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                StringBuilder buf = new StringBuilder();
                int ch;
                inputStream = conn.getInputStream();
                while ((ch = inputStream.read()) != -1) {
                    // Each byte becomes one char from 0 to 255, so xorBuffer works byte by byte
                    // and no charset decoding happens.
                    buf.append((char) ch);
                }

                String res = buf.toString();

                // The HTML check runs on the raw text, before the XOR.
                if (res.contains("<html>")) {
                    responseCode = 1;
                    lastError = "ex: contain <html>";
                } else {
                    xorBuffer(buf);
                    ret = buf.toString();
                }

            } else {

                lastError = "ex: getResponseCode: " + responseCode;

            }
            // A successful call leaves 200 here, an HTML body leaves 1 and other statuses leave
            // the HTTP code.
            lastErrorCode = responseCode;
        } catch (UnknownHostException e) {
            lastErrorCode = 4;
            lastError = "bad dns:" + NetworkUtils.getDns1();
        } catch (IOException e) {
            lastErrorCode = 2;
            lastError = "io:" + e.getMessage();
        } catch (Exception e) {
            // Unlike postForResultWithTimeout, which uses 3 here, other exceptions share code 2
            // with I/O errors.
            lastErrorCode = 2;
            lastError = "ex:" + e.getMessage();
        }

        if (outStream != null) {
            try {
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns null when data is null, and otherwise an HttpResult whose status follows the codes
     * documented on HttpResult.
     */
    public static HttpResult postForResultWithTimeout(String actionUrl, byte[] data, int timeout) {

        DataOutputStream outStream = null;
        URL uploadUrl = null;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        HttpResult result = new HttpResult();

        try {
            // Wrapped in its own try because parsing the SDK string can throw, and that must not
            // stop the request.
            if (Integer.parseInt(Build.VERSION.SDK) < 8) {
                System.setProperty("http.keepAlive", "false");
            }
        } catch (Exception e) {
        }

        try {
            uploadUrl = new URL(actionUrl);

            conn = (HttpURLConnection) uploadUrl.openConnection();

            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);

            conn.setDoInput(true);// 允许输入流
            conn.setDoOutput(true);// 允许输出流
            conn.setUseCaches(false);// 不允许使用缓存
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("Charset", "UTF-8");// 设置编码
            conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + "; boundary=" + BOUNDARY);

            outStream = new DataOutputStream(conn.getOutputStream());

            // Callers of this method must handle null as well as an HttpResult.
            if (data == null) {
                return null;
            }
            outStream.write(data, 0, data.length);
            outStream.flush();

            int responseCode = conn.getResponseCode();
            // responseCode keeps the real HTTP code, while status becomes 1 for an HTML body.
            result.responseCode = responseCode;

            if (responseCode == HttpURLConnection.HTTP_OK) {
                StringBuilder buf = new StringBuilder();
                int ch;
                inputStream = conn.getInputStream();
                while ((ch = inputStream.read()) != -1) {
                    buf.append((char) ch);
                }

                String res = buf.toString();
                if (res.contains("<html>")) {
                    responseCode = 1;
                    result.message = "ex:contain<html>";
                } else {
                    // message holds the raw, undecoded text; body holds the same text after the
                    // XOR.
                    result.message = res;
                    xorBuffer(buf);
                    result.body = buf.toString();
                }
            } else {
                result.message = "ex:getResponseCode";
            }
            result.status = responseCode;
        } catch (UnknownHostException e) {
            result.status = 4;
            result.message = "bad dns:" + NetworkUtils.getDns1();
        } catch (ConnectTimeoutException e) {
            result.status = 6;
            result.message = "connect timeout ex";
        } catch (ConnectException e) {
            result.status = 5;
            result.message = "connect exception";
        } catch (SocketTimeoutException e) {
            result.status = 7;
            result.message = "socket timeout ex";
        } catch (IOException e) {
            result.status = 2;
            result.message = "io exception";
        } catch (Exception e) {
            result.status = 3;
            result.message = "exception";
        }

        if (outStream != null) {
            try {
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    // 用固定密钥逐字符异或解码返回内容
    private static void xorBuffer(StringBuilder buf) {
        String key = "hCZHGrLSqVZLWvNN";
        int keyLen = key.length();

        // Position i uses key character i % keyLen, so the key repeats. Because XOR undoes itself,
        // applying it twice restores the input.
        for (int i = 0; i < buf.length(); i++) {
            buf.setCharAt(i, (char) (buf.charAt(i) ^ key.charAt(i % keyLen)));
        }
    }
}
