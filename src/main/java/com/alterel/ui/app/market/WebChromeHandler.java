package com.alterel.ui.app.market;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a page's full-screen view (a video) over the web screen and takes it down again.
 */
class WebChromeHandler extends WebChromeClient {
    final MarketAppWebActivity activity;

    WebChromeHandler(MarketAppWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (activity.loadingView != null) {
            callback.onCustomViewHidden();
            return;
        }
        activity.rootScan.setVisibility(View.GONE);
        activity.rootParent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activity.loadingView = view;
        activity.customViewCallback = callback;
    }

    @Override
    public void onHideCustomView() {
        if (activity.loadingView == null) {
            return;
        }
        activity.rootParent.removeView(activity.loadingView);
        activity.loadingView = null;
        activity.rootScan.setVisibility(View.VISIBLE);
        if (activity.customViewCallback != null) {
            activity.customViewCallback.onCustomViewHidden();
            activity.customViewCallback = null;
        }
    }
}
