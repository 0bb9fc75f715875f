package ks.cm.antivirus.applock.theme.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.view.View;

/**
 * Shows the page as soon as it is fully loaded, unless loading failed.
 */
class PromoteWebChromeClient extends WebChromeClient {
    final PromoteThemeActivity activity;

    PromoteWebChromeClient(PromoteThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= 100 && activity.errorView.getVisibility() != View.VISIBLE) {
            activity.loadingView.setVisibility(View.GONE);
            activity.webView.setVisibility(View.VISIBLE);
        }
    }
}
