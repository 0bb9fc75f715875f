/*
 * Shows a list of scanned apps and a detail dialog for an entry of safeApps. onCreate sets the
 * layout, wires the title bar and list click handling, and binds to the scan engine through
 * ScanEngineConnection with a ready callback built from this activity. startScan shows the loading
 * animation and runs AppListLoader, and hideLoadingAnimation stops the animation. The app lists,
 * the lock object, the adapter and the handler are package-visible for helper classes given this
 * activity. onDestroy unlinks the death recipient and unbinds the engine.
 */
package ks.cm.antivirus.scan.result;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.pelnefen.antivirus.AntiVirusFunc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.ui.TypefacedButton;
import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.neweng.service.IBindHelper;
import ks.cm.antivirus.neweng.service.IScanEngine;
import ks.cm.antivirus.neweng.service.ScanEngineConnection;
import ks.cm.antivirus.scan.sdscan.SDCardScanActivity;
import ks.cm.antivirus.utils.ApkIconLoader;
import ks.cm.antivirus.utils.GetDrawable;

public class SafeAppListActivity extends KsBaseActivity implements View.OnClickListener {
    private static final int MSG_REFRESH_LIST = 0;
    private ImageView loadingView;
    ListView listView;
    TextView titleLabel;
    AppListAdapter adapter;
    IScanEngine scanEngine;
    private ScanEngineConnection engineConnection;
    final List<AppItem> safeApps = new ArrayList<AppItem>();
    final List<AppItem> allApps = new ArrayList<AppItem>();
    final Object listLock = new Object();
    final Handler handler = new SafeAppHandler(this);
    /**
     * Death recipient built with this activity; unbindScanService unlinks it from the engine's
     * binder.
     */
    final IBinder.DeathRecipient deathRecipient = new EngineDeathRecipient(this);

