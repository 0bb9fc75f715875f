package ks.cm.antivirus.applock.theme.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Switches between the loading, error and page views for the activity's WebView.
 */
class PromoteWebViewClient extends WebViewClient{

	final PromoteThemeActivity activity;
	
	// url whose loading is currently shown
	String		lastUrl			= "";

	// repeated starts of the same url still to finish
	int			redirectCount	= 0;

	// error occurred in webView
	boolean		errorOccurred	= false;

	PromoteWebViewClient(PromoteThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// only show loading if url is not the same
		if (!lastUrl.equals(url)) {
			lastUrl = url;
			// put the loading view on top
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.webView.setVisibility(View.GONE);
		} else {
			// A repeated start of the shown URL is counted so that its extra finish is skipped.
			redirectCount++;
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// The error view shows at once; the page stays hidden until a finish with no error.
		errorOccurred = true;
		activity.loadingView.setVisibility(View.GONE);
		activity.errorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Each counted repeat absorbs one finish before any URL is matched.
		if (redirectCount > 0) {
			redirectCount--;
		} else {
			// only process the page that equals to request URL
			// not every url
			if (url.equals(activity.currentUrl)) {
				// the next start of this url shows loading again
				lastUrl = "";
				activity.loadingView.setVisibility(View.GONE);
				// After an error the page stays hidden behind the error view, and the flag is
				// reset for the next load.
				if (errorOccurred) {
					errorOccurred = false;
				} else {
					activity.webView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
