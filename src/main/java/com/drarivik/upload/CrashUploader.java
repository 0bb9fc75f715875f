package com.drarivik.upload;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a zip of crash or ANR dumps to the crash server, named by the system property
 * "crash.server" (default http://crash.example/upload), as one POST of the file's bytes.
 */
public class CrashUploader {
    public static final String SERVER_PROPERTY = "crash.server";
    private static final String DEFAULT_SERVER = "http://crash.example/upload";
    private static final int TIMEOUT_MS = 30000;

    /**
     * @param name the file name the server stores it under
     * @param type what the dumps are ("dump", "anr")
     * @return whether the server answered 200
     */
    public static boolean upload(String name, String type, File zipFile) {
        if (zipFile == null || !zipFile.isFile()) {
            return false;
        }
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            server = DEFAULT_SERVER;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            String url = server + "?name=" + URLEncoder.encode(name == null ? "" : name, "UTF-8")
                    + "&type=" + URLEncoder.encode(type == null ? "" : type, "UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/zip");
            conn.setFixedLengthStreamingMode((int) zipFile.length());
            OutputStream out = conn.getOutputStream();
            in = new FileInputStream(zipFile);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
