/*
 * Downloads a URL's body as a string for the theme code, returning null on any failure. One
 * 30-second value bounds both connecting and each read, and caching is off. For HTTP connections,
 * any status other than 200 yields null before the body is read. The body is copied through an 8
 * KB buffer into a byte stream sized from Content-Length, then decoded with the platform default
 * charset.
 */
package ks.cm.antivirus.applock.theme;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import com.alterel.util.CursorCloser;

public class HttpUtil {
    
    private static final int BUFFER_SIZE = 8192;
    private static final int CONNECT_TIMEOUT_MS = 30000;
    private static final int HTTP_OK = 200;

    @SuppressWarnings("unused")
    private static final String TAG = "HTTPUtil";

    public static String download(String urlString) {
        URLConnection httpUrlcon = null;
        InputStream is = null;
        try {
            int size = 0;
            URL url = new URL(urlString);
            httpUrlcon = url.openConnection();
            httpUrlcon.setConnectTimeout(CONNECT_TIMEOUT_MS);
            httpUrlcon.setReadTimeout(CONNECT_TIMEOUT_MS);
            httpUrlcon.setUseCaches(false);
            httpUrlcon.connect();
            if (httpUrlcon instanceof HttpURLConnection) {
                int respCode = ((HttpURLConnection) httpUrlcon).getResponseCode();
                if (respCode == HTTP_OK) {
                    size = ((HttpURLConnection) httpUrlcon).getContentLength();
                } else {
                    return null;
                }
            }

            is = httpUrlcon.getInputStream();
            byte[] buf = new byte[BUFFER_SIZE];
            // Content-Length is -1 when the server does not send it, so the 8 KB buffer size
            // becomes the starting capacity; the stream still grows past either size.
            ByteArrayOutputStream data = new ByteArrayOutputStream(size > 0 ? size : BUFFER_SIZE);
            int readed = 0;
            while ((readed = is.read(buf)) > 0) {
                data.write(buf, 0, readed);
            }

            return new String(data.toByteArray());

        } catch (Exception e) {
        } finally {
            CursorCloser.closeQuietly(is);
            if (httpUrlcon instanceof HttpURLConnection) {
                ((HttpURLConnection) httpUrlcon).disconnect();
            }
        }
        return null;
    }
}
