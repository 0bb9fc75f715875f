package ks.cm.antivirus.applock.theme;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;

public class HttpUtil {
    
    private static final int BUFFER_SIZE = 8192;
    private static final int CONNECT_TIMEOUT_MS = 30000;
    private static final int HTTP_OK = 200;

    @SuppressWarnings("unused")
    private static final String TAG = "HTTPUtil";

    public static String download(String urlString) {
        try {
            int size = 0;
            URL url = new URL(urlString);
            URLConnection httpUrlcon = url.openConnection();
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

            InputStream is = httpUrlcon.getInputStream();
            byte[] buf = new byte[BUFFER_SIZE];
            ByteBuffer data = ByteBuffer.allocate(size);
            int readed = 0;
            while ((readed = is.read(buf)) > 0) {
                data.put(buf, 0, readed);
            }

            return new String(data.array());

        } catch (Exception e) {
        }
        return null;
    }
}
