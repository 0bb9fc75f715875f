/*
 * Shows the theme grid, applies a theme named in the launching intent, and reloads the grid on
 * each resume. onCreate runs applyThemeFromIntent before setupViews, so the ThemeManagerClient
 * exists first. The adapter created in setupViews is the one onResume reloads. A refresh receiver
 * listens for the theme-list refresh action only between onResume and onPause.
 */
package ks.cm.antivirus.applock.theme.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.theme.ThemeManagerClient;
import ks.cm.antivirus.applock.theme.ThemeUtils;
import ks.cm.antivirus.applock.ui.CustomGridViewAdapter;
import ks.cm.antivirus.applock.ui.ThemeFeatureGate;
import ks.cm.antivirus.applock.util.AppLockUtil;

public class ThemeListActivity extends Activity {

	private static final String	logTag		= "ThemeListActivity";

	public final static String	EXTRA_APPLY_THEME_PKG	= "extra_apply_theme_pkg";

	/**
	 * Created in applyThemeFromIntent, which onCreate calls before anything else uses it.
	 */
	ThemeManagerClient			themeManager;
	CustomGridViewAdapter		adapter;
	// theme list refresh broadcast
	private ThemeListRefreshReceiver	refreshReceiver;

	// control panel
	View						refreshButton;
	private View				activityButton;

	/**
	 * Bound to the main looper, so posted work runs on the UI thread.
	 */
	Handler						handler		= new Handler(Looper.getMainLooper());

	// during applying theme
	private String				pendingPackage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intl_activity_layout_applock_theme_list);
		applyThemeFromIntent();
		setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.reloadThemes();
		adapter.notifyDataSetChanged();
		// The null check keeps the receiver from being registered twice across resumes.
		if (refreshReceiver == null) {
			try {
				IntentFilter filter = new IntentFilter("ks.cm.applock.action.refresh.theme.list");
				refreshReceiver = new ThemeListRefreshReceiver(this);
				registerReceiver(refreshReceiver, filter);
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The field is cleared only after a successful unregister, so the next onResume registers
		// a fresh receiver.
		if (refreshReceiver != null) {
			try {
				unregisterReceiver(refreshReceiver);
				refreshReceiver = null;
			} catch (Exception e) {
				
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * setup views
	 */
	private void setupViews() {
		// The fully qualified ThemeUtils is the common one that supplies the title color, not the
		// imported app-lock ThemeUtils.
		findViewById(R.id.custom_title_layout_main).setBackgroundColor(
		        getResources().getColor(ks.cm.antivirus.common.utils.ThemeUtils.getTitleColorRes()));

		findViewById(R.id.custom_title_layout_left).setOnClickListener(clickListener);

		// refresh button
		refreshButton = findViewById(R.id.custom_title_btn_refresh);
		refreshButton.setOnClickListener(clickListener);

		// activity button
		activityButton = findViewById(R.id.custom_title_btn_activity);
		long currentTime = System.currentTimeMillis();
		// The activity button shows only when the current time is inside the promo window,
		// isIndiaMcc holds and themes are enabled; otherwise it is removed from the layout.
		if (AppLockUtil.isInPromoWindow(currentTime) && AppLockUtil.isIndiaMcc() && ThemeUtils.isThemeEnabled()) {
			activityButton.setVisibility(View.VISIBLE);
			activityButton.setOnClickListener(clickListener);
		} else {
			activityButton.setVisibility(View.GONE);
		}

		GridView gridView = (GridView) findViewById(R.id.theme_app_gridView);
		adapter = new CustomGridViewAdapter(this);
		gridView.setAdapter(adapter);
		// The adapter is created here and reloaded in onResume, which runs after onCreate.
		gridView.setOnItemClickListener(itemClickListener);
		adapter.notifyDataSetChanged();
	}

	private void applyThemeFromIntent() {
		themeManager = new ThemeManagerClient();
		Intent intent = getIntent();
		// Applies the theme only when the extra is present, then shows a ThemeFeatureGate when
		// shouldShow allows.
		if (intent != null && intent.hasExtra(EXTRA_APPLY_THEME_PKG)) {
			pendingPackage = intent.getStringExtra(EXTRA_APPLY_THEME_PKG);
			themeManager.applyTheme(pendingPackage);
			if (ThemeFeatureGate.shouldShow()) {
				ThemeFeatureGate featureGate = new ThemeFeatureGate(this);
				featureGate.show();
			}
		}
	}

	// events
	private View.OnClickListener clickListener = new ThemeTitleClickListener(this);

	/**
	 * Field initializers run during construction, before onCreate, so setupViews can attach both
	 * listeners even though they are declared last.
	 */
	private AdapterView.OnItemClickListener	itemClickListener	= new ThemeItemClickListener(this);
}
