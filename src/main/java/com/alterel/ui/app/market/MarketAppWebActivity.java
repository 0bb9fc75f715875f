/*
 * Shows a web page in a WebView, building the URL from intent extras. An encoded appJson query
 * parameter is added when a message is supplied, and language and install-state parameters are
 * added for launches whose is_raiders extra is positive. onCreate runs in a fixed order: set the
 * layout, leave early if restricted, read the extras, build the views, set the title, load. The
 * extras must be read before the views are built, because the JavaScript bridge captures pkgName
 * and appExtraValue when it is constructed. showWebView and showLoadingView switch between the
 * WebView and a network-state flipper.
 */
package com.alterel.ui.app.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alterel.util.DimenUtils;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.widget.CmNetworkStateViewFlipper;
import com.fenlatra.PicksMob;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class MarketAppWebActivity extends Activity {
	private WebView webView = null;
	private TextView titleView = null;
	private CmNetworkStateViewFlipper viewFlipper;
	private String url = "";
	boolean pageLoaded = false;
	private static String urlExtra = "app_web_url";
	private static String titleExtra = "app_web_title";
	private static String appendMsgExtra = "app_append_msg";
	private static String pkgNameExtra = "pkg_name";
	private static String fromSourceExtra = "from_source";
	private static String raidersExtra = "is_raiders";

	private String pkgName = null;
	private String title = null;
	private int fromSource;
	/**
	 * Static, so every instance shares it; each readIntentExtras call overwrites it with the
	 * latest intent's value.
	 */
	private static int raidersFlag;
	
	private String pkgExtraValue;
	private String appExtraValue;
	private int    typeValue;
	private static String extraPkg = "extras_pkg";
	private static String extraApp = "extras_app";
	private static String extraType = "extras_type";
	FrameLayout rootParent;
	View rootScan;
	View loadingView;

	WebChromeClient.CustomViewCallback customViewCallback = null;
	
	/**
	 * Writes only the extras_* keys. A launch through here therefore gets fromSource 0 and no
	 * raiders parameters, and pkgName falls back to extras_pkg.
	 */
	public static void start(Context context, String url, String title
			, String appendMsg, String pkgName, String appName, int type) {
		Intent intent = new Intent(context, MarketAppWebActivity.class);
		intent.putExtra(urlExtra, url);
		intent.putExtra(titleExtra, title);
		intent.putExtra(appendMsgExtra, appendMsg);
		intent.putExtra(extraPkg, pkgName);
		intent.putExtra(extraApp, appName);
		intent.putExtra(extraType, type);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceHelper.getLayoutId(this, "market_activity_app_web"));

		// When restricted, the activity finishes before any extras are read or views are bound.
		if (DimenUtils.isRestricted(this)) {
			finish();
			return;
		}

		readIntentExtras();
		initViews();

		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		loadUrl();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// WebView.onResume is called by reflection. Any failure, such as the method being
			// absent, is ignored.
			Class.forName("android.webkit.WebView").getMethod("onResume",
					(Class[]) null).invoke(webView, (Object[]) null);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			Class.forName("android.webkit.WebView").getMethod("onPause",
					(Class[]) null).invoke(webView, (Object[]) null);
		} catch (Exception e) {
		}
	}

	private void readIntentExtras() {
		title = getIntent().getStringExtra(titleExtra);
		// A pkg_name extra takes priority; without it, extras_pkg is used.
		pkgName = getIntent().hasExtra(pkgNameExtra) ? getIntent().getStringExtra(pkgNameExtra) : getIntent().getStringExtra(extraPkg);
		String appendMsg = getIntent().getStringExtra(appendMsgExtra);
		String urlIntent = getIntent().getStringExtra(urlExtra);
		fromSource = getIntent().getIntExtra(fromSourceExtra, 0);
		pkgExtraValue = getIntent().getStringExtra(extraPkg);
		appExtraValue = getIntent().getStringExtra(extraApp);
		// -1 marks a missing type extra.
		typeValue     = getIntent().getIntExtra(extraType, -1);

		raidersFlag = getIntent().getIntExtra(raidersExtra, 0);
		if (!TextUtils.isEmpty(urlIntent)) {
			if (!(TextUtils.isEmpty(appendMsg))) {
				String encodeMsg = null;
				try {
					// If encoding throws, encodeMsg stays null and nothing is appended.
					encodeMsg = URLEncoder.encode(appendMsg, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(encodeMsg)) {
					if (urlIntent.endsWith("/")) {
						urlIntent = urlIntent.substring(0, urlIntent.lastIndexOf('/'));
					}
					if (!urlIntent.contains("&") && !urlIntent.contains("?")) {
						urlIntent = urlIntent + "?appJson=";
					} else {
						urlIntent = urlIntent + "&appJson=";
					}
					urlIntent = urlIntent + encodeMsg;
				}
				
			}
		}
		// Stays null when the intent has no URL extra; loadUrl then loads nothing.
		url = urlIntent;
	}

	private void initViews() {
		rootParent = (FrameLayout) findViewById(ResourceHelper.getId(this, "root_parent"));
		rootScan = findViewById(ResourceHelper.getId(this, "root_scan"));
		viewFlipper = (CmNetworkStateViewFlipper)findViewById(ResourceHelper.getId(this, "viewflipper_layout"));
		viewFlipper.setRequestLoadCB(new FlipperLoadCallback(this));
		titleView = (TextView) findViewById(ResourceHelper.getId(this, "custom_title_txt"));
		viewFlipper.setLoadingText(getString(ResourceHelper.getStringId("market_picks_net_loading_hotword")));
		
		webView = (WebView) findViewById(ResourceHelper.getId(this, "webview"));
		webView.getSettings().setJavaScriptEnabled(true);
		
		// The category argument is fixed at 1, and fromSource comes from the from_source extra.
		JsToNativeInterface js = new JsToNativeInterface(this, pkgName, fromSource, 1, appExtraValue);
		// Pages reach the bridge methods through this JavaScript object name.
		webView.addJavascriptInterface(js, "cm_web_app");
		webView.getSettings().setDefaultTextEncodingName("UTF-8");

		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true); // 自适应屏幕
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(new WebChromeHandler(this));
		webView.setWebViewClient(new WebViewClientHandler(this));

		findViewById(ResourceHelper.getId(this, "back_btn")).setOnClickListener(new BackClickListener(this));
		
	}

	final void loadUrl() {
		if (!TextUtils.isEmpty(url)) {
			pageLoaded = false;
			if (isRaiders()) {
				// appendParams changes the url field itself, so each call to loadUrl on a raiders
				// launch appends the parameters again.
				appendParams();
			}
			webView.loadUrl(url);
		}
		if (typeValue == 4) {
		}
	}
	
	@Override
	public void onBackPressed() {
		if (typeValue == 4) {
		}
		super.onBackPressed();
	}

	protected void showWebView() {
		webView.setVisibility(View.VISIBLE);
		viewFlipper.setVisibility(View.GONE);
	}
	
	protected void showLoadingView() {
		webView.setVisibility(View.GONE);
		viewFlipper.setVisibility(View.VISIBLE);
		// The flipper is refreshed each time it is shown, so it reflects the current loading
		// state.
		viewFlipper.refreshState();
	}
	
	/**
	 * get country + language as (language_country)
	 */
	private String getLanguageTag() {
		String tag;
		// The locale is read from the SDK's shared context rather than this activity. Example: en
		// and US give "en_US"; an empty country gives just "en".
		Locale locale = PicksMob.getInstance().getContext().getResources()
				.getConfiguration().locale;
		String language = locale.getLanguage();
		String country = locale.getCountry();
		if (!TextUtils.isEmpty(country)) {
			tag = language + "_" + country;
		} else {
			tag = language;
		}
		return tag;
	}
	
	private boolean isRaiders() {
		return raidersFlag > 0;
	}
	
	private void appendParams() {
	    if (url.contains("?")) {
	    	url += "&language=" + getLanguageTag();
	    } else {
	    	url += "?language=" + getLanguageTag();
	    }
	    url += "&isinstall=" + DimenUtils.isInstalled(this, pkgName);
	}
}