    @Override
    public void onClick(View v) {
        // Only the title bar's left area is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.custom_title_layout_left: {
                finish();
            }
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_layout_scanresult_list);
        initViews();
        bindScanService();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        View topView = findViewById(R.id.title_layout);
        topView.setBackgroundColor(this.getResources().getColor(ThemeUtils.getSafeTitleColor()));
        LinearLayout topBar = (LinearLayout)findViewById(R.id.custom_title_layout_left);
        topBar.setOnClickListener(this);

        titleLabel = (TextView)findViewById(R.id.custom_title_label);
        // The title shrinks to 17 for any language that one of the IntentUtils checks flags.
        if (IntentUtils.isLongTitleLanguage() || IntentUtils.isWideTextLanguage()
                || IntentUtils.isLargeGlyphLanguage() || IntentUtils.isVerboseLanguage()
                || IntentUtils.isCompoundWordLanguage()) {
            titleLabel.setTextSize(17.0F);
        }
        titleLabel.setText(this.getResources().getString(R.string.intl_scan_result_apps_scanned_title));

        loadingView = (ImageView)this.findViewById(R.id.iv_loading);
        listView = (ListView)this.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AppItemClickListener(this));
    }

    /**
     * 显示加载动画
     */
    private void showLoadingAnimation() {
        // A linear interpolator keeps the looping animation at constant speed.
        Animation loopAnimation = AnimationUtils.loadAnimation(this, R.anim.intl_load_animation);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        loopAnimation.setInterpolator(linearInterpolator);
        // The null check guards calls made before initViews has assigned the view.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setAnimation(loopAnimation);
        }
    }

    /**
     * 隐藏加载动画
     */
    final void hideLoadingAnimation() {
        if (loadingView != null) {
            loadingView.clearAnimation();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the spinner before starting AppListLoader with this activity.
     */
    final void startScan() {
        showLoadingAnimation();
        new AppListLoader(this).start();
    }

    public String formatDate(final long time) {
        // Zero or negative times give an empty string. Otherwise the milliseconds are formatted as
        // month/day/year in the default locale, e.g. a time in March 5 yields something like
        // 03/05/ plus the year.
        if (time <= 0) {
            return "";
        }
        // A new formatter is made per call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        return sdf.format(Long.valueOf(time));
    }

    /**
     * Null and empty lists are skipped; others are sorted in place.
     */
    private void sortIfNotEmpty(List<AppItem> list) {
        if (list != null) {
            if (list.size() != 0) {
                sortApps(list);
            }
        }
    }

    void sortApps(List<AppItem> appItems) {
        if (null != appItems) {
            try {
                // Any exception from the comparator or the sort is swallowed, leaving the list as
                // it stands.
                Collections.sort(appItems, new AppNameComparator(this));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fills and shows the detail dialog for safeApps at pos. pos must be a valid index or get
     * throws, and a null entry returns before the dialog is shown.
     */
    void showAppDialog(final int pos) {
        View view = LayoutInflater.from(this).inflate(R.layout.intl_activity_layout_safe_app, null);
        final ShowDialog dialog = new ShowDialog(this, R.style.dialog, view);

        ImageView iconImg = (ImageView)view.findViewById(R.id.iv_icon);
        TypefacedTextView nameTxt = (TypefacedTextView)view.findViewById(R.id.tv_name);
        TypefacedTextView versionTxt = (TypefacedTextView)view.findViewById(R.id.tv_version);
        TypefacedTextView packageNameTxt = (TypefacedTextView)view.findViewById(R.id.tv_package_name);
        TypefacedTextView fromTxt = (TypefacedTextView)view.findViewById(R.id.tv_from);
        TypefacedTextView reportTxt = (TypefacedTextView)view.findViewById(R.id.browser_huoyan_report);
        TypefacedTextView dataTxt = (TypefacedTextView)view.findViewById(R.id.tv_data);

        TypefacedButton closeBtn = (TypefacedButton)view.findViewById(R.id.btnClose);
        closeBtn.setText(this.getResources().getString(R.string.intl_antiharass_btn_ok));

        TypefacedButton repairBtn = (TypefacedButton)view.findViewById(R.id.btnRepair);
        ImageView safeStampImg = (ImageView)view.findViewById(R.id.iv_safe_stamp);

        // The repair button is hidden for every entry.
        repairBtn.setVisibility(View.GONE);
        AppItem safeApp = safeApps.get(pos);
        if (safeApp == null) {
            return;
        }

        nameTxt.setText(safeApp.label);
        // The version gets a V prefix, e.g. 2.1 becomes V2.1.
        versionTxt.setText("V" + safeApp.version);
        String mDateStr = this.getResources().getString(R.string.intl_scan_result_item_install_date,
                safeApp.installDate);
        dataTxt.setText(mDateStr);
        String strPackageName = this.getResources().getString(R.string.intl_scan_result_item_package_name,
                safeApp.packageName);
        packageNameTxt.setText(strPackageName);
        reportTxt.setOnClickListener(new ConfirmDialogClickListener(this, dialog, safeApp));

        String from = safeApp.installer;
        // System apps always show the system source. Otherwise an empty installer hides the line,
        // an installer equal to the app label shows the in-app update text, and any other
        // installer name is shown as it is.
        if (safeApp.isSystemApp) {
            fromTxt.setVisibility(View.VISIBLE);
            String fromSys = this.getResources().getString(R.string.intl_scan_result_item_from_sys);
            String format = this.getResources().getString(R.string.intl_scan_result_item_from_source, fromSys);
            fromTxt.setText(format);
        } else if (TextUtils.isEmpty(from)) {
            fromTxt.setVisibility(View.GONE);
        } else {
            fromTxt.setVisibility(View.VISIBLE);

            if (from.equals(safeApp.label)) {
                String scan_result_item_app_update = this.getResources().getString(
                        R.string.intl_scan_result_item_from_source,
                        this.getResources().getString(R.string.intl_scan_result_item_app_update_inapp));
                fromTxt.setText(scan_result_item_app_update);
            } else {
                String scan_result_item_app_update = this.getResources().getString(
                        R.string.intl_scan_result_item_from_source, from);
                fromTxt.setText(scan_result_item_app_update);
            }
        }

        // The safe stamp appears only when state is 0.
        if (safeApp.state != 0) {
            safeStampImg.setVisibility(View.GONE);
        } else {
            safeStampImg.setVisibility(View.VISIBLE);
        }

        // The icon comes from GetDrawable, which is given the APK path, the target view and an
        // ApkIconLoader.
        iconImg.setImageDrawable(GetDrawable.getInstance(getApplicationContext()).loadDrawable(
                safeApps.get(pos).path, iconImg, new ApkIconLoader()));
        closeBtn.setOnClickListener(new DismissDialogClickListener(this, dialog));
        dialog.setPosition(Gravity.CENTER, 0, 0);
        dialog.show();
    }

    private void reportApp(final AppItem appItem) {
        // Reports the app by the MD5 of the file at its path plus its package name, through
        // AppReportHelper.
        String md5 = AntiVirusFunc.getFileMd5(appItem.path);
        String packageName = appItem.packageName;

        new AppReportHelper(this).submitReport(md5, packageName);
    }

    final void bindScanService() {
        // The connection is created once and reused, and binding is skipped while an engine is
        // already held.
        if (engineConnection == null) {
            engineConnection = new ScanEngineConnection(SDCardScanActivity.class.getName());
        }

        if (scanEngine == null) {
            engineConnection.bind(this, readyCallBack);
        }

    }

    private void unbindScanService() {
        if (scanEngine != null) {
            // unlinkToDeath throws if the recipient was never linked; such errors are ignored so
            // unbinding still runs.
            try {
                scanEngine.asBinder().unlinkToDeath(deathRecipient, 0);
            } catch (Exception e) {
            }
        }
        if (engineConnection != null) {
            engineConnection.unbind();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindScanService();
    }

    /**
     * Created when the activity is constructed, so it already exists when onCreate passes it to
     * bind.
     */
    private final IBindHelper.IReadyCallBack readyCallBack = new EngineConnectionCallback(this);

    /** Opens the system's uninstall screen for the app. */
    final void uninstallApp(AppItem item) {
        // e.g. package com.example.app gives the URI package:com.example.app.
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_DELETE, android.net.Uri.parse("package:" + item.packageName));
        startActivity(intent);
    }
}
