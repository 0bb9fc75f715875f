/*
 * Runs one network request in the background and hands the parsed result to a SearchRequester.
 * fetch adds device and locale parameters to the URL and runs a gzip-capable GET with 20-second
 * limits. It returns the body as one string, or null on failure. deliver then picks the parser and
 * dispatch method by type. For type 3, fetch first indexes installed packages by name into
 * packageMap so the search result parser can use them.
 */
package com.alterel.search;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alterel.func.cache.InstalledPackageCache;
import com.alterel.net.Response;
import com.alterel.net.Response.ResponseCode;
import com.alterel.ui.app.market.loader.AsyncTaskEx;
import com.alterel.ui.app.market.transport.UaTransporter;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;

class SearchTask extends AsyncTaskEx {
    /**
     * Chooses the request kind: 1 sends the result to dispatchAppList, 2 to dispatchAdList and 3
     * to dispatchSearchResult. Any other value delivers nothing.
     */
    int type = -1;
    /**
     * Maps package name to PackageInfo. It is filled only for type 3, in fetch, before the result
     * reaches deliver.
     */
    private Map packageMap = null;
    /**
     * Supplies the device values for the URL and receives the parsed results.
     */
    final SearchRequester api;

    SearchTask(SearchRequester api, int type) {
        this.api = api;
        this.type = type;
        this.packageMap = new HashMap();
    }

    /**
     * Appends the query parameters in a fixed order, each value URL-encoded as UTF-8. The base is
     * expected to already hold a query, since every parameter starts with "&".
     */
    private String buildUrl(String original) {
        String line;
        try {
            // Holds getDeviceId and is sent as the mcc parameter.
            String mcc = this.api.getDeviceId();
            original = original + "&lan=" + URLEncoder.encode(this.api.getLocale(), "utf-8");
            original = original + "&aid=" + URLEncoder.encode(this.api.getChannelId(), "utf-8");
            original = original + "&cver=" + URLEncoder.encode(Integer.toString(this.api.getVersionCode()), "utf-8");
            // A null device id becomes "", so the URL still carries an empty "&mcc=" entry.
            if (mcc == null) {
                mcc = "";
            }
            original = original + "&mcc=" + URLEncoder.encode(mcc, "utf-8");
            original = original + "&ch=" + URLEncoder.encode(this.api.getMachineId(), "utf-8");
            original = original + "&brand=" + URLEncoder.encode(this.api.getBrand(), "utf-8");
            original = original + "&model=" + URLEncoder.encode(this.api.getModel(), "utf-8");
            original = original + "&osv=" + URLEncoder.encode(Integer.toString(Build.VERSION.SDK_INT), "utf-8");
            original = original + "&net=" + URLEncoder.encode(Integer.toString(this.api.getNetworkType()), "utf-8");
            // These last two parameters are fixed and appended without encoding.
            original = original + "&media_id=101";
            line = original + "&posid=100";
        } catch (Exception e) {
            line = original;
            e.printStackTrace();
        }
        return line;
    }

    protected String fetch(String... params) {
        String responseText = null;
        long responseTime = System.currentTimeMillis();
        String url = buildUrl(params[0]);
        Response response = new Response();
        // An empty URL records ParamError and skips the request, so fetch returns null.
        if (TextUtils.isEmpty(url)) {
            response.setResponseCode(ResponseCode.ParamError);
        } else {
            BasicHttpParams httpParams = new BasicHttpParams();
            // Allows one pooled connection and waits at most 20 seconds for it, for the connect
            // and for each socket read.
            ConnManagerParams.setMaxTotalConnections(httpParams, 1);
            ConnManagerParams.setTimeout(httpParams, 20000L);
            HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
            HttpConnectionParams.setSoTimeout(httpParams, 20000);
            HttpClient client = new DefaultHttpClient(UaTransporter.createConnectionManager(httpParams), httpParams);
            BasicHttpContext localContext = new BasicHttpContext();
            BufferedReader reader = null;
            try {
                HttpGet httpget = new HttpGet(url);
                // Asks for a gzip body; the stream below is unwrapped only when the server says it
                // used gzip.
                httpget.setHeader("Accept-Encoding", "gzip");
                HttpResponse res = client.execute(httpget, localContext);
                response.setHttpResponse(res);
                InputStream content = res.getEntity().getContent();
                Header contentEncoding = res.getFirstHeader("Content-Encoding");
                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                    content = new GZIPInputStream(new BufferedInputStream(content));
                }
                reader = new BufferedReader(new InputStreamReader(content));
                StringBuffer sb = new StringBuffer();
                // readLine drops line endings, so a multi-line body is joined with no separators.
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
                responseText = sb.toString();
            } catch (ClientProtocolException e) {
                response.setResponseCode(ResponseCode.ParamError);
            } catch (SocketTimeoutException e) {
                response.setResponseCode(ResponseCode.Timeout);
            } catch (ConnectException e) {
                response.setResponseCode(ResponseCode.NetworkError);
            } catch (SocketException e) {
                response.setResponseCode(ResponseCode.NetworkError);
            } catch (MalformedURLException e) {
                response.setResponseCode(ResponseCode.ParamError);
            } catch (ConnectionPoolTimeoutException e) {
                response.setResponseCode(ResponseCode.Timeout);
            } catch (ConnectTimeoutException e) {
                response.setResponseCode(ResponseCode.Timeout);
            } catch (NoHttpResponseException e) {
                response.setResponseCode(ResponseCode.NeedReRequst);
            } catch (IOException e) {
                response.setResponseCode(ResponseCode.NetworkError);
            } catch (NullPointerException e) {
                response.setResponseCode(ResponseCode.NeedReRequst);
            } catch (Exception e) {
                response.setResponseCode(ResponseCode.NetworkError);
            } finally {
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
            responseTime = System.currentTimeMillis() - responseTime;
            // Runs after the request whether or not it succeeded, so packageMap is filled even
            // when the body is null.
            if (this.type == 3) {
                // Index installed packages by name for the search result parser
                List pkgs = InstalledPackageCache.getInstance().getPackageInfos();
                if (pkgs != null) {
                    for (int i = 0; i < pkgs.size(); i++) {
                        PackageInfo info = (PackageInfo) pkgs.get(i);
                        this.packageMap.put(info.packageName, info);
                    }
                }
            }
        }
        return responseText;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // params must be a real String[] at runtime for this cast, and its first element is the
        // base URL.
        return fetch((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliver((String) result);
    }

    protected void deliver(String data) {
        // A cancelled task dispatches nothing, not even the failure form.
        if (!isCancelled()) {
            if (this.type == 1) {
                this.api.dispatchAppList(SearchRequester.parseAppList(data));
            } else if (this.type == 2) {
                this.api.dispatchAdList(SearchRequester.parseAdList(data));
            } else if (this.type == 3) {
                // For a failed search, the code passes 1 with zero counts and null lists; a parsed
                // page passes 0 with its own values.
                if (data == null) {
                    this.api.dispatchSearchResult(1, 0, 0, null, null);
                } else {
                    SearchPage result = SearchRequester.parseSearchResult(data, this.packageMap);
                    this.api.dispatchSearchResult(0, result.matchMode, result.count, result.items, result.extraItems);
                }
            }
        }
    }
}
