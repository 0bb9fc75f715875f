/*
 * Shows one app passed in by intent (package info, tip text, tip icon and type) and lets the user
 * mark it as questioned or trusted, then reports that choice when the screen closes. onCreate
 * binds the views in initViews before initData fills them, because initData writes into those
 * views. The two bottom buttons form a toggle pair. Their selection is held in leftSelected and
 * rightSelected, mirrored in trustState, and saved through GlobalPref privacy records keyed by
 * package name and type. Closing through finishWithResult sets a "type" result extra, sends a
 * report built from the collected state, then finishes. Coming back from the system details screen
 * with the package gone exits with the uninstall result.
 */
package ks.cm.antivirus.scan.result;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.pelnefen.antivirus.AntiVirusFunc;
import com.alterel.util.DebugLog;
import com.drarivik.common.kinfoc.KInfocClient;

import java.io.File;

import ks.cm.antivirus.antiharass.phone.BlockHelper;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.utils.ApkIconLoader;
import ks.cm.antivirus.utils.AppUtils;
import ks.cm.antivirus.utils.GetDrawable;

public class PrivateListDetailsActivity extends KsBaseActivity implements View.OnClickListener {

    private static final String TAG = PrivateListDetailsActivity.class.getSimpleName();

    /**
     * Intent extra keys the caller uses to pass the PackageInfo parcelable, the tip text, the app
     * type int and the tip icon resource id; initData reads them once.
     */
    public static final String EXTRA_APP = "details_app";
    public static final String EXTRA_APP_TIP = "details_app_tip";
    public static final String EXTRA_APP_TYPE = "details_app_type";
    public static final String EXTRA_ICON = "details_icon";

    /**
     * Values returned to the caller in the "type" result extra: TYPE_CLOSE for a plain close and
     * TYPE_UNINSTALL when the app is no longer installed. TYPE_CLOSE is also the request code for
     * the system app details screen.
     */
    public static final int TYPE_CLOSE = 1;
    public static final int TYPE_UNINSTALL = 2;
    public static final int TYPE_REPORTED = 1;

    private PackageInfo packageInfo;
    private String tipInfo;
    private int appType;
    private int iconRes;

    private TextView versionView;
    private TextView tipText;
    private ImageView tipImage;
    private TextView askText;
    private ImageView appIcon;
    private TextView appNameView;
    private Button operateButton;

    private LinearLayout bottomLeftLayout;
    private ImageView bottomLeftImage;
    private TextView bottomLeftText;

    private LinearLayout bottomRightLayout;
    private ImageView bottomRightImage;
    private TextView bottomRightText;

    private String appName;
    private String packageName;
    /**
     * Selection flags for the "question" (left) and "trust" (right) buttons. Each show*State
     * method clears the opposite flag, so at most one is true after a show call.
     */
    private boolean leftSelected = false;
    private boolean rightSelected = false;

    /**
     * Reported as do_see_details. It is -1 until the details button is pressed, 0 once the system
     * details screen is requested, and 1 if the app is found uninstalled on return.
     */
    private int doSeeDetails = -1;

    /**
     * Besides 1 and 2, it stays 0 before any choice and becomes -1 after a selected button is
     * pressed again to clear it, so the report can tell a cleared choice from no choice.
     */
    private int trustState = 0; // 信任和疑问的情况，1信任，2疑问

    private int permissionType = 0; // 0表示默认（未定义），其余为appType加1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and the views bound before initData runs, since it writes into
        // appIcon, versionView, tipText and the bottom button views.
        setContentView(R.layout.intl_activity_layout_private_details);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化页面
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // 接收数据
            packageInfo = intent.getParcelableExtra(EXTRA_APP);
            tipInfo = intent.getStringExtra(EXTRA_APP_TIP);
            appType = intent.getIntExtra(EXTRA_APP_TYPE, 0);
            iconRes = intent.getIntExtra(EXTRA_ICON, 0);

