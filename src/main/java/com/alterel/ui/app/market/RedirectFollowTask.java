package com.alterel.ui.app.market;

import android.text.TextUtils;

import com.alterel.ui.app.market.loader.AsyncTaskEx;
import com.fenlatra.PicksMob;

import org.apache.http.HttpResponse;

/**
 * Resolves a URL off the main thread by following redirects, then hands the result to
 * startDownload on the UI thread.
 */
public class RedirectFollowTask extends AsyncTaskEx<String, Void, String> {
    String statTag = "";
    String statSource = "";
    String statExtra = "";
    final RedirectHandler httpClient;

    public RedirectFollowTask(RedirectHandler inHttpClient) {
        httpClient = inHttpClient;
    }

    @Override
    protected String doInBackground(String... uri) {
        return resolveRedirects(uri);
    }

    @Override
    protected void onPostExecute(String result) {
        startDownload(result);
    }

    // Follows 301/302 redirects until a final URL is reached
    protected String resolveRedirects(String... uris) {
        String url = uris[0];
        HttpResponse response;
        // The loop ends when a response is missing or is not 301/302 (the current URL is returned
        // unchanged), when the new URL is null, or when isFinalUrl accepts it.
        do {
            response = httpClient.request(url);
            int status;
            if (response != null && response.getStatusLine() != null
                    && ((status = response.getStatusLine().getStatusCode()) == 301 || status == 302)) {
                url = response.getFirstHeader("Location").getValue();
            } else {
                return url;
            }
        } while(url != null && !MarketViewUtils.isFinalUrl(url));
        return url;
    }

    protected void startDownload(String url) {
        // Empty or final URLs go back to the handler. Anything else is passed to MarketDownloader
        // together with the stat fields.
        if (TextUtils.isEmpty(url) || MarketViewUtils.isFinalUrl(url)) {
            httpClient.handleResolvedUrl(url);
        } else {
            MarketDownloader downloader = new MarketDownloader(PicksMob.getInstance().getContext());
            downloader.setCallback(new DownloadCallback(this));
            downloader.download(url, statTag, statSource, statExtra);
        }
    }
}
