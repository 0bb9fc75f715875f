/*
 * Shows a dialog-style notice for a scanned package passed in the launching intent, letting the
 * user remove or trust it. onCreate binds the scan engine, loads the result and its description
 * from the intent extras, then builds the detail views or finishes at once. The service callback
 * writes scanEngine, which onResume and trustPackage read; onResume closes the notice once the
 * package is gone or the engine reports it installed. Removal runs through startUninstall, which
 * may first open device-admin deactivation, and onActivityResult continues from there through
 * pendingUninstall. Trust runs through a confirmation dialog whose listeners call back into
 * trustPackage, showToast and finish.
 */
package ks.cm.antivirus.installmonitor;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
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
import ks.cm.antivirus.ad.scan.AdwareScanHelper;
import ks.cm.antivirus.ad.scan.AdwareResult;
import ks.cm.antivirus.common.StatsReporter;
import ks.cm.antivirus.common.utils.AccountUtils;
import ks.cm.antivirus.common.utils.FontLoader;
import ks.cm.antivirus.common.utils.IntentUtils;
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

public class InstallMonitorTowelrootNoticeActivity extends Activity implements View.OnClickListener {
	private static final String LOG_TAG = "InstallMonitorTowelrootNoticeActivity";
	private static final String SIMPLE_CLASS_NAME = InstallMonitorTowelrootNoticeActivity.class.getSimpleName();
	
	/**
	 * Intent extra keys; the result extra must hold a Parcelable that implements IApkResult, and a
	 * missing type extra reads as 0, which makes loadScanResult fail.
	 */
	public static final String EXTRA_SCAN_RESULT = "install_monitor_scan_result";
	public static final String EXTRA_SCAN_RESULT_TYPE = "install_monitor_scan_result_type";
	public static final String EXTRA_REPORT_VIRUS = "report_app_resuslt_is_virus";

	/** Virus scan result */
	public static final int TYPE_VIRUS = 1;
	/**
	 * TYPE_ADWARE and TYPE_ADWARE_ALT are handled identically by loadScanResult; any other nonzero
	 * type makes it return false.
	 */
	public static final int TYPE_ADWARE = 2;
	public static final int TYPE_ADWARE_ALT = 3;

	/**
	 * Splits the description into display lines; more than two pieces makes initViews cap the
	 * detail area's height.
	 */
	private static final String DETAIL_SEPARATOR = ";";
	/**
	 * Prepended to every detail line except the first and last in fillDetailViews.
	 */
	private static final String BULLET_PREFIX = "\u2022 ";

	private int scanResultType;
	private String packageName;
	/**
	 * Package-private so the trust listener can name the app in its toast.
	 */
	String appName;
	private String detailText;
	private boolean reportVirus = false;

	private LinearLayout detailLayout;
	private ImageView moreButton;
	private TextView appNameView;
	private LinearLayout popupMenu;
	private Typeface typeface;

	/**
	 * Connection object created in bindScanEngine and released in onDestroy.
	 */
	private ScanEngineConnection bindHelper;
	private final IBindHelper.IReadyCallBack serviceCallback = new InstallMonitorTowelrootNoticeServiceCallback(this);
	/**
	 * Null until the service connects and again after a disconnect or failure; every reader checks
	 * for null first.
	 */
	IScanEngine scanEngine;
	/**
	 * Set from the intent in loadScanResult and read by the trust listener for its report.
	 */
	IApkResult apkResult;

	/**
	 * Request code passed to the uninstall screen from onClick; results under it are handled in
	 * onActivityResult.
	 */
	private final static int REQUEST_CODE_UNINSTALL = 0x1234;
	/**
	 * True when the system recreated the activity, so the first onResume already runs the engine
	 * check.
	 */
	private boolean restoredFromState;
	/**
	 * Set only when the package has an active device admin, and cleared by the first matching
	 * onActivityResult, which then proceeds to the real uninstall.
	 */
	private ComponentEntry pendingUninstall;
	private LayoutInflater layoutInflater;
	/**
	 * Created on the thread that builds the activity; it delays the anti-theft action after the
	 * admin screen opens.
	 */
	private final Handler handler = new Handler();

