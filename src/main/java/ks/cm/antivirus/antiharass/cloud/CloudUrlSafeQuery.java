/*
 * Looks up a URL's safety verdict from a remote HTTP service. query builds a request path from the
 * URL's Base64 form plus a query string carrying a timestamp, a request flag, the SIM MCC, the
 * URL's MD5 hex and a 32-character device id. requestJson fetches and parses the JSON reply with
 * retries, and query maps its fields onto an UrlSafeResult. The device id and the MessageDigest
 * are prepared once in the constructor and reused by each call on the instance; instances come
 * only from create.
 */
package ks.cm.antivirus.antiharass.cloud;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.drarivik.common.kinfoc.InfocCommonUtils;
import com.alterel.util.DebugLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import ks.cm.antivirus.utils.NetworkUtils;

import org.json.JSONObject;

public class CloudUrlSafeQuery implements IUrlSafeQuery {
    private final static String LOG_TAG = CloudUrlSafeQuery.class.getSimpleName();
    /**
     * Read on every request through System.getProperty, so setting SERVER_PROPERTY redirects later
     * requests without a new instance.
     */
    private static final String BASE_URL = "https://urlcheck.example/sp";
    /** System property that overrides BASE_URL (tests point it at a local server). */
    public static final String SERVER_PROPERTY = "urlcheck.server";
    private static final int TIMEOUT_MS = 10000;
    private static final int RETRY_DELAY_MS = 1000;
    /**
     * Shared by all instances; only used to add jitter to the first retry delay.
     */
    private static final Random random = new Random();
    private static final int MAX_RETRIES = 3; 
    
    private final Context context;
    /**
     * Forced to exactly 32 characters in the constructor and sent as the u parameter.
     */
    private String androidId;
    private final String channelId;
    private final MessageDigest md5Digest;    
    
    private static final int REQUEST_FLAG = 9;
        
    /**
     * Throws NoSuchAlgorithmException when MD5 is not available, so create fails instead of
     * returning an instance.
     */
    private CloudUrlSafeQuery(Context context) throws NoSuchAlgorithmException {
        this.context = context;
        this.md5Digest = MessageDigest.getInstance("MD5");
        
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            androidId = "0";
        }
                
