/*
 * Downloads a URL's body over HTTP with two-second connect and read timeouts and without following
 * redirects. fetchUrl opens the connection, lets rejectRedirect send the request and drop 301 and
 * 302 replies, and reads the body with readAll only when the status is 200; every other outcome,
 * including exceptions, returns null.
 */
package ks.cm.antivirus.ad.section.cloud.bll;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 网络数据抓取
 *
 */
class HttpFetcher {
    // Timeout(milliseconds)
    private static final int TIMEOUT_MS = 2000;

    /**
     * Redirect following must be turned off before getResponseCode, because that call sends the
     * request; a 301 or 302 gives null, any other status returns the same connection.
     */
    private static URLConnection rejectRedirect(URLConnection conn) throws IOException {
        URLConnection result = null;
        HttpURLConnection httpConn = (HttpURLConnection) conn;
        httpConn.setInstanceFollowRedirects(false);
        if (httpConn.getResponseCode() != HttpURLConnection.HTTP_MOVED_TEMP
                && httpConn.getResponseCode() != HttpURLConnection.HTTP_MOVED_PERM) {
            result = conn;
        }

        return result;
    }

    /**
     * Reads until read returns -1; on an error the bytes read so far are discarded and null is
     * returned.
     */
    private static byte[] readAll(InputStream stream) {
        try {
        	ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];

            while (true) {
                int numBytesRead = stream.read(buf);
                if (numBytesRead == -1) {
                    break;
                }
                
                out.write(buf, 0, numBytesRead);
            }

            return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        return null;
    }

    //网络抓取
    static byte[] fetchUrl(String urlSpec) {
        URL url;
        HttpURLConnection connection = null;
        HttpURLConnection rawConnection = null;
        try {
			url = new URL(urlSpec);
            rawConnection = (HttpURLConnection) url.openConnection();

            if (rawConnection != null) {
                rawConnection.setConnectTimeout(TIMEOUT_MS);
                rawConnection.setReadTimeout(TIMEOUT_MS);

                connection = (HttpURLConnection) rejectRedirect(rawConnection);
                if (connection != null) {
                	// Only 200 returns data; other codes fall through to the null at the end.
                	switch (connection.getResponseCode()) {
                    case HttpURLConnection.HTTP_OK:
                        return readAll(connection.getInputStream());
                    }
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// connection is either null or the same object as rawConnection.
			if (connection != null) {
				connection.disconnect();
			}
			if (rawConnection != null) {
				rawConnection.disconnect();
			}
		}
        
        return null;
    }
}
