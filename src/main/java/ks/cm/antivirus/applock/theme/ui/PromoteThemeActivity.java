/*
 * Loads the URL passed in EXTRA_URL into a WebView that sits beside a loading view and an error
 * view, and offers a panel of share targets. onCreate first collects plain-text send activities
 * from the allowed sharing apps. It then wires the views, attaching the share button, cancel
 * button and grid only when at least one target was found. PromoteWebViewClient switches between
 * the loading, error and page views using currentUrl. shareTo sends a fixed text to a target's
 * component, and the back key walks the WebView history before finishing.
 */
package ks.cm.antivirus.applock.theme.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alterel.common.AppInfoUtil;
import com.alterel.security_x86.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.common.ui.TypefacedButton;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Shows a theme promotion page in a WebView and lets the user share it.
 */
public class PromoteThemeActivity extends Activity implements View.OnKeyListener {

	private static final String	logTag							= "PromoteThemeActivity";

	private static final String	GOOGLE_PLUS_PACKAGE				= "com.google.android.apps.plus";
	private static final String	FACEBOOK_PACKAGE				= "com.facebook.katana";
	private static final String	GOOGLE_PLUS_GATEWAY_ACTIVITY	= "com.google.android.libraries.social.gateway.GatewayActivity";

	private static final String	PROMOTE_URL						= "http://promo.example/theme";

	public static final String	EXTRA_URL						= "WEBVIEW_URL";

	/**
	 * Reports a theme action, then starts this activity on the given URL. The intent is built on
	 * the application context, so FLAG_ACTIVITY_NEW_TASK is added to allow a launch from a
	 * non-activity context.
	 */
	public static void launch(Context context, String webUrl) {
		AppLockReport.reportThemeAction(15, 1);
		Intent promoteIntent = new Intent(MobileDubaApplication.getInstance(),
				PromoteThemeActivity.class);
		promoteIntent.putExtra(EXTRA_URL, webUrl);
		promoteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppInfoUtil.startActivity(context, promoteIntent);
	}

