package com.alterel.ui.app.market;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Follows the web screen's page: the network page shows until the page has loaded and again on
 * an error; Google Play links open in Google Play.
 */
class WebViewClientHandler extends WebViewClient {
    final MarketAppWebActivity activity;
    private boolean errorReceived;

    WebViewClientHandler(MarketAppWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (MarketViewUtils.isFinalUrl(url)) {
            MarketViewUtils.openGooglePlay(activity, url);
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        errorReceived = false;
        if (!activity.pageLoaded) {
            activity.showLoadingView();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (errorReceived) {
            return;
        }
        activity.pageLoaded = true;
        activity.showWebView();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        errorReceived = true;
        activity.pageLoaded = false;
        activity.showLoadingView();
    }
}
