/*
 * Downloads a URL's body into a byte array. It follows 301 and 302 redirects by hand, opening each
 * hop with 60-second connect and read timeouts. fetchBytes opens the first connection,
 * resolveRedirect resets the shared static counter and checks the status, and followRedirects
 * recurses hop by hop, closing each previous connection. The body is read only when the final
 * status is 200. The result is null for any other status, for an abandoned redirect chain and for
 * a failed read.
 */
package ks.cm.antivirus.configmanager;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HttpFetcher {
    /**
     * Shared by every fetch; resolveRedirect resets it at the start of each one, and
     * followRedirects reads and raises it.
     */
    private static int redirectCount = 0;
    private static final int TIMEOUT_MS = 60 * 1000;

    public static byte[] fetchBytes(final String url) throws IOException {
        byte[] imagedata = null;
        HttpURLConnection conn = null;
        HttpURLConnection resolvedConn = null;

        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);

            if (conn != null) {
                resolvedConn = (HttpURLConnection) HttpFetcher.resolveRedirect(conn);
                if (resolvedConn != null) {
                    final int responseCode = resolvedConn.getResponseCode();
                    switch (responseCode) {
                        // Only 200 reads a body; any other final code leaves imagedata null.
                        case HttpURLConnection.HTTP_OK:
                            final InputStream is = resolvedConn.getInputStream();
                            imagedata = HttpFetcher.readStream(is);
                            break;
                        default:
                            break;
                    }
                    // Logs the final status code for every resolved response, 200 included.
                    Log.e("AdwareHttpConnector", Integer.toString(responseCode));
                }
            }
        } finally {
            if (resolvedConn != null) {
                resolvedConn.disconnect();
            }

            if (conn != null) {
                conn.disconnect();
            }
        }

        return imagedata;
    }

    private static URLConnection resolveRedirect(final URLConnection conn) throws IOException {
        final HttpURLConnection httpConn = (HttpURLConnection) conn;
        redirectCount = 0;

        final int responseCode = httpConn.getResponseCode();

        // Only 302 and 301 are followed. Other 3xx codes, such as 303 or 307, come back unchanged
        // and then fail the 200 check in fetchBytes, giving null.
        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
                responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
            return HttpFetcher.followRedirects(httpConn);
        } else {
            return conn;
        }
    }

    private static URLConnection followRedirects(final HttpURLConnection conn) {
        HttpURLConnection newConn = null;

        try {
            final String location = conn.getHeaderField("location");
            newConn = (HttpURLConnection) new URL(location).openConnection();
            newConn.setConnectTimeout(TIMEOUT_MS);
            newConn.setReadTimeout(TIMEOUT_MS);
            final int responseCode = newConn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
                    responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                final String locationNew = newConn.getHeaderField("location");

                // A location equal, ignoring case, to the one just followed ends the chain at
                // once. Otherwise the counter is checked before it is raised, so a chain that
                // keeps redirecting is abandoned with null when the check meets 21, after 21
                // nested calls.
                if (!location.equalsIgnoreCase(locationNew) && redirectCount <= 20) {
                    redirectCount++;
                    newConn = (HttpURLConnection) HttpFetcher.followRedirects(newConn);
                } else {
                    return null;
                }
            }
        } catch (final Exception e) {
            // Fall through and return whatever connection was opened so far
        } finally {
            // Disconnecting the previous hop here leaves only the newest connection open for the
            // caller.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return newConn;
    }

    private static byte[] readStream(final InputStream inputStream) {
        byte[] imagedata = null;
        ByteArrayOutputStream bos = null;

        try {
            bos = new java.io.ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            int length = 0;

            // Copies up to 1024 bytes per read until end of stream. An empty body gives an empty
            // array rather than null, so callers can tell it apart from a failed read.
            while ((length = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, length);
            }
            imagedata = bos.toByteArray();
        } catch (final Exception e) {
            e.printStackTrace();
            imagedata = null;
        }

        return imagedata;

    }

}