	// a loading animation
	AnimImageView				loadingView						= null;
	// 1st time loading webView or any error occurs
	View						errorView;
	// during the rest of refresh, the content is not visible
	WebView						webView;
	/**
	 * Filled by loadShareTargets before initViews builds the grid; it holds at most one entry per
	 * package.
	 */
	ArrayList<ShareTarget>		shareTargets					= new ArrayList<ShareTarget>();
	ShareTargetAdapter			shareAdapter;
	/**
	 * URL read from the launching intent; PromoteWebViewClient hides the loading view only when a
	 * finished page equals it.
	 */
	String						currentUrl						= null;
	private TypefacedButton		shareButton;
	private View				cancelButton;
	private View				shareLayout;
	private GridView			shareGrid;
	/**
	 * True when loadShareTargets found at least one target; the share views and their listeners
	 * exist only in that case.
	 */
	private boolean				hasShareTargets;
	// events
	private WebViewClient		webViewClient					= new PromoteWebViewClient(this);
	private WebChromeClient		webChromeClient					= new PromoteWebChromeClient(this);
	private AdapterView.OnItemClickListener	itemClickListener	= new ShareItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intl_activity_applock_promote_theme);
		// loadShareTargets must run first, because initViews checks hasShareTargets to decide
		// whether to wire the share panel.
		loadShareTargets();
		initViews();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The WebView is marked active on resume, and inactive on pause and on the back-key
		// finish.
		AppInfoUtil.setWebViewActive(webView, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppInfoUtil.setWebViewActive(webView, false);
	}

	/**
	 * Queries activities that handle ACTION_SEND for text/plain; if the query fails, the list
	 * stays empty and hasShareTargets is false.
	 */
	private void loadShareTargets() {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		List<ResolveInfo> resolveInfo = null;
		try {
			resolveInfo = getPackageManager().queryIntentActivities(intent, 0);
		} catch (Exception e) {
		}
		if (resolveInfo != null) {
			// Only packages listed in AppLockUtil.mediaSharingApps become targets, in the order
			// the package manager returned them, each labeled by getAppLabel.
			final int appCount = AppLockUtil.mediaSharingApps.size();
			HashSet<String> addedApps = new HashSet<String>(appCount);
			for (ResolveInfo resolve : resolveInfo) {
				// Only the first accepted activity of each package is kept; a later one from the
				// same package is skipped.
				if (addedApps.contains(resolve.activityInfo.packageName)) {
					continue;
				}
				// For the package named by GOOGLE_PLUS_PACKAGE, only its gateway activity is
				// accepted. Its other activities are skipped before they reach the duplicate
				// check, so the gateway one is still taken even when listed later.
				if (GOOGLE_PLUS_PACKAGE.equals(resolve.activityInfo.packageName)) {
					if (!GOOGLE_PLUS_GATEWAY_ACTIVITY
							.equals(resolve.activityInfo.name)) {
						continue;
					}
				}
				// check if resolveInfo is in the allowed app set
				for (int i = 0; i < appCount; ++i) {
					String pkg = AppLockUtil.mediaSharingApps.get(i);
					if (pkg.equals(resolve.activityInfo.packageName)) {
						addedApps.add(pkg);
						ShareTarget target = new ShareTarget(this, pkg,
								AppLockUtil.getAppLabel(pkg),
								new ComponentName(resolve.activityInfo.packageName,
										resolve.activityInfo.name));
						shareTargets.add(target);
					}
				}
			}
		}
		if (shareTargets.size() <= 0) {
			hasShareTargets = false;
		} else {
			hasShareTargets = true;
		}
	}

	private void initViews() {
		loadingView = (AnimImageView) findViewById(R.id.loading_progressbar);
		webView = (WebView) findViewById(R.id.webview);
		errorView = findViewById(R.id.loading_error);
		// Starts hidden; PromoteWebViewClient shows it when a load error is reported.
		errorView.setVisibility(View.GONE);

		// The share and cancel buttons are the only shown callers of toggleShareLayout, so that
		// method reads shareLayout only when this branch has found it.
		if (hasShareTargets) {
			shareButton = (TypefacedButton) findViewById(R.id.theme_promote_share_button);
			cancelButton = findViewById(R.id.cancel_img);
			shareLayout = findViewById(R.id.applock_share_grid_layout);
			shareButton.setOnClickListener(new ShareButtonClickListener(this));
			cancelButton.setOnClickListener(new CancelClickListener(this));

			// share grid
			shareGrid = (GridView) findViewById(R.id.applock_share_gridView);
			shareAdapter = new ShareTargetAdapter(this, this);
			shareGrid.setAdapter(shareAdapter);
			shareGrid.setOnItemClickListener(itemClickListener);
			shareAdapter.notifyDataSetChanged();
		}
		
		WebSettings settings = webView.getSettings();
		// JavaScript and DOM storage are enabled for the promotion page.
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);

		// load webpage
		Intent intent = getIntent();
		if (intent != null) {
			currentUrl = intent.getStringExtra(EXTRA_URL);
		}
		// With no URL extra, nothing is loaded.
		if (currentUrl != null) {
			webView.loadUrl(currentUrl);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routes activity key presses through onKey with no view.
		return onKey(null, keyCode, event);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Back goes one step back in the WebView history while any exists, and finishes the
		// activity otherwise. Either way the key is consumed; other keys return false without
		// calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				AppInfoUtil.setWebViewActive(webView, false);
				PromoteThemeActivity.this.finish();
			}
			return true;
		}
		return false;
	}

	/**
	 * Shows the share panel when it is not visible and hides it otherwise.
	 */
	final void toggleShareLayout() {
		final boolean current = shareLayout.getVisibility() == View.VISIBLE;
		setShareLayoutVisible(!current);
	}

	/**
	 * Showing slides the panel up from the bottom. Hiding slides it down and uses INVISIBLE, which
	 * keeps its space in the layout. Without targets, nothing happens.
	 */
	private void setShareLayoutVisible(boolean shown) {
		if (hasShareTargets) {
			if (shown) {
				Animation show = AnimationUtils
						.loadAnimation(this, R.anim.intl_move_up_from_bottom);
				shareLayout.setAnimation(show);
				shareLayout.setVisibility(View.VISIBLE);
			} else {
				Animation hide = AnimationUtils
						.loadAnimation(this, R.anim.intl_move_down_to_bottom);
				shareLayout.setAnimation(hide);
				shareLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	final void shareTo(ShareTarget target) {
		// Reports the share with the target's package before launching it.
		ks.cm.antivirus.applock.util.AppLockReport.reportTheme(
				16,
				target.packageName,
				1);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT,
				getString(R.string.intl_applock_theme_diwali_share_content));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Setting the component sends the text straight to the activity found in loadShareTargets,
		// without showing a chooser.
		intent.setComponent(target.getComponent());
		AppInfoUtil.startActivity(PromoteThemeActivity.this, intent);
	}
}
