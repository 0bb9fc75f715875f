/*
 * Shows a popup notice for an app that the install monitor flagged as a virus or adware, and lets
 * the user close it, uninstall the app or mark it trusted. onCreate binds the scan engine service
 * and reads the scan result from the launching intent into fields. It then builds the views and
 * detail lines from those fields; if the intent data is unusable, the activity finishes at once.
 * Uninstall goes through the platform delete screen, going through the device-admin screen first
 * when the package is an active admin, and onActivityResult carries on that chain. onResume asks
 * the bound engine again and closes the notice when the package is gone or its result no longer
 * fits.
 */
package ks.cm.antivirus.installmonitor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.virusinfo.db.VirusDatabase;
import ks.cm.antivirus.virusinfo.db.VirusInfo;
import ks.cm.antivirus.ad.scan.AdwareResult;
import ks.cm.antivirus.ad.scan.AdwareScanHelper;
import ks.cm.antivirus.common.StatsReporter;
import ks.cm.antivirus.common.utils.AccountUtils;
import ks.cm.antivirus.common.utils.FontLoader;
import ks.cm.antivirus.common.utils.ScreenUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.neweng.ApkResultImpl;
import ks.cm.antivirus.neweng.CacheManager;
import ks.cm.antivirus.neweng.DataInterface;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.neweng.service.IBindHelper;
import ks.cm.antivirus.neweng.service.IScanEngine;
import ks.cm.antivirus.neweng.service.ScanEngineConnection;
import ks.cm.antivirus.report.CloudReporter;
import ks.cm.antivirus.scan.DeviceAdminHelper;
import ks.cm.antivirus.scan.result.ComponentEntry;
import ks.cm.antivirus.utils.GetDrawable;

/**
 * Serves as the click listener for every button and for the root layout, so all taps meet in
 * onClick.
 */
