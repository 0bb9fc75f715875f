/*
 * Shows a notice for a package that a scan flagged, as either a low-risk virus or adware, and lets
 * the user uninstall it. onCreate binds the scan engine service. parseScanResult then reads the
 * result from the launching intent and fills the name, category and description from the virus or
 * adware database; if any step fails, the activity finishes. initViews and populateDetails build
 * the card, splitting the description on semicolons into detail lines. Uninstall goes through
 * uninstallApp, which first sends the user to deactivate any active device admin, and
 * onActivityResult carries the chain on; onResume closes the notice once the package is gone.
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

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.virusinfo.db.VirusDatabase;
import ks.cm.antivirus.virusinfo.db.VirusInfo;
import ks.cm.antivirus.ad.scan.AdwareResult;
import ks.cm.antivirus.ad.scan.AdwareScanHelper;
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

import com.alterel.util.DebugLog;

public class InstallMonitorSKNoticeActivity extends Activity 
    implements View.OnClickListener {

    /**
     * Intent extras read by parseScanResult and reportVirusResult; a missing type extra reads as
     * 0, which makes parsing fail and the activity finish.
     */
    public final static String EXTRA_SCAN_RESULT_TYPE = "install_monitor_scan_result_type";
    public final static String EXTRA_SCAN_RESULT = "install_monitor_scan_result";
    public static final String EXTRA_REPORT_IS_VIRUS = "report_app_resuslt_is_virus";

    /**
     * Only these two values of the type extra are accepted; any other nonzero type makes
     * parseScanResult return false.
     */
    public final static int TYPE_VIRUS = 1;
    public final static int TYPE_ADWARE = 2;

    private static final String TAG = "InstallMonitorSKNoticeActivity";

    /**
     * Filled by parseScanResult from the intent and the databases; for adware, virusName holds a
     * formatted display label rather than a database key.
     */
    private int scanResultType;
    IApkResult apkResult;
    private String packageName;
    String appName;
    private String category;
    private String virusName;
    private String description;

    private String title;

    private LayoutInflater inflater;

    /**
     * Stays null until it is set, and each use in this class checks for null first.
     */
    IScanEngine scanEngine;
    private ScanEngineConnection bindHelper;
    /**
     * Handed to bindHelper.bind in bindScanService; it is built with a reference to this activity.
     */
    private IBindHelper.IReadyCallBack readyCallback = new InstallMonitorSKNoticeServiceCallback(
            this);

    private ImageView moreButton;
    private ImageView iconView;
    private TextView appNameView;
    private LinearLayout detailLayout;
    private LinearLayout popupMenu;
    /**
     * Set by uninstallApp when the package has an active device admin, and consumed once by
     * onActivityResult, which is how that method tells the return from the admin screen apart from
     * the return from the uninstall dialog.
     */
    private ComponentEntry pendingAdminEntry;
    
    /**
     * Together with wasRestored, decides whether onResume re-checks the engine: a fresh launch
     * skips its first resume, right after onCreate has parsed the result, while a restored
     * instance checks at once.
     */
    private boolean firstResume = true;

    private boolean wasRestored;

    /**
     * Separates detail lines inside a database description, e.g. "a;b;c" gives three lines.
     */
    private final static String DETAIL_SEPARATOR = ";";
    private final static String BULLET_PREFIX = "• ";

    private static final int UNINSTALL_REQUEST_CODE = 0x1234;

    private boolean isVirus = false;
    private Handler handler = new Handler();
    private Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.intl_installmonitor_sk_notice_layout);
        // Recorded so onResume can tell a restored instance from a fresh launch.
        wasRestored = (savedInstanceState != null);

        getWindow().getDecorView().setOnTouchListener(
                new InstallMonitorSKNoticeTouchListener(this));
        // Binding also happens when parsing fails and the activity finishes; onDestroy unbinds in
        // both cases.
        bindScanService();

        if (parseScanResult()) {
            initViews();
            populateDetails();
            reportVirusResult();
            // Logged with code 10 once the notice is built; a back press logs code 4 and the
            // uninstall button logs code 1 with the same reporter.
            CloudReporter.reportApkResult(apkResult, (byte) 10);
        } else {
            finish();
        }
    }

    /**
     * When the launching intent carries EXTRA_REPORT_IS_VIRUS as true, stores the scan result in
     * CacheManager under its package name and sends the report broadcast. The cast requires the
     * parcelable to be an ApkResultImpl.
     */
    private void reportVirusResult() {
        Intent infoAccepted = getIntent();
        if (infoAccepted != null) {
            isVirus = infoAccepted.getBooleanExtra(EXTRA_REPORT_IS_VIRUS,
                    false);
            if (isVirus) {
                isVirus = false;
                if (null != apkResult) {
                    ApkResultImpl aResult = (ApkResultImpl) apkResult;
                    CacheManager.getInstance(this).putResult(
                            apkResult.getPackageName(), aResult);
                    sendBroadcast(new Intent(
                            "ks.cm.security.report.result.virus"));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsReporter.reportOnStart();
        // Finishes as soon as the package manager no longer knows packageName; the method keeps
        // running, so the engine check below may call finish again.
        if (!isPackageInstalled()) {
            finish();
        }

        // On later resumes, close the notice once the engine no longer reports this package
        if ((!firstResume || wasRestored) && scanEngine != null) {
            IApkResult apkResult = null;
            if (scanEngine != null) {
                try {
                    apkResult = scanEngine.queryApkResult(packageName);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                finish();
            }
            // A null result, whether the engine returned none or the call threw, also finishes the
            // notice.
            if (apkResult != null) {
                if (apkResult.isInstalled()) {
                    finish();
                }
            } else {
                finish();
            }
        } else {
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
        CloudReporter.reportApkResult(apkResult, (byte) 4);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMore:
                toggleMenu();
                // Returns before the shared hide below; otherwise the menu would close again right
                // after being toggled open.
                return;
            case R.id.popupMenuTrust:
                showTrustDialog();
                break;
            case R.id.btnUninstall:
                CloudReporter.reportApkResult(apkResult, (byte) 1);
                // The pending package is stored in GlobalPref before the uninstall flow starts.
                GlobalPref.getInstance().setPendingUninstallPackage(packageName);
                uninstallApp(appName, packageName, UNINSTALL_REQUEST_CODE);
                break;
            default:
                break;
        }

        // Every other click, including a tap on the card root, hides the popup menu.
        popupMenu.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
            Intent data) {
        switch (requestCode) {
            case UNINSTALL_REQUEST_CODE:
                // pendingAdminEntry is cleared here, so only the first result after the
                // device-admin screen takes the admin branch; the later uninstall-dialog result
                // falls to the else branch.
                ComponentEntry mComponent = null;
                if (pendingAdminEntry != null) {
                    mComponent = pendingAdminEntry;
                    pendingAdminEntry = null;
                }

                if (mComponent != null) {
                    // Device admin was deactivated: continue with the uninstall
                    boolean noAdmin = (DeviceAdminHelper.findActiveAdmin(this,
                            mComponent.componentName.getPackageName()) == null);
                    // If the admin is still active, the notice closes rather than starting the
                    // uninstall.
                    if (noAdmin) {
                        launchUninstallIntent(
                                mComponent.componentName.getPackageName(),
                                mComponent.versionCode);
                    } else {
                        finish();
                    }
                } else {
                    // After the uninstall dialog returns, success is judged by the package manager
                    // rather than by resultCode; if the package remains, the notice stays open.
                    boolean ifInstalled = isPackageInstalled();
                    if (ifInstalled == false) {
                        showToast(getString(
                                R.string.intl_install_monitor_notice_tips_uninstall_success,
                                appName));

                        AccountUtils.onUninstallSuccess();

                        finish();
                    } 
                }
                break;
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

    private void bindScanService() {
        bindHelper = new ScanEngineConnection(InstallMonitorNoticeActivity.class.getName());
        bindHelper.bind(this, readyCallback);
    }

    private void unbindScanService() {
        if (bindHelper != null) {
            bindHelper.unbind();
        }
    }

    private void initViews() {
        inflater = getLayoutInflater();
        typeface = FontLoader.getTypeface(this, "HELVETICA_LT_45_LIGHT.TTF");

        TextView titleView = (TextView) findViewById(R.id.textTitle);
        titleView.setText(title);

        View contentRoot = findViewById(R.id.layoutRoot);
        contentRoot.setOnClickListener(this);

        moreButton = (ImageView) findViewById(R.id.btnMore);
        moreButton.setOnClickListener(this);

        iconView = (ImageView) findViewById(R.id.imageIcon);

        appNameView = (TextView) findViewById(R.id.textAppName);

        detailLayout = (LinearLayout) findViewById(R.id.layoutDetail);

        popupMenu = (LinearLayout) findViewById(R.id.layoutPopupMenu);

        final Button uninstallButton = (Button) findViewById(R.id.btnUninstall);
        if (typeface != null) {
            uninstallButton.setTypeface(typeface);
        }
        uninstallButton.getPaint().setFakeBoldText(true);
        uninstallButton.setOnClickListener(this);

        final TextView trustMenu = (TextView) findViewById(R.id.popupMenuTrust);
        trustMenu.setOnClickListener(this);

        // Limit the detail area height when there are many detail lines
        boolean scroll = false;
        // Three or more segments trigger the height cap; String.split drops trailing empty
        // strings, so "a;b;" gives two segments and does not.
        try {
            if (!TextUtils.isEmpty(description)) {
                String[] split = description.split(DETAIL_SEPARATOR);
                if (null != split && split.length > 2) {
                    scroll = true;
                }
            }
        } catch (Exception e) {
        }
        if (scroll) {
            int screenHeight = ScreenUtils.getScreenHeight(this);
            ScrollView scrollView = (ScrollView) findViewById(R.id.layoutDetailWrapper);
            ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
            // On a 1920 px tall screen at density 3, 60 dp is 180 px, so the height is (1920 -
            // 360) / 3 = 520 px.
            layoutParams.height = (screenHeight - ScreenUtils
                    .dpToPx(this, 60.0F) * 2) / 3;
            scrollView.setLayoutParams(layoutParams);
        }

        int screenWidth = ScreenUtils.getScreenWidth(this);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The card is the screen width less 10 dp per side, e.g. 1080 - 30 * 2 = 1020 px at
        // density 3; layoutRoot must sit in a FrameLayout for these params to apply.
        params.width = screenWidth - ScreenUtils.dpToPx(this, 10.0F) * 2;

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.layoutRoot);
        rl.setLayoutParams(params);
    }

    private void populateDetails() {
        int resId = R.drawable.intl_scanresult_logo_troj;

        iconView.setImageResource(resId);
        appNameView.setText(appName);

        int dividerHeight = ScreenUtils.dpToPx(this, 12.0F);

        List<String> data = buildDetailList();

        final int size = data.size();
        for (int i = 0; i < size; i++) {
            String text = data.get(i);
            // The first entry is the heading and the last is the alert, so only middle entries get
            // bullets; with five entries, indices 1 to 3 are bulleted.
            if (i != 0 && i != size - 1) {
                text = BULLET_PREFIX + text;
            }

            TextView detail = createDetailView(text);
            if (i == 0) {
                detail.setTextColor(Color.parseColor("#e73434"));
            } else if (i == size - 1) {
                detail.setTextColor(Color.parseColor("#287fe9"));
                detail.setTextSize(15);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = ScreenUtils.dpToPx(this, 12.0F);
            // Every entry but the last is followed by a 12 dp gap, and the final alert gets none.
            if (i != (size - 1)) {
                params.bottomMargin = dividerHeight;
            } else {
                params.bottomMargin = 0;
            }
            detailLayout.addView(detail, params);
        }
    }

    /**
     * Returns false, which makes onCreate finish, when any required piece is missing: the intent,
     * a nonzero type, the parcelable result, a not-installed state, a package name, or the
     * type-specific data.
     */
    private boolean parseScanResult() {
        Intent scanResultIntent = getIntent();
        if (scanResultIntent == null) {
            return false;
        }

        scanResultType = scanResultIntent.getIntExtra(EXTRA_SCAN_RESULT_TYPE, 0);
        if (scanResultType == 0) {
            return false;
        }

        apkResult = scanResultIntent.getParcelableExtra(EXTRA_SCAN_RESULT);
        if (null == apkResult) {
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
            case TYPE_VIRUS:
            case TYPE_ADWARE:
                title = getString(R.string.intl_install_monitor_notice_title);
                if (scanResultType == TYPE_VIRUS) {
                    DataInterface.IVirusData virusData = apkResult.getVirusData();
                    // Only virus results whose data is marked low risk are shown; missing data or
                    // data not marked low risk ends parsing.
                    if (virusData == null
                            || !virusData.isLowRisk()) {
                        return false;
                    }

                    virusName = virusData.getVirusName();
                    if (TextUtils.isEmpty(virusName)) {
                        return false;
                    }

                    // The database is opened and closed around a single query whose entry supplies
                    // category and description.
                    VirusDatabase virusDB = new VirusDatabase(this);
                    virusDB.open();
                    VirusInfo entry = virusDB.query(virusName);
                    category = entry.typeName;
                    description = entry.description;
                    virusDB.close();

                    // Strip the "Android." prefix from the virus name
                    try {
                        // "Android.Trojan" becomes "Trojan"; a name that is exactly "Android." is
                        // kept, because its length is not greater than the prefix's.
                        final String VIRUS_HEAD = "Android.";
                        int index = virusName.startsWith(VIRUS_HEAD) ? virusName
                                .indexOf(VIRUS_HEAD) : -1;
                        if (index != -1
                                && virusName.length() > VIRUS_HEAD.length()) {
                            virusName = virusName.substring(VIRUS_HEAD.length());
                        }
                    } catch (Exception e) {
                    }
                } else if (scanResultType == TYPE_ADWARE) {
                    AdwareScanHelper adwareDB = new AdwareScanHelper(this);
                    adwareDB.open();
                    AdwareResult entry = adwareDB.query(apkResult);
                    // With no adware record there is nothing to describe, so the helper is closed
                    // and parsing fails.
                    if (entry == null) {
                        adwareDB.close();
                        return false;
                    } else {
                        category = getString(R.string.intl_install_monitor_notice_adware_type);
                        // A zero adCount falls back to a generic label; otherwise the count is
                        // formatted into the label string.
                        if (entry.adCount == 0) {
                            virusName = getString(R.string.intl_install_monitor_notice_adware_default_type);
                        } else {
                            virusName = getString(R.string.intl_install_monitor_notice_adware_descp, entry.adCount);
                        }
                        description = entry.description;
                    }
                    adwareDB.close();
                }
                return true;
        }
        // Nonzero types other than TYPE_VIRUS and TYPE_ADWARE end up here.
        return false;
    }

    /**
     * Produces the heading, the description lines and the alert, in that order; populateDetails
     * relies on the first and last positions for colouring and bullets.
     */
    private List<String> buildDetailList() {
        final List<String> data = new ArrayList<String>();
        
        data.add(getString(R.string.intl_install_monitor_notice_detail_title));

        if (!IntentUtils.isRussianVersion()) {
            String temp;
            int prevIndex = 0;
            // Cuts description at each separator: "a;b;c" yields a, b and c, while "a;;b" yields
            // an empty middle line. A trailing separator adds no empty line, because the tail is
            // only added when text remains.
            while (true) {
                int index = description.indexOf(DETAIL_SEPARATOR, prevIndex);
                if (index == -1) {
                    break;
                }
                temp = description.substring(prevIndex, index);
                data.add(temp);
                prevIndex = index + 1;
            }
            if (prevIndex < description.length()) {
                temp = description.substring(prevIndex);
                data.add(temp);
            }
        } else {
            // Russian builds show two fixed lines instead of the database description.
            data.add(new String("Он посылает бессмысленные всплывающие окна"));
            data.add(new String("Вирус просит 1000 рублей за ключи для расшифровки"));
        }

        
        data.add(getString(R.string.intl_install_monitor_notice_detail_alert));
        return data;
    }

    /**
     * Black 15 sp text in the loaded typeface when one exists; populateDetails recolours the first
     * and last entries.
     */
    private TextView createDetailView(String text) {
        TextView textView = new TextView(this);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
        textView.setText(text);

        textView.setTextSize(15);
        textView.setTextColor(Color.rgb(0, 0, 0));
        return textView;
    }

    private void toggleMenu() {
        if (popupMenu.getVisibility() != View.VISIBLE) {
            popupMenu.setVisibility(View.VISIBLE);
        } else {
            popupMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the engine is set and the getApkResult call for packageName does not
     * throw a RemoteException.
     */
    final boolean trustApp() {
        if (scanEngine != null) {
            try {
                scanEngine.getApkResult(packageName);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Builds the trust confirmation from the inflated layout; the cancel and OK buttons each get a
     * listener holding both this activity and the dialog.
     */
    private void showTrustDialog() {
        View view = inflater.inflate(R.layout.intl_activity_layout_virustrust_sure, null);
        TextView content = (TextView)view.findViewById(R.id.trust_content);
        content.setText(getString(R.string.intl_scan_result_pop_trusted)
                         + getString(R.string.intl_scan_result_pop_trusted_follow));
        ShowDialog dialog = new ShowDialog(InstallMonitorSKNoticeActivity.this,
                R.style.dialog, view);
        view.findViewById(R.id.dialog_btn_cancel).setOnClickListener(
                new InstallMonitorSKNoticeDismissListener(this, dialog));
        view.findViewById(R.id.dialog_btn_ok).setOnClickListener(
                new InstallMonitorSKNoticeTrustListener(this, dialog));
        dialog.show();
    }

    private void uninstallApp(String appName, String packageName,
                              int requestCode) {
        final ComponentName componentName = DeviceAdminHelper
                .findActiveAdmin(this, packageName);
        final boolean hasAdmin = componentName != null;
        pendingAdminEntry = hasAdmin ? new ComponentEntry(componentName, appName, requestCode)
                : null;

        DebugLog.debug(TAG,
                "do uninstall process"
                        + ", app name: " + appName
                        + ", package name: " + packageName
                        + ", admin? " + hasAdmin
                        + ", request code: " + requestCode);

        // An active device admin must be deactivated before the app can be uninstalled
        if (hasAdmin) {
            // Opens the system settings screen for this admin component directly; if that screen
            // cannot be found, the activity finishes.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.DeviceAdminAdd"));
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                    pendingAdminEntry.componentName);
            try {
                startActivityForResult(intent, pendingAdminEntry.versionCode);
                handler.postDelayed(new InstallMonitorSKNoticeAntiTheftRunnable(this), 500);
            } catch (ActivityNotFoundException e) {
                DebugLog.error(TAG,
                        "can't launch Device Administrator: " + e.getMessage());
                finish();
            }
        } else {
            launchUninstallIntent(packageName, requestCode);
        }
    }

    /**
     * ACTION_DELETE with a package: URI asks the system to show its uninstall dialog; the result
     * returns to onActivityResult under the given code.
     */
    private void launchUninstallIntent(String packageName, int requestCode) {
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
        uninstallIntent.setData(Uri.parse("package:" + packageName));
        startActivityForResult(uninstallIntent, requestCode);
    }

    /**
     * Uses getPackageInfo only as an existence check: NameNotFoundException means the package is
     * not installed.
     */
    private boolean isPackageInstalled() {
        boolean exist = false;
        final PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            exist = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return exist;
    }


    /**
     * Skips null or empty text, so an empty toast is never shown.
     */
    final void showToast(final String content) {
        if (!TextUtils.isEmpty(content)) {
            Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
        }
    }
}