        // Example: a 16-character id gets 16 zeros prepended to reach 32; a 40-character id keeps
        // only its first 32 characters.
        final int len = androidId.length();
        if (len < 32) {
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 32 - len; i++) {
                sb.append("0");
            }
            androidId = sb.append(androidId).toString();
        }
        else if (len > 32) {
            androidId = androidId.substring(0, 32);
        }
        
        channelId = InfocCommonUtils.getSimMcc(context);
    }
    
    public static IUrlSafeQuery create(Context context) throws NoSuchAlgorithmException {        
        return new CloudUrlSafeQuery(context);
    }
    
    /**
     * Tries up to MAX_RETRIES times. A 2xx reply has its lines joined without line breaks and
     * parsed; an empty body returns null. A 4xx reply or a lost network throws UrlSafeException at
     * once with no retry. A 5xx reply or any other exception, including timeouts and JSON parse
     * errors, sleeps and retries.
     */
    private JSONObject requestJson(String urlPath, String params) throws Exception {        
        JSONObject result = null;
        HttpURLConnection connection = null;
        long beginTime = System.currentTimeMillis();    
        // Starts between 1000 and 1999 ms and doubles after each failed attempt, e.g. 1400, then
        // 2800, then 5600 ms.
        long delay = random.nextInt(RETRY_DELAY_MS) + RETRY_DELAY_MS;   
        int i = 0;
        // The counter lives outside the loop so the check after it can tell a break on success (i
        // below MAX_RETRIES) from running out of attempts.
        for (; i < MAX_RETRIES; i++) {     
            try {
                    if (!NetworkUtils.isNetworkConnected(context)) {
                        throw new UrlSafeException("Network unavailable", 0);  
                    }
                    
                    // params begins with "?", so the final URL is the base, then the Base64 path
                    // segment, then "/?t=...".
                    connection = (HttpURLConnection)(new URL(System.getProperty(SERVER_PROPERTY, BASE_URL) + "/" + urlPath + "/" + params)).openConnection();
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setRequestMethod("GET");
                    connection.setUseCaches(false);             
                    connection.connect();
                    
                    final int responseCode = connection.getResponseCode();
                    if (200 <= responseCode && responseCode <= 299) {                        
                        DebugLog.info(LOG_TAG, "[UrlSafeQuery.request] success, status: " + responseCode + " , spend: " + (System.currentTimeMillis() - beginTime) + "ms");
                        
                        final StringBuilder sb = new StringBuilder();
                        final BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        String line = null;
                        
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        } 
                        
                        if (sb.length() != 0) {
                            result = new JSONObject(sb.toString());
                        }
                        
                        if (result != null) {
                            DebugLog.info(LOG_TAG, "[UrlSafeQuery.request] result: " + result.toString());
                        }
                        break;
                    } else if (400 <= responseCode && responseCode <= 499) {
                        DebugLog.error(LOG_TAG, "[UrlSafeQuery.request] server error, status: " + responseCode + " , spend: " + (System.currentTimeMillis() - beginTime) + "ms ");
                        throw new UrlSafeException("Client error", responseCode);
                    } else if (500 <= responseCode && responseCode <= 599) {
                        DebugLog.error(LOG_TAG, "[UrlSafeQuery.request] server error, status: " + responseCode + " , spend: " + (System.currentTimeMillis() - beginTime) + "ms ");
                        throw new Exception("Server error: " + responseCode);
                    }                                                        
            } catch (UrlSafeException e) {
                DebugLog.error(LOG_TAG, "[UrlSafeQuery.request] service exception: " + e);
                throw e;                                                    
            } catch (Exception e) {
                DebugLog.error(LOG_TAG, "[UrlSafeQuery.request] retry count:" + i + ", exception: " + e);
                                  
                // Rechecked after a failure so a dropped connection ends the retries with
                // UrlSafeException instead of sleeping.
                if (!NetworkUtils.isNetworkConnected(context)) {
                    throw new UrlSafeException("Network unavailable", 0);
                }
                SystemClock.sleep(delay);    
                delay = delay << 1L;        
            } finally {                                                               
                if (connection != null) {
                    connection.disconnect();
                }                    
            } 
        }
                
        // Reached with i equal to MAX_RETRIES only when every attempt failed.
        if (i == MAX_RETRIES) { 
            throw new Exception("Retry fail");
        }
        
        return result;
    }
    
    /**
     * Returns lowercase hex, two characters per byte, e.g. byte 0x0A becomes "0a" and byte -1
     * becomes "ff"; returns an empty string if UTF-8 encoding fails.
     */
    private String md5Hex(final String s) {
        byte[] digest = null;
        try {
            digest = md5Digest.digest(s.getBytes("UTF-8"));
        } catch (Exception e) {
        }
        
        String result = "";
        if (digest != null) {
            final StringBuilder hexString = new StringBuilder(digest.length * 2);
            for (byte i : digest) {
                if ((i & 0x0FF) < 0x10)
                    hexString.append("0");
                hexString.append(Integer.toHexString((0x000000FF & i)));
            }
            result = hexString.toString();
        }
        return result;
    }
    
    /**
     * Throws "Empty response" when the body was empty, and a JSONException when urlid, url_type or
     * is_fish is missing or has the wrong type.
     */
    @Override
    public UrlSafeResult query(String url) throws Exception {
        final StringBuilder query = new StringBuilder();
        query.append("?t=").append(System.currentTimeMillis());
        query.append("&f=").append(REQUEST_FLAG);
        query.append("&tc=1");
        query.append("&rg=").append(channelId);
        query.append("&m=").append(md5Hex(url));
        query.append("&u=").append(androidId);        
                
        // The URL-safe alphabet with no wrapping keeps the encoded URL free of '/', '+' and line
        // breaks, so it fits in one path segment; getBytes uses the platform default charset.
        final String base64 = Base64.encodeToString(url.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        final JSONObject resultJson = requestJson(base64, query.toString());
        if (resultJson == null) {
            throw new Exception("Empty response");
        }
        
        final UrlSafeResult result = new UrlSafeResult();
        result.urlId = resultJson.getString("urlid");
        // url_type: the page's UrlCategory code (-1 Others)
        result.urlType = resultJson.getInt("url_type");
        
        // is_fish: 0 safe, 1 very unsafe, 2 unsafe
        final int verdict = resultJson.getInt("is_fish");
        // Any verdict other than 0, 1 or 2 maps to Unknown.
        if (verdict == 2) {
            result.safetyLevel = SafetyLevel.Unsafe;                
        } else if (verdict == 1) {
            result.safetyLevel = SafetyLevel.VeryUnsafe;
        } else if (verdict == 0) {
            result.safetyLevel = SafetyLevel.Safe;
        } else {
            result.safetyLevel = SafetyLevel.Unknown;
        }        
        
        return result;
    }

}