public class InstallMonitorNoticeActivity extends Activity
		implements View.OnClickListener {

	/**
	 * Accepted values of EXTRA_SCAN_RESULT_TYPE; readIntentData rejects 0 (the default when the
	 * extra is missing) and any other value.
	 */
	public static final int TYPE_VIRUS = 1;

	public static final int TYPE_ADWARE = 2;

	private static final String TAG = "InstallMonitorNoticeActivity";

	public static final String EXTRA_SCAN_RESULT_TYPE = "install_monitor_scan_result_type";

	public static final String EXTRA_SCAN_RESULT = "install_monitor_scan_result";

	public static final String EXTRA_REPORT_IS_VIRUS = "report_app_resuslt_is_virus";

	/**
	 * Used for the plain delete screen and also stored as ComponentEntry.versionCode on the
	 * device-admin path, so onActivityResult sees this same code either way.
	 */
	private static final int REQUEST_CODE_UNINSTALL = 0x1234;

	private static final String BULLET_PREFIX = "\u2022 ";

	/**
	 * detailText is split on this into display lines; more than two parts caps the height of the
	 * detail scroll area.
	 */
	private static final String DETAIL_SEPARATOR = ";";

	private LinearLayout detailLayout;

	private LinearLayout popupMenuLayout;


	private LayoutInflater layoutInflater;

	private TextView textVirusType, textVirusName, textAppName;

	private ImageView moreButton;

	String appName;

	IApkResult apkResult;
	/**
	 * Null makes onResume skip its engine check and makes notifyEngineIgnore return false.
	 */
	IScanEngine scanEngine;
	private IBindHelper.IReadyCallBack readyCallback = new InstallMonitorNoticeServiceCallback(this);
	/**
	 * True when recreated from saved state; then even the first onResume queries the engine.
	 */
	private boolean restored;

	private Typeface typeface;

	private String packageName;
	private ImageView imageIcon;

	/**
	 * Holds the device-admin component while the device-admin screen is open; onActivityResult
	 * takes it and clears it, so the next result with the same code goes through the plain
	 * installed check.
	 */
	private ComponentEntry activeRequest;

	private String virusType, virusName, detailText, titleText;
	// set when the install monitor asks to report the virus result on start
	private boolean report_app_resuslt_is_virus = false;
	private int scanResultType;
	private Handler handler = new Handler();
	private ScanEngineConnection bindHelper;
	/**
	 * Lets onResume skip its engine check once, right after a fresh create.
	 */
	private boolean firstRunning = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.intl_installmonitor_notice_layout);
		restored = savedInstanceState != null;
		View view = getWindow().getDecorView();
		view.setOnTouchListener(new InstallMonitorNoticeTouchListener(this));
		// Binding happens before the intent is validated, so the unbind in onDestroy still pairs
		// with it when readIntentData fails and finish is called.
		bindScanService();
		boolean enabled = readIntentData();

		if (enabled) {
			initViews();
			populateDetails();

			reportVirusIfNeeded();

			CloudReporter.reportApkResult(this.apkResult, (byte) 10);
		} else {
			finish();
		}
	}

	/**
	 * The intent flag is read and cleared. When set, the result is stored in the cache under its
	 * package name and a broadcast is sent. The cast requires the parcel to hold an ApkResultImpl;
	 * any other IApkResult type would throw ClassCastException.
	 */
	private void reportVirusIfNeeded() {
		Intent data = getIntent();
		if (data != null) {
			report_app_resuslt_is_virus = data.getBooleanExtra(EXTRA_REPORT_IS_VIRUS, false);
			if (report_app_resuslt_is_virus == true) {
				report_app_resuslt_is_virus = false;
				if (this.apkResult != null) {
					ApkResultImpl apkResultImpl = (ApkResultImpl) this.apkResult;
					CacheManager.getInstance(this).putResult(this.apkResult.getPackageName(), apkResultImpl);
					Intent intent = new Intent("ks.cm.security.report.result.virus");
					this.sendBroadcast(intent);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsReporter.reportOnStart();
		boolean installed = isPackageInstalled();
		if (!installed) {
			finish();
		}

		// The first resume after a fresh create is skipped because readIntentData already checked
		// the result, and so is a resume before the engine is bound. Later resumes, or the first
		// one after a state restore, ask the engine again and close the notice if there is no
		// result, or the result says the package is installed.
		if ((firstRunning && !restored) || scanEngine == null) {
			firstRunning = false;
			return;
		}
		IApkResult result = null;

		if (scanEngine != null) {
			try {
				result = scanEngine.queryApkResult(packageName);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			finish();
		}

		if (result != null) {
			installed = result.isInstalled();

			if (installed) {
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Reports with a code distinct from the close button's before leaving.
		CloudReporter.reportApkResult(this.apkResult, (byte) 4);

		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			CloudReporter.reportApkResult(this.apkResult, (byte) 3);
			finish();
			break;
		case R.id.btnUninstall: {
			CloudReporter.reportApkResult(this.apkResult, (byte) 1);
			// The package is recorded in global prefs before the uninstall flow starts.
			GlobalPref.getInstance().setUninstallingPackage(packageName);
			startUninstall(appName, packageName, REQUEST_CODE_UNINSTALL);
			break;
		}
		case R.id.btnMore:
			// Returns early so the toggled popup state is not overwritten by the hide below.
			toggleDetailMenu();
			return;
		case R.id.popupMenuTrust:
			// ask the user to confirm trusting this app
			showTrustDialog();

			break;

		default:
			break;
		}
		// Every other click, including a tap on the root layout, hides the popup menu.
		popupMenuLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// If activeRequest is set, the device-admin screen has returned. Otherwise the delete
		// screen has returned: when the package is gone, the activity shows a toast and finishes,
		// and when it is still installed, the notice stays open.
		case REQUEST_CODE_UNINSTALL: {
			ComponentEntry admin = null;
			if (activeRequest != null) {
				admin = activeRequest;
				activeRequest = null;
			}

			if (admin != null) {
				boolean launchUninstallDialog = DeviceAdminHelper.findActiveAdmin(this, admin.componentName.getPackageName()) != null;
				// After the inversion, true means the package is no longer an active admin, so
				// removal can go on with the same request code.
				launchUninstallDialog = !launchUninstallDialog;
				if (launchUninstallDialog) {
					launchDeleteIntent(admin.componentName.getPackageName(), admin.versionCode);
					break;
				} else {
					// The package is still an admin, so the activity closes without uninstalling.
					finish();
				}
				break;
			}

			if (!isPackageInstalled()) {
				String msg = getString(R.string.intl_install_monitor_notice_tips_uninstall_success, appName);
				showToast(msg);
				AccountUtils.onAppUninstalled();
				finish();
			}
			break;
		}
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		unbindScanService();
		super.onDestroy();
	}
	private void bindScanService(){
		bindHelper = new ScanEngineConnection(InstallMonitorNoticeActivity.class.getName());
		bindHelper.bind(this, this.readyCallback);
	}
	private void unbindScanService(){
		if (bindHelper != null) {
			bindHelper.unbind();
		}
	}

	private void initViews() {
		layoutInflater = getLayoutInflater();

		// May yield null; every use below checks for that and keeps the default font.
		typeface = FontLoader.loadTypeface(this, "HELVETICA_LT_45_LIGHT.TTF");

		TextView textTitle = (TextView)findViewById(R.id.textTitle);
		textTitle.setText(titleText);

		View layout = findViewById(R.id.layoutRoot);
		layout.setOnClickListener(this);

		moreButton = (ImageView)findViewById(R.id.btnMore);
		moreButton.setOnClickListener(this);

		textVirusType = (TextView)findViewById(R.id.textVirusType);

		textVirusName = (TextView)findViewById(R.id.textVirusName);

		imageIcon = (ImageView)findViewById(R.id.imageIcon);

		textAppName = (TextView)findViewById(R.id.textAppName);

		detailLayout = (LinearLayout)findViewById(R.id.layoutDetail);
		popupMenuLayout = (LinearLayout)findViewById(R.id.layoutPopupMenu);

		Button btnClose = (Button)findViewById(R.id.btnClose);
		btnClose.setTextColor(Color.argb(153, 0, 0, 0));
		if (typeface != null) {
			btnClose.setTypeface(typeface);
		}

		btnClose.setOnClickListener(this);

		Button btnUninstall = (Button)findViewById(R.id.btnUninstall);
		if (typeface != null) {
			btnUninstall.setTypeface(typeface);
		}
		btnUninstall.getPaint().setFakeBoldText(true);

		btnUninstall.setOnClickListener(this);

		TextView btnTrust = (TextView)findViewById(R.id.popupMenuTrust);
		btnTrust.setOnClickListener(this);


		// For example, "a;b;c" splits into 3 parts and caps the scroll area, while "a;b" leaves it
		// at its layout height.
		boolean splitDetails = false;
		try {
			if (!TextUtils.isEmpty(detailText)) {
				String[] details = detailText.split(DETAIL_SEPARATOR);
				if (details != null && details.length > 2) {
					splitDetails = true;
				}
			}
		} catch (Exception e) {

		}

		// limit the detail area to a third of the screen when there are many lines
		if (splitDetails) {
			int height = ScreenUtils.getScreenHeight(this);
			// Example: a 1920 px screen at density 3 gives 60dp = 180 px, so (1920 - 360) / 3 =
			// 520 px.
			int maxHeight = (height - ScreenUtils.dpToPx(this, 60.0f) * 2) / 3;
			ScrollView scrollView = (ScrollView)findViewById(R.id.layoutDetailWrapper);
			ViewGroup.LayoutParams p1 = scrollView.getLayoutParams();
			p1.height = maxHeight;
			scrollView.setLayoutParams(p1);
		}

		int windowWidth = ScreenUtils.getScreenWidth(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(windowWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
		// The window is the screen width less 10dp on each side; at density 3 a 1080 px screen
		// gives 1080 - 60 = 1020 px.
		params.width = windowWidth - ScreenUtils.dpToPx(this, 10.0f) * 2;
		RelativeLayout viewRoot = (RelativeLayout)findViewById(R.id.layoutRoot);
		viewRoot.setLayoutParams(params);
	}

	private void populateDetails() {
		textVirusType.setText(virusType);
		textVirusName.setText("(" + virusName + ")");

		imageIcon.setImageDrawable(GetDrawable.getInstance(this).loadIcon(packageName, 0));
		textAppName.setText(appName);

		int margin = ScreenUtils.dpToPx(this, 12.0f);

		List<String> detailList = splitDetailLines();
		final int count = detailList.size();
		for (int i = 0; i < count; ++i) {
			String itemText = (i == 0 ? detailList.get(i) : ( BULLET_PREFIX + detailList.get(i)));
			TextView textDetailItem = createDetailItem(itemText);

			if (i == 0) {
				textDetailItem.setTextColor(Color.parseColor("#e73434"));
			}

			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			itemParams.bottomMargin = ScreenUtils.dpToPx(this, 12.0f);

			if (i == count - 1) {
				itemParams.bottomMargin = 0;
			} else {
				itemParams.bottomMargin = margin;
			}

			detailLayout.addView(textDetailItem, itemParams);
		}
	}


	/**
	 * Returns false at the first missing or unfit piece: no intent, type 0, no parcel, a result
	 * marked installed, an empty package name, or an unknown type. On true, titleText, virusType,
	 * virusName and detailText are all set for initViews and populateDetails.
	 */
	private boolean readIntentData() {
		Intent intent = getIntent();
		if (intent == null) {
			return false;
		}

		scanResultType = intent.getIntExtra(EXTRA_SCAN_RESULT_TYPE, 0);
		if (scanResultType == 0) {
			return false;
		}

		apkResult = (IApkResult) intent.getParcelableExtra(EXTRA_SCAN_RESULT);
		if (apkResult == null) {

			return false;
		}
		if (apkResult.isInstalled()) {
			return false;
		}
		packageName = apkResult.getPackageName();
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		appName = apkResult.getLabel();
		switch (scanResultType) {
		case InstallMonitorNoticeActivity.TYPE_VIRUS:
		case InstallMonitorNoticeActivity.TYPE_ADWARE:
			// virus or adware item
			titleText = getString(R.string.intl_install_monitor_notice_title);

			if (scanResultType == InstallMonitorNoticeActivity.TYPE_VIRUS) {
				DataInterface.IVirusData virusData = apkResult.getVirusData();
				// Only virus data flagged low-risk passes; missing data or data that is not
				// low-risk closes the notice.
				if (virusData == null || !virusData.isLowRisk()) {
					return false;
				}

				virusName = virusData.getVirusName();
				if (TextUtils.isEmpty(virusName)) {
					return false;
				}

				// The database is opened only for this lookup of the type name and description,
				// then closed.
				VirusDatabase vireDb = new VirusDatabase(this);
				vireDb.open();
				VirusInfo info = vireDb.query(virusName);
				virusType = info.typeName;
				detailText = info.description;
				vireDb.close();
				try {
					// Strips the prefix, so "Android.Foo" becomes "Foo"; exactly "Android." fails
					// the length test and stays as is.
					if(virusName.startsWith("Android.") && virusName.indexOf("Android.")!=-1 && virusName.length() > "Android.".length()){
						virusName = virusName.substring("Android.".length());
					}

				} catch (Exception e) {
				}
			} else if (scanResultType == InstallMonitorNoticeActivity.TYPE_ADWARE) {
				AdwareScanHelper adwareScanHelper = new AdwareScanHelper(this);
				adwareScanHelper.open();
				AdwareResult result = adwareScanHelper.query(apkResult);
				if (result == null) {
					// The helper is closed before this early return as well as on the normal path.
					adwareScanHelper.close();
					return false;
				}

				virusType = getString(R.string.intl_install_monitor_notice_adware_type);
				// A count of 0 shows a default label; otherwise the count is formatted into the
				// name.
				if (result.adCount == 0) {
					virusName = getString(R.string.intl_install_monitor_notice_adware_default_type);
				} else {
					virusName = getString(R.string.intl_install_monitor_notice_adware_descp, result.adCount);
				}

				detailText = result.description;

				adwareScanHelper.close();
			}
			break;
		default:
			return false;
		}

		return true;
	}

	/**
	 * Returns the header string followed by each separator-delimited segment. Empty segments
	 * between separators are kept, and a trailing separator adds nothing. For example, "a;;b;"
	 * gives header, "a", "", "b". Needs detailText to be non-null, which readIntentData ensures on
	 * success.
	 */
	private List<String> splitDetailLines() {
		List<String> detailList = new ArrayList<String>();

		String itemDetail = getString(R.string.intl_install_monitor_notice_detail_title);
		detailList.add(itemDetail);

		int index = 0;
		while (true) {
			int nextIndex = detailText.indexOf(DETAIL_SEPARATOR, index);
			if (nextIndex == -1) {
				if (index < detailText.length()) {
					itemDetail = detailText.substring(index);
					detailList.add(itemDetail);
				}
				break;
			}

			itemDetail = detailText.substring(index, nextIndex);
			detailList.add(itemDetail);

			index = nextIndex + 1;
		}

		return detailList;
	}

	/**
	 * Each line is 15sp black text in the loaded typeface when one exists.
	 */
	private TextView createDetailItem(String itemDetail) {
		TextView textItem = new TextView(this);

		if (typeface != null) {
			textItem.setTypeface(typeface);
		}
		textItem.setText(itemDetail);
		textItem.setTextSize(15);
		textItem.setTextColor(Color.rgb(0, 0, 0));

		return textItem;
	}



	private void toggleDetailMenu() {
		if (popupMenuLayout.getVisibility() != View.VISIBLE) {
			popupMenuLayout.setVisibility(View.VISIBLE);
		} else {
			popupMenuLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true only when the engine is bound and getApkResult did not throw.
	 */
	final boolean notifyEngineIgnore() {
		if (this.scanEngine != null) {
			try {
				this.scanEngine.getApkResult(packageName);
				return true;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * The cancel and OK listeners get the dialog so that they can act on it after a tap.
	 */
	private void showTrustDialog() {
		View layout = layoutInflater.inflate(R.layout.intl_activity_layout_virustrust_sure, null);
		String msg = getString(R.string.intl_scan_result_pop_trusted) + getString(R.string.intl_scan_result_pop_trusted_follow);
		((TextView) layout.findViewById(R.id.trust_content)).setText(msg);
		ShowDialog dialog = new ShowDialog(this, R.style.dialog, layout);
		layout.findViewById(R.id.dialog_btn_cancel).setOnClickListener(
				new InstallMonitorNoticeDismissListener(this, dialog));
		layout.findViewById(R.id.dialog_btn_ok).setOnClickListener(
				new InstallMonitorNoticeTrustListener(this, dialog));
		dialog.show();
	}

	/**
	 * When the package is an active device admin, the device-admin screen opens first and
	 * activeRequest remembers the component. Otherwise the delete screen opens directly. Both use
	 * the given request code.
	 */
	private void startUninstall(String appName, String packageName, int request) {
		ComponentName componentName = null;

		Context context = this;
		componentName = DeviceAdminHelper.findActiveAdmin(context, packageName);
		boolean useDeviceAdm = componentName != null;

		activeRequest = null;
		if (useDeviceAdm) {
			activeRequest = new ComponentEntry(componentName, appName, request);
		}

		DebugLog.info(TAG, "do uninstall process, app name: " + appName + ", package name: " + packageName + ", admin? " + useDeviceAdm + ", request code: " + request);
		// an active device admin has to be deactivated before the app can be removed
		if (useDeviceAdm) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.DeviceAdminAdd"));
			// This is the extra key the platform's device-admin screen reads to know which admin
			// to show.
			intent.putExtra("android.app.extra.DEVICE_ADMIN", activeRequest.componentName);
			try {
				startActivityForResult(intent, activeRequest.versionCode);
				handler.postDelayed(new InstallMonitorNoticeAntiTheftRunnable(this) , 500);
			} catch (ActivityNotFoundException e) {
				DebugLog.error(TAG, "can't launch Device Administrator: " + e.getMessage());
				// Without a device-admin screen, the notice closes and no uninstall is started.
				finish();
			}
		} else {
			launchDeleteIntent(packageName, request);
		}
	}

	private void launchDeleteIntent(String packageName, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_DELETE);
		// ACTION_DELETE needs a "package:" URI naming the app to remove.
		intent.setData(Uri.parse("package:" + packageName));
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Relies on getPackageInfo throwing NameNotFoundException for a package that is not on the
	 * device.
	 */
	private boolean isPackageInstalled() {
		try {
			PackageManager pm = getPackageManager();
			pm.getPackageInfo(this.packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Null or empty messages are skipped, so no blank toast appears.
	 */
	final void showToast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