            // Maps appType 0..6 to permissionType 1..7; for example, type 3 gives 4. A missing
            // type extra defaults to 0 and so gives 1, while any value outside 0..6 gives 0.
            switch (appType) {
                case 0:
                    permissionType = 1;
                    break;
                case 1:
                    permissionType = 2;
                    break;
                case 2:
                    permissionType = 3;
                    break;
                case 3:
                    permissionType = 4;
                    break;
                case 4:
                    permissionType = 5;
                    break;
                case 5:
                    permissionType = 6;
                    break;
                case 6:
                    permissionType = 7;
                    break;

                default:
                    permissionType = 0;
                    break;
            }

            DebugLog.log(TAG, "【initData()】packageInfo是否空：" + (packageInfo == null));
            DebugLog.log(TAG, "【initData()】mTipInfo：" + tipInfo);
            DebugLog.log(TAG, "【initData()】mType：" + appType);
            // Without PackageInfo or its ApplicationInfo there is nothing to show, so the activity
            // finishes at once. This path calls finish directly, so no result extra is set and no
            // report is sent.
            if (packageInfo == null) {
                this.finish();
            } else {
                ApplicationInfo app = packageInfo.applicationInfo;
                if (app == null) {
                    this.finish();
                } else {
                    // The icon is loaded from the APK at sourceDir through GetDrawable with an
                    // ApkIconLoader, and the target ImageView is passed along with it.
                    appIcon.setImageDrawable(GetDrawable.getInstance(this.getApplicationContext()).loadDrawable(app.sourceDir, appIcon, new ApkIconLoader()));
                    appName = String.valueOf(app.loadLabel(this.getPackageManager()));
                    appNameView.setText(appName);

                    // The version resource is a format string, and versionName is substituted into
                    // it.
                    String version = String.format(this.getString(R.string.intl_about_text_version),
                            packageInfo.versionName);
                    versionView.setText(version);
                    tipImage.setBackgroundResource(iconRes);
                    tipText.setText(tipInfo);

                    packageName = packageInfo.packageName;
                    String record = GlobalPref.getInstance().getPrivacyRecord();
                    // A record entry is the package name joined directly to the type, plus "-0;"
                    // for questioned or "-1;" for trusted. For example, package "com.example" with
                    // type 2 gives key "com.example2", and the code looks for "com.example2-0;" or
                    // "com.example2-1;" using contains on the whole record string.
                    String key =  packageName + appType;
                    String leftKey = key + "-0;";
                    String rightKey = key + "-1;";
                    DebugLog.log(TAG, "【initdata()】record:" + record);
                    DebugLog.log(TAG, "【initdata()】key:" + key);
                    // A null or empty record means no earlier choice: both buttons keep their
                    // layout look and trustState stays 0. The questioned key is checked first, so
                    // if both keys are present only the questioned state is restored.
                    if (!TextUtils.isEmpty(record)) {
                        if (record.contains(leftKey)) {
                            leftSelected = true;

                            showBottomLeftState();

                        } else if (record.contains(rightKey)) {
                            rightSelected = true;

                            showBottomRightState();
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        LinearLayout leftLayout = (LinearLayout) findViewById(R.id.custom_title_layout_left);
        leftLayout.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.custom_title_label);
        titleText.setText(getString(R.string.intl_private_app_details_title));

        versionView = (TextView) findViewById(R.id.details_app_version);
        tipText = (TextView) findViewById(R.id.details_tip_text);
        tipImage = (ImageView) findViewById(R.id.details_tip_image);
        askText = (TextView) findViewById(R.id.details_ask_text);
        appIcon = (ImageView) findViewById(R.id.details_app_icon);
        appNameView = (TextView) findViewById(R.id.details_app_name);
        operateButton = (Button) findViewById(R.id.details_app_operate);
        // If any one of these device checks is true, the operate button's text is reduced to 14sp.
        if (IntentUtils.isSmallScreenDevice() || IntentUtils.isLowDensityDevice() || IntentUtils.isNarrowScreenDevice() || IntentUtils.isLargeFontDevice()
                || IntentUtils.isCompactDevice()) {
            // 部分机型上设置14sp
            operateButton.setTextSize(14);
        }
        operateButton.setOnClickListener(this);

        bottomLeftLayout = (LinearLayout) findViewById(R.id.details_bottom_left);
        bottomLeftImage = (ImageView) findViewById(R.id.details_bottom_left_image);
        bottomLeftText = (TextView) findViewById(R.id.details_bottom_left_text);
        bottomLeftLayout.setOnClickListener(this);

        bottomRightLayout = (LinearLayout) findViewById(R.id.details_bottom_right);
        bottomRightImage = (ImageView) findViewById(R.id.details_bottom_right_image);
        bottomRightText = (TextView) findViewById(R.id.details_bottom_right_text);
        bottomRightLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The title back area closes with TYPE_CLOSE, the operate button opens the system details
        // screen, and the two bottom buttons toggle their state.
        switch (v.getId()) {
            case R.id.custom_title_layout_left:
                finishWithResult(TYPE_CLOSE);
                break;
            case R.id.details_app_operate: // 查看详情
                openAppDetails();
                break;
            case R.id.details_bottom_left: // 疑问
                // Pressing the selected questioned button again clears it and removes its record.
                // Otherwise the button becomes selected, a toast is shown, showBottomLeftState
                // deselects the trust side, and a record with flag 0 is added.
                if (leftSelected) {
                    leftSelected = false;

                    resetBottomLeft();
                    // 更新记录
                    GlobalPref.getInstance().removePrivacyRecord(packageName, appType);
                } else {
                    leftSelected = true;

                    String toast = this.getResources().getString(R.string.intl_private_app_details_toast);
                    BlockHelper.showToast(this, toast, true);

                    showBottomLeftState();
                    GlobalPref.getInstance().addPrivacyRecord(packageName, appType, 0);
                }
                break;
            case R.id.details_bottom_right: // 信任
                // The same toggle for trust; the record added on selection carries flag 1.
                if (rightSelected) {
                    rightSelected = false;

                    resetBottomRight();
                    // 更新记录
                    GlobalPref.getInstance().removePrivacyRecord(packageName, appType);
                } else {
                    rightSelected = true;

                    String toast = this.getResources().getString(R.string.intl_private_app_details_toast);
                    BlockHelper.showToast(this, toast, true);

                    showBottomRightState();
                    GlobalPref.getInstance().addPrivacyRecord(packageName, appType, 1);
                }
                break;
        }
    }

    /**
     * Marks trust as selected: leftSelected is cleared, trustState is set to 1, and the ask text
     * and right button turn green. The left button is repainted in its gray unselected look so
     * only one side appears active.
     */
    private void showBottomRightState() {
        leftSelected = false;

        trustState = 1;
        askText.setTextColor(getResources().getColor(R.color.intl_private_details_green));
        askText.setText(getString(R.string.intl_private_app_details_text3));
        bottomRightLayout.setBackgroundResource(R.drawable.intl_private_detail_green);
        bottomRightImage.setBackgroundResource(R.drawable.intl_private_smile_green);
        bottomRightText.setTextColor(getResources().getColor(R.color.intl_private_details_green));

        bottomLeftLayout.setBackgroundResource(R.drawable.intl_private_detail_gray);
        bottomLeftImage.setBackgroundResource(R.drawable.intl_private_ask);
        bottomLeftText.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Returns only the right button and the ask text to the neutral look and the first prompt
     * text. The left button is left as it is.
     */
    private void resetBottomRight() {
        trustState = -1;
        askText.setTextColor(getResources().getColor(R.color.black));
        askText.setText(getString(R.string.intl_private_app_details_text1));
        bottomRightLayout.setBackgroundResource(R.drawable.intl_private_detail_gray);
        bottomRightImage.setBackgroundResource(R.drawable.intl_private_smile);
        bottomRightText.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * The mirror of showBottomRightState for questioned: rightSelected is cleared, trustState is
     * set to 2, the left side gets yellow styling, and the right button is repainted gray.
     */
    private void showBottomLeftState() {
        rightSelected = false;

        trustState = 2;
        askText.setTextColor(getResources().getColor(R.color.intl_private_details_yellow));
        askText.setText(getString(R.string.intl_private_app_details_text2));
        bottomLeftLayout.setBackgroundResource(R.drawable.intl_private_detail_yellow);
        bottomLeftImage.setBackgroundResource(R.drawable.intl_private_ask_yellow);
        bottomLeftText.setTextColor(getResources().getColor(R.color.intl_private_details_yellow));

        bottomRightLayout.setBackgroundResource(R.drawable.intl_private_detail_gray);
        bottomRightImage.setBackgroundResource(R.drawable.intl_private_smile);
        bottomRightText.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * 左边按钮
     */
    private void resetBottomLeft() {
        // Returns the left button and the ask text to the neutral look and sets trustState to -1,
        // the same way resetBottomRight does for the right side.
        trustState = -1;
        askText.setTextColor(getResources().getColor(R.color.black));
        askText.setText(getString(R.string.intl_private_app_details_text1));
        bottomLeftLayout.setBackgroundResource(R.drawable.intl_private_detail_gray);
        bottomLeftImage.setBackgroundResource(R.drawable.intl_private_ask);
        bottomLeftText.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * 查看应用详情
     */
    private void openAppDetails() {
        // doSeeDetails is set before the null check, so the report records the press even when no
        // screen is started.
        doSeeDetails = 0;
        if (packageInfo != null) {
            Intent intent = AppUtils.getAppDetailsIntent(packageInfo.packageName);
            // onActivityResult matches this request code to check, on return, whether the app was
            // uninstalled from the details screen.
            startActivityForResult(intent, TYPE_CLOSE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.log(TAG, "onActivityResult():requestCode:" + requestCode);
        switch (requestCode) {
            case TYPE_CLOSE:
                // On return the package is checked again. If it is no longer installed, or
                // packageInfo is null, the shared page min and max counts each drop by one,
                // doSeeDetails becomes 1, and the screen closes with TYPE_UNINSTALL. If the app is
                // still installed, the screen stays open.
                if (packageInfo == null || !AppUtils.isPackageInstalled(packageInfo.packageName)) {
                    // 已经卸载
                    // 更新本页数据
                    PageShareData.getInstance().minCount --;
                    PageShareData.getInstance().maxCount -- ;
                    doSeeDetails = 1;
                    finishWithResult(TYPE_UNINSTALL);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 应用隐私上报
     */
    private void reportInfo() {
        // Fields are copied into locals named after the report's keys.
        String appName = this.appName;
        String packageName = this.packageName;
        String signmd5 = null;
        String size = null;
        int do_see_details = doSeeDetails;
        int trust_or_question = trustState;//1表示信任，2表示疑问

        // The signature MD5 and the APK file size in bytes both come from sourceDir. When
        // packageInfo is null they stay null, and String.format writes them as "null".
        if (packageInfo != null) {
            signmd5 = AntiVirusFunc.getSignMd5(packageInfo.applicationInfo.sourceDir);
            size = String.valueOf(new File(packageInfo.applicationInfo.sourceDir).length());
        }

        int permission = permissionType;

        // Builds a key=value string joined by "&", with every value inserted by %s as it stands.
        // It is sent under the "cmsecurity_privacy_questioned" table name.
        String reportStr = String.format("app_name=%s&package_name=%s&signmd5=%s&size=%s&do_see_details=%s" +
                "&trust_or_question=%s&permission=%s",
                appName, packageName, signmd5, size, do_see_details, trust_or_question, permission);
        DebugLog.log(TAG, "【reportInfo()】reportStr:" + reportStr);
        KInfocClient.getInstance(this).reportData("cmsecurity_privacy_questioned", reportStr);
    }

    /**
     * 关闭Activity，并告知调用方。
     * 告知的内容有2种：
     * 1种是表示关闭，只是关闭，无需重新刷新数据；
     * 1种是表示卸载，需要重新刷新数据
     */
    private void finishWithResult(int result) {
        // The result is set before finish so the caller receives it, and reportInfo runs in
        // between, so each close through this method sends one report.
        Intent intent = new Intent();
        intent.putExtra("type", result);
        this.setResult(RESULT_OK, intent);

        // 上报
        reportInfo();

        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishWithResult, so it also sets the close result and sends the
        // report.
        finishWithResult(TYPE_CLOSE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
