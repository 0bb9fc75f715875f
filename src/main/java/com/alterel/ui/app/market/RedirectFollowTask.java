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

    static final int MAX_REDIRECTS = 20;

    // Follows 301/302 redirects until a final URL is reached, at most MAX_REDIRECTS of them
    protected String resolveRedirects(String... uris) {
        String url = uris[0];
        HttpResponse response;
        int redirects = 0;
        // The loop ends when a response is missing or is not 301/302 (the current URL is returned
        // unchanged), when the new URL is null, when isFinalUrl accepts it, or after
        // MAX_REDIRECTS redirects (the last new URL is returned).
        do {
            response = httpClient.request(url);
            int status;
            if (response != null && response.getStatusLine() != null
                    && ((status = response.getStatusLine().getStatusCode()) == 301 || status == 302)) {
                url = response.getFirstHeader("Location").getValue();
            } else {
                return url;
            }
        } while(url != null && !MarketViewUtils.isFinalUrl(url) && ++redirects < MAX_REDIRECTS);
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