	private String virusName;
	private String title;
	private String virusType;
	private boolean firstResume = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.intl_installmonitor_towelroot_notice_layout);
		restoredFromState = savedInstanceState != null;
		// Swallows every touch on the decor view, so touches do not reach the default window
		// handling.
		getWindow().getDecorView().setOnTouchListener(new InstallMonitorTowelrootNoticeTouchListener(this));
		// Bound before the result check, so a notice that finishes straight away still has a
		// connection for onDestroy to unbind.
		bindScanEngine();
		// loadScanResult fills packageName, appName, apkResult and detailText, which the three
		// calls after it depend on.
		if (loadScanResult()) {
			initViews();
			fillDetailViews();
			reportVirusResult();
			CloudReporter.reportApkResult(apkResult, (byte) 10);
		} else {
			finish();
		}
	}

	/**
	 * When the intent carries EXTRA_REPORT_VIRUS as true, caches the result in CacheManager under
	 * its package name and sends a broadcast with a fixed action. The cast requires the parcelled
	 * result to be an ApkResultImpl.
	 */
	private void reportVirusResult() {
		Intent intent = getIntent();
		if(intent != null){
			reportVirus = intent.getBooleanExtra(EXTRA_REPORT_VIRUS, false);
			if(reportVirus){
				reportVirus = false;

				if(apkResult != null){
					 ApkResultImpl result = (ApkResultImpl) apkResult ;
					 CacheManager.getInstance(this).putResult(apkResult.getPackageName(), result);
					 sendBroadcast(new Intent("ks.cm.security.report.result.virus"));
				}
				
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsReporter.reportOnStart();

		// finish() does not end this method, so the engine check below still runs afterwards.
		if (!isPackageInstalled()) {
			finish();
		}

		// On later resumes with the engine connected, the activity stays open only if the engine
		// still returns a result that is not marked installed.
		if ((!firstResume || restoredFromState) && scanEngine != null) {
			if (scanEngine != null) {
				IApkResult apkResult = null;
				// A RemoteException leaves apkResult null, which also finishes the notice.
				try {
					apkResult = scanEngine.queryApkResult(packageName);
				} catch (RemoteException e1) {
					e1.printStackTrace();
				}
				if (apkResult != null) {
					if (apkResult.isInstalled()) {
						finish();
					}
				} else {
					finish();
				}
			} else{
				finish();
			}
		} else {
			// Reached on a fresh activity's first resume or whenever the engine is not connected;
			// no engine check happens then, and the next resume with a connection runs it.
			firstResume = false;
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
		// Reports code 4 before the activity closes.
		CloudReporter.reportApkResult(apkResult, (byte) 4);
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The package is added to the ignored list before the uninstall starts, whatever its
		// outcome.
		case R.id.btnClean:
			CloudReporter.reportApkResult(apkResult, (byte) 1);
			GlobalPref.getInstance().addIgnored(packageName);
			startUninstall(appName, packageName, REQUEST_CODE_UNINSTALL);
			break;

		case R.id.btnMore:
			// close or show popup menu
			togglePopupMenu();
			// Returns early so the popup keeps the state togglePopupMenu just set; every other
			// case hides it below.
			return;

		case R.id.popupMenuTrust:
			showTrustDialog();
			break;

		// Clicks on the root layout land here and only hide the popup.
		default:
			break;
		}
		popupMenu.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch (requestCode) {
		// Ignores resultCode and judges by the pending entry and the package's real state. A
		// pending entry means the admin screen just returned: if the admin is gone the uninstall
		// screen is opened with the entry's versionCode as request code, otherwise the notice
		// closes. Without an entry the uninstall screen returned, and the notice closes only if
		// the package is really gone.
		case REQUEST_CODE_UNINSTALL:
			ComponentEntry entry = null;
			if (pendingUninstall != null) {
				entry = pendingUninstall;
				pendingUninstall = null;
			}
			if (entry != null) {
				boolean noAdmin = (DeviceAdminHelper.findActiveAdmin(this, entry.componentName.getPackageName()) == null);
				if (noAdmin) {
					launchUninstallIntent(entry.componentName.getPackageName(), entry.versionCode);
				} else {
					finish();
				}
			} else {
				if (!isPackageInstalled()) {
					showToast(getString(R.string.intl_install_monitor_notice_tips_uninstall_success, appName));
					AccountUtils.refreshState();
					finish();
				}
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		unbindScanEngine();
		super.onDestroy();
	}

	private void bindScanEngine() {
		// Connection events reach serviceCallback, which sets or clears scanEngine.
		bindHelper = new ScanEngineConnection(InstallMonitorNoticeActivity.class.getName());
		bindHelper.bind(this, serviceCallback);
	}

	private void unbindScanEngine() {
		if (bindHelper != null) {
			bindHelper.unbind();
		}
	}

	private void initViews() {
		layoutInflater = getLayoutInflater();

		// May return null, so every use of typeface is guarded.
		typeface = FontLoader.load(this, "HELVETICA_LT_45_LIGHT.TTF");

		findViewById(R.id.layoutRoot).setOnClickListener(this);

		moreButton = (ImageView) findViewById(R.id.btnMore);
		moreButton.setOnClickListener(this);
		appNameView = (TextView) findViewById(R.id.textAppName);

		detailLayout = (LinearLayout) findViewById(R.id.layoutDetail);
		popupMenu = (LinearLayout) findViewById(R.id.layoutPopupMenu);

		Button btnClean = (Button) findViewById(R.id.btnClean);
		if (typeface != null) {
			btnClean.setTypeface(typeface);
		}
		btnClean.getPaint().setFakeBoldText(true);
		btnClean.setOnClickListener(this);

		((TextView) findViewById(R.id.popupMenuTrust)).setOnClickListener(this);

		// True when detailText splits into more than two pieces: "a;b;c" gives three pieces and
		// sets it, "a;b" does not; any exception leaves it false.
		boolean invert = false;
		try {
			if (!TextUtils.isEmpty(detailText)) {
				String[] detail = detailText.split(DETAIL_SEPARATOR);
				if (detail != null && detail.length > 2) {
					invert = true;
				}
			}
		} catch (Exception e) {
		}

		// Long details: limit the detail area to a third of the usable screen height
		if (invert) {
			int screenHeight = ScreenUtils.getScreenHeight(this);
			ScrollView wrapper = (ScrollView) findViewById(R.id.layoutDetailWrapper);
			ViewGroup.LayoutParams params = wrapper.getLayoutParams();
			// Screen height minus two 60dp bands, divided by three; at 1920 px tall and 3x
			// density, (1920 - 2 * 180) / 3 = 520 px.
			params.height = (screenHeight - ScreenUtils.dpToPx(this, 60.0F) * 2) / 3;
			wrapper.setLayoutParams(params);
		}
		int width = ScreenUtils.getScreenWidth(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Leaves a 10dp gap on each side: a 1080 px screen at 3x density gives 1080 - 2 * 30 =
		// 1020 px.
		params.width = width - ScreenUtils.dpToPx(this, 10.0F) * 2;
		((RelativeLayout) findViewById(R.id.layoutRoot)).setLayoutParams(params);
	}

	/**
	 * Adds one TextView per entry of buildDetailList. The first entry (the harm heading) gets its
	 * own color and bold, the last (the alert) its own color, and the middle ones are bulleted in
	 * gray; for detailText "x;y" the list has four entries and only "x" and "y" get bullets. Every
	 * entry except the last gets a 12dp bottom margin.
	 */
	private void fillDetailViews() {
		appNameView.setText(appName);
		int margin = ScreenUtils.dpToPx(this, 12.0F);

		List<String> detailList = buildDetailList();
		int len = detailList.size();
		for (int i = 0; i < len; i++) {
			// This local shadows the detailText field.
			String detailText = i != 0 && i != len - 1 ? BULLET_PREFIX + detailList.get(i) : detailList.get(i);
			TextView textView = createDetailTextView(detailText);
			if (i == 0) {
				textView.setTextColor(0xffbe3737);
				textView.getPaint().setFakeBoldText(true);
			} else if (i == len - 1) {
				textView.setTextColor(0xff287fe9);
				textView.setTextSize(15);
			} else {
				textView.setTextColor(getResources().getColor(R.color.primary_text_gray_color));
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = ScreenUtils.dpToPx(this, 12.0F);
			if (i != len - 1) {
				lp.bottomMargin = margin;
			} else {
				lp.bottomMargin = 0;
			}
			detailLayout.addView(textView, lp);
		}
	}

	/**
	 * Fills the notice fields from the launching intent and returns false, which makes onCreate
	 * finish, as soon as a piece is missing: no intent, type 0, no parcelled result, a result
	 * flagged installed, or an empty package name.
	 */
	private boolean loadScanResult() {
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
	    this.packageName = apkResult.getPackageName();
	    if (TextUtils.isEmpty(packageName)) {
	        return false;
	    }
	    this.appName = apkResult.getLabel();
	    
	    
		switch (scanResultType) {
		case TYPE_VIRUS:
		case TYPE_ADWARE:
		case TYPE_ADWARE_ALT:
			title = getString(R.string.intl_install_monitor_notice_title);
			if (scanResultType == TYPE_VIRUS) {
			    DataInterface.IVirusData virusData = apkResult.getVirusData();
			    // Only results whose virus data is present and reports low risk are shown.
			    if (virusData == null || !virusData.isLowRisk()) {
			        return false;
			    }

			    virusName = virusData.getVirusName();
			    if (TextUtils.isEmpty(virusName)) {
			        return false;
			    }

			    // The database query gives the type name and the description that becomes
			    // detailText.
			    VirusDatabase virusDB = new VirusDatabase(this);
			    virusDB.open();
			    VirusInfo virus = virusDB.query(virusName);
			    virusType = virus.typeName;
			    detailText = virus.description;
			    virusDB.close();

			    try {
			        String VIRUS_NAME_PREFIX = "Android.";
			        // Strips the leading "Android." only when more follows it: "Android.Foo"
			        // becomes "Foo", while "Android." stays unchanged.
			        if (virusName.startsWith(VIRUS_NAME_PREFIX) && virusName.indexOf(VIRUS_NAME_PREFIX) != -1 && virusName.length() > VIRUS_NAME_PREFIX.length()) {
			            virusName = virusName.substring(VIRUS_NAME_PREFIX.length());
			        }
			    } catch (Exception e) {
			    }
			} else if (scanResultType == TYPE_ADWARE) {
			    // The helper is closed on both the failure and the success path.
			    AdwareScanHelper adwareScanHelper = new AdwareScanHelper(this);
			    adwareScanHelper.open();
			    AdwareResult adware = adwareScanHelper.query(apkResult);
			    if (adware == null) {
			        adwareScanHelper.close();
			        return false;
			    }
			    virusType = getString(R.string.intl_install_monitor_notice_adware_type);
			    // With no counted ads a default label is used; otherwise the count is formatted
			    // into the name.
			    if (adware.adCount == 0) {
			        virusName = getString(R.string.intl_install_monitor_notice_adware_default_type);
			    } else {
			        virusName = getString(R.string.intl_install_monitor_notice_adware_descp, adware.adCount);
			    }
			    detailText = adware.description;
			    adwareScanHelper.close();
			} else if (scanResultType == TYPE_ADWARE_ALT) {
			    AdwareScanHelper adwareScanHelper = new AdwareScanHelper(this);
			    adwareScanHelper.open();
			    AdwareResult adware = adwareScanHelper.query(apkResult);
			    if (adware == null) {
			        adwareScanHelper.close();
			        return false;
			    }
			    virusType = getString(R.string.intl_install_monitor_notice_adware_type);
			    if (adware.adCount == 0) {
			        virusName = getString(R.string.intl_install_monitor_notice_adware_default_type);
			    } else {
			        virusName = getString(R.string.intl_install_monitor_notice_adware_descp, adware.adCount);
			    }
			    detailText = adware.description;
			    adwareScanHelper.close();
			}
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * Returns the harm heading, then each separator-delimited piece of detailText, then the alert
	 * line. In both branches "a;;b;" gives "a", "", "b": inner empty pieces are kept and a
	 * trailing one is dropped. An empty detailText gives no pieces in the first branch but one
	 * empty piece through split.
	 */
	private List<String> buildDetailList() {
		List<String> list = new ArrayList<String>();
		list.add(getString(R.string.intl_scan_result_item_virus_detail_harm));
		// Split the detail text into one entry per separator-delimited piece.
		int last = 0;
		if (!IntentUtils.isSpecialRegion()) {
			while (true) {
				int next = detailText.indexOf(DETAIL_SEPARATOR, last);
				if (next == -1) {
					break;
				} else {
					list.add(detailText.substring(last, next));
					last = next + 1;
				}
			}
			if (last < detailText.length()) {
				list.add(detailText.substring(last));
			}
		}else{
			// In the special region, the detail text is split into its pieces as well.
			for (String piece : detailText.split(DETAIL_SEPARATOR)) {
				list.add(piece);
			}
			
		}
		list.add(getString(R.string.intl_install_monitor_notice_detail_alert));
		return list;
	}

	/**
	 * Default style for a detail line: custom font when loaded, 15sp and black; fillDetailViews
	 * then overrides the color per position.
	 */
	private TextView createDetailTextView(String string) {
		TextView textView = new TextView(this);
		if (typeface != null) {
			textView.setTypeface(typeface);
		}
		textView.setText(string);
		textView.setTextSize(15);
		textView.setTextColor(Color.rgb(0, 0, 0));
		return textView;
	}

	private void togglePopupMenu() {
		if (popupMenu.getVisibility() != View.VISIBLE) {
			popupMenu.setVisibility(View.VISIBLE);
		} else {
			popupMenu.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns true only when the engine is connected and getApkResult completes without a
	 * RemoteException; its return value is discarded. The trust listener finishes the notice only
	 * on true, so before the engine connects a confirm just closes the dialog.
	 */
	final boolean trustPackage(){
		boolean success = false;
		if (scanEngine != null) {
            try {
                scanEngine.getApkResult(packageName);
                success = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
		return success;
	}

	private void showTrustDialog() {
		// Uses the inflater set in initViews; this is reached only from the popup that initViews
		// wires up.
		View view = layoutInflater.inflate(R.layout.intl_activity_layout_virustrust_sure, null);
        ((TextView) view.findViewById(R.id.trust_content)).setText(getString(R.string.intl_scan_result_pop_trusted)
                + getString(R.string.intl_scan_result_pop_trusted_follow));
		ShowDialog dialog = new ShowDialog(this, R.style.dialog, view);
        // Cancel only dismisses; OK runs the trust listener, which dismisses as well.
        view.findViewById(R.id.dialog_btn_cancel).setOnClickListener(new InstallMonitorTowelrootNoticeDismissListener(this, dialog));
        view.findViewById(R.id.dialog_btn_ok).setOnClickListener(new InstallMonitorTowelrootNoticeTrustListener(this, dialog));
		dialog.show();
	}

	/**
	 * Trigger the uninstall intent. If the uninstalled package has administrator permission, then admin deactivate
	 * intent will be triggered first, then the uninstall, and the anti-theft system is notified shortly after.
	 */
	private void startUninstall(final String appName, final String packageName, final int count) {
		ComponentName admin = DeviceAdminHelper.findActiveAdmin(this, packageName);
		boolean needDeactivate = admin != null;
		// A null entry makes onActivityResult take the installed-check branch once the uninstall
		// screen returns.
		pendingUninstall = needDeactivate ? new ComponentEntry(admin, appName, count) : null;

		DebugLog.info(LOG_TAG, "do uninstall process, app name: " + appName + ", package name: " + packageName + ", admin? " + needDeactivate + ", request code: " + count);

		if (needDeactivate) {
			Intent deactivateIntent = new Intent(Intent.ACTION_MAIN);
			// Opens the system Settings admin screen for the component found above so it can be
			// deactivated before removal.
			deactivateIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.DeviceAdminAdd"));
			deactivateIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, pendingUninstall.componentName);
			try {
				startActivityForResult(deactivateIntent, pendingUninstall.versionCode);

				// Posted 500 ms after the admin screen is launched, on this activity's handler.
				handler.postDelayed(new InstallMonitorTowelrootNoticeAntiTheftRunnable(this), 500);
			} catch (final ActivityNotFoundException e) {
				DebugLog.error(LOG_TAG, "can't launch Device Administrator: " + e.getMessage());
				// Without that Settings screen the notice simply closes.
				finish();
			}
		} else {
			launchUninstallIntent(packageName, count);
		}
	}

	private void launchUninstallIntent(final String packageName, final int count) {
		// The system delete action with a package URI opens the uninstall prompt; its result
		// returns to onActivityResult under the given request code.
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
		uninstallIntent.setData(Uri.parse("package:" + packageName));
		startActivityForResult(uninstallIntent, count);
	}

	/**
	 * Check if the package is installed.
	 * 
	 * @return true if the package is installed.
	 */
	private boolean isPackageInstalled() {
		// Asks PackageManager directly, independent of the scan result's isInstalled flag;
		// NameNotFoundException means absent.
		try {
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (final PackageManager.NameNotFoundException e) {
		}
		return false;
	}

	/**
	 * Package-private for the trust listener; null or empty text shows nothing.
	 */
	final void showToast(final String string) {
		if (!TextUtils.isEmpty(string)) {
			Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
		}
	}
}
