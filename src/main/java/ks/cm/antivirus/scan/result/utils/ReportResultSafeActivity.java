/*
 * Shows a details screen for one app: its icon, name, package name and install date, taken from
 * intent extras, with a close button and a report control. onCreate reads the extras into fields
 * before the views are filled, because initViews reads those fields. Choosing report computes a
 * signature of the file at appPath, sends it with the package name through AppReportHelper, and
 * then closes the screen.
 */
package ks.cm.antivirus.scan.result.utils;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.alterel.security_x86.R;
import com.pelnefen.antivirus.AntiVirusFunc;

import java.io.File;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.ui.TypefacedButton;
import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.common.utils.DateFormatter;
import ks.cm.antivirus.main.AppSession;
import ks.cm.antivirus.scan.result.AppReportHelper;
import ks.cm.antivirus.utils.GetDrawable;
import ks.cm.antivirus.utils.ApkIconLoader;

public class ReportResultSafeActivity extends KsBaseActivity implements
		View.OnClickListener {
	/**
	 * Filled from the intent extras; each stays null if the intent lacks it, and appPath also
	 * decides whether an icon and a date are shown.
	 */
	private String appName;
	private String appPath;
	private String appPkg;
	public static final String EXTRA_APP_NAME = "appname";
	public static final String EXTRA_APP_PATH = "apppath";
	public static final String EXTRA_APP_PKG = "apppkg";

	public static final String TAG = "ReportResultSafeActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, because Android rejects
		// feature requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.intl_activity_layout_safe_app);
		readIntentExtras();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			appName = intent.getStringExtra(EXTRA_APP_NAME);
			appPath = intent.getStringExtra(EXTRA_APP_PATH);
			appPkg = intent.getStringExtra(EXTRA_APP_PKG);
		}
	}

	private void initViews() {
		ImageView iconView = (ImageView) findViewById(R.id.iv_icon);
		TypefacedTextView nameView = (TypefacedTextView) findViewById(R.id.tv_name);
		TypefacedTextView versionView = (TypefacedTextView) findViewById(R.id.tv_version);
		// The version, source and repair views are hidden, so only the icon, name, package name
		// and date are filled.
		versionView.setVisibility(View.GONE);
		TypefacedTextView packageNameView = (TypefacedTextView) findViewById(R.id.tv_package_name);
		TypefacedTextView fromView = (TypefacedTextView) findViewById(R.id.tv_from);
		fromView.setVisibility(View.GONE);
		TypefacedTextView dataView = (TypefacedTextView) findViewById(R.id.tv_data);
		TypefacedButton closeButton = (TypefacedButton) findViewById(R.id.btnClose);
		TypefacedButton repairButton = (TypefacedButton) findViewById(R.id.btnRepair);
		repairButton.setVisibility(View.GONE);

		String dataStr = null;
		// The icon and the date both come from the file at appPath, so with no path dataStr stays
		// null and is passed as null into the date format string.
		if (!TextUtils.isEmpty(appPath)) {
			Drawable iconDrawable = GetDrawable
					.getInstance(getApplicationContext())
					.loadDrawable(
							appPath,
							iconView,
							new ApkIconLoader());
			iconView.setImageDrawable(iconDrawable);
			dataStr = DateFormatter.formatDate(new File(appPath)
					.lastModified());
		}
		if (!TextUtils.isEmpty(appName)) {
			nameView.setText(appName);
		}

		dataView.setText(getResources().getString(
				R.string.intl_scan_result_item_install_date, dataStr));
		packageNameView.setText(getResources().getString(
				R.string.intl_scan_result_item_package_name, appPkg));

		closeButton.setOnClickListener(this);

		View v = findViewById(R.id.browser_huoyan_report);
		v.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			finish();
			break;
		case R.id.browser_huoyan_report:
			reportToHuoyan();
			finish();
			break;
		}
	}

	/**
	 * Any exception from signing or reporting is discarded, so onClick still finishes the activity
	 * afterwards.
	 */
	private void reportToHuoyan() {
		try {
			String signature = AntiVirusFunc.computeSignature(appPath);
			String pkgName = appPkg;
			new AppReportHelper(this).report(signature, pkgName);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When AppSession reports no open sessions, destroying this activity ends the whole
		// process.
		if (AppSession.getInstance().getSessionCount() <= 0) {
			System.exit(0);
		}
	}
}
