/*
 * Shows the intruder photo taken by app lock and offers to keep it, close it, share it, rate the
 * app or open intruder settings. onCreate reads the intent and prefs, collects share targets from
 * installed messaging apps, then builds the views with a loading spinner. onResume either shows a
 * bitmap already decoded or starts a loader thread. loadLatestPhoto picks the newest stored
 * capture, and setPhotoFile posts it to a main-looper handler. The OK, cancel and back exits all
 * turn biometric off, clear the remembered package and unlock time, release the locked package,
 * and finish with no transition.
 */
package ks.cm.antivirus.applock.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import ks.cm.antivirus.common.utils.IntentUtils;
import com.alterel.security_x86.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import ks.cm.antivirus.antiharass.phone.BlockHelper;
import ks.cm.antivirus.applock.service.AppLockServiceHelper;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.common.ui.GoogleRatingTipToast;
import ks.cm.antivirus.common.utils.PathUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.utils.PackageUtils;

/**
 * 展示Applock抓拍照片的Activity
 * 
 */
public class ShowPhotoActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "ShowPhotoActivity";
    /**
     * Message codes for PhotoHandler. MSG_SHOW_PHOTO carries the decoded bitmap as its obj.
     */
    private final static int MSG_SHOW_PHOTO = 1;
    private final static int MSG_CLEAR_PHOTO = 2;
    /**
     * File name of the copy kept in savePath; onDestroy deletes it when the activity closes.
     */
    private static final String TEMP_PHOTO_NAME = "CM_Security_applock.jpg";
    /**
     * A Google+ send entry is accepted only if its activity is GATEWAY_ACTIVITY; any other Google+
     * send activity is skipped.
     */
    private static final String PLUS_PACKAGE = "com.google.android.apps.plus";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String GATEWAY_ACTIVITY = "com.google.android.libraries.social.gateway.GatewayActivity";

    Context appContext;
    private View photoFrame = null;

    /**
     * When true, onResume does not start another loader thread, even if no bitmap has been decoded
     * yet.
     */
    boolean captureStarted = false;
    /**
     * Copy of the photo frame's rendering made by captureDrawingCache. The OK button captures it
     * only while it is still null.
     */
    Bitmap drawingCacheBitmap;
    private Bitmap photoBitmap = null;

    View rateImg;
    View shareGridLayout; // 排列分享按钮的格子
    View cancelImg;
    ScrollView scrollView;

    private GridView shareGridView;
    GridShareAdapter shareAdapter;
    GoogleRatingTipToast ratingTipToast;
    private File photoFile = null;
    /**
     * Last-modified time of the file shown, passed in by loadLatestPhoto through setPhotoFile.
     */
    long photoTimestamp = 0;
    /**
     * Set in initShareTargets from AppLockPrefs.getLastPackage. It is the key for the title's app
     * label and is passed to the reports.
     */
    String password = "";
    boolean isTimeout = false;
    /**
     * Package read from the current_pkg_name extra. The exit paths release it only when it is not
     * empty, so a missing extra skips the release.
     */
    private String pkgName = "";
    String savedPhotoPath = "";
    /**
     * True only when at least one messaging app matched. When it is false, initViews never looks
     * up shareGridLayout or cancelImg, so they stay null. Code that touches them checks this flag
     * first, and the share icon leading to toggleShareGrid is hidden instead.
     */
    private boolean hasShareTargets;
    
    /**
     * Set when the hint is shown, passed to the settings screen as show_hint, and cleared once
     * settings is opened.
     */
    private boolean showHint = false;
    /**
     * the package name of google play store.
     */
    private final String PLAY_STORE_PACKAGE = "com.android.vending";

    /**
     * the mininum version code of google play is required.
     */
    private final int[] PLAY_STORE_MIN_VERSION = {
            4, 9, 0
    };

    /**
     * Bound to the main looper, so messages sent from any thread, such as setPhotoFile's, are
     * handled on the UI thread.
     */
    private Handler handler = new PhotoHandler(this, Looper.getMainLooper());

    /**
     * Filled once by initShareTargets, with at most one entry per package. GridShareAdapter is
     * built from this activity after it is filled.
     */
    ArrayList<PhotoShareInfo> shareTargets = new ArrayList<PhotoShareInfo>();

    /**
     * Accepts only an existing, non-empty file; otherwise it returns false and changes nothing.
     * The file is decoded on the calling thread, and the bitmap is shown through the handler 400
     * ms later. BitmapFactory returns null for data it cannot decode, in which case the message
     * still goes out with a null bitmap and true is returned.
     */
    final boolean setPhotoFile(File oFile, long timestamp) {
        boolean ret = false;
        if (oFile != null && oFile.exists() && oFile.length() > 0) {
            this.photoBitmap = BitmapFactory.decodeFile(oFile.getAbsolutePath());
            this.photoTimestamp = timestamp;
            photoFile = oFile;
            this.handler.sendMessageDelayed(handler.obtainMessage(MSG_SHOW_PHOTO, photoBitmap), 400);
            ret = true;
        }
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window animations are turned off so the screen appears without a transition, matching
        // overridePendingTransition(0, 0) on every exit.
        getWindow().setWindowAnimations(0);
        appContext = MobileDubaApplication.getInstance();
        setContentView(R.layout.intl_activity_layout_applock_show_photo);

        // initShareTargets must run before initViews. initViews reads hasShareTargets, password
        // and appContext-based paths that only initShareTargets sets.
        initShareTargets();
        initViews();

        AppLockReport.reportPhoto(3, password, 2);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A bitmap decoded earlier, for example before a pause, is shown again at once instead of
        // being reloaded. Otherwise a loader thread starts unless captureStarted is set.
        if (photoBitmap != null) {
            handler.sendMessage(handler.obtainMessage(MSG_SHOW_PHOTO, photoBitmap));
        } else if (!captureStarted) {
            new LoadPhotoThread(this, appContext).start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear it before exit.
        try {
            // Removes the copy in savePath. Any exception is swallowed so that teardown finishes
            // even when storage is unavailable.
            File oriPhotoFile = new File(savePath, TEMP_PHOTO_NAME);
            if (oriPhotoFile != null && oriPhotoFile.exists()) {
                oriPhotoFile.delete();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The frame is captured here on the UI thread if it was not captured before.
            // SavePhotoThread then works in the background while this thread releases the package,
            // clears the lock state and finishes, so the save can outlive the activity.
            case R.id.photo_btn_ok: {
                AppLockReport.reportPhoto(4, password, 2);
                // 保存图片，关闭图层
                rateImg.setVisibility(View.INVISIBLE);
                if (hasShareTargets) {
                    cancelImg.setVisibility(View.INVISIBLE);
                }
                scrollView.setScrollbarFadingEnabled(true);
                if (drawingCacheBitmap == null) {
                    captureDrawingCache();
                }
                new SavePhotoThread(this, false, null).start();
                if (!TextUtils.isEmpty(pkgName)) {
                    AppLockServiceHelper.releasePackage(pkgName);
                }
                AppLockPrefs.getInstance().setBiometricEnabled(false);
                clearAppLockState();
                finish();
                overridePendingTransition(0, 0);
                break;
            }
            // Same cleanup and exit as the OK path, except that saveTempPhoto is started instead
            // of SavePhotoThread and no frame capture is taken.
            case R.id.photo_btn_cancel: {// 关闭图片并关闭APP
                AppLockPrefs.getInstance().setBiometricEnabled(false);
                AppLockReport.reportPhoto(5, password, 2);
                saveTempPhoto();
                // clear lock state
                clearAppLockState();
                if (!TextUtils.isEmpty(pkgName)) {
                    AppLockServiceHelper.releasePackage(pkgName);
                }
                finish();
                overridePendingTransition(0, 0);
                break;
            }
            // Rating and share clicks report with a fixed "0" instead of password, and they do not
            // leave the screen.
            case R.id.photo_rate_img:
                AppLockReport.reportPhoto(14, "0", 2);
                rateApp();
                break;
            case R.id.applock_intruder_share_icon:// 弹出广播窗
                AppLockReport.reportPhoto(9, "0", 2);
                toggleShareGrid();
                break;
            // Opening settings also hides the hint and any open share grid. showHint is cleared
            // only after openIntruderSettings has put its current value into the intent.
            case R.id.applock_intruder_setting_icon: // 打开设置
                AppLockReport.reportPhoto(13, "0", 2);
                openIntruderSettings();
                showHint = false;
                View hintView = this.findViewById(R.id.photo_hint_layout);
                if (hintView.getVisibility() == View.VISIBLE) {
                    hintView.setVisibility(View.GONE);
                }
                if (hasShareTargets && shareGridLayout.getVisibility() == View.VISIBLE) {
                    shareGridLayout.setVisibility(View.INVISIBLE);
                    cancelImg.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.photo_cancel_img:// 关闭广播窗
                setShareGridVisible(false);
                break;
        }
    }

    /**
     * 处理返回键按下时事件 如果分享列表可见，则不退出app,如果分享列表不可见，则退出
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back closes an open share grid and stays on the screen. Otherwise it leaves the same way
        // as the cancel button, with a different report code. Other keys go to the default
        // handling.
        boolean handled = true;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (!hasShareTargets || shareGridLayout.getVisibility() != View.VISIBLE) {
                AppLockPrefs.getInstance().setBiometricEnabled(false);
                AppLockReport.reportPhoto(6, password, 2);
                saveTempPhoto();
                // clear lock state.
                clearAppLockState();
                if (!TextUtils.isEmpty(pkgName)) {
                    AppLockServiceHelper.releasePackage(pkgName);
                }
                finish();
                overridePendingTransition(0, 0);
            } else {
                setShareGridVisible(false);
            }
        } else {
            handled = super.onKeyUp(keyCode, event);
        }

        return handled;
    }

    private void initViews() {

        photoFrame = this.findViewById(R.id.applock_photo_frame);
        scrollView = (ScrollView) this.findViewById(R.id.scrollView1);
        // getAppLabel can return null for an unknown package; the raw string from getLastPackage
        // is shown instead.
        String label = AppLockUtil.getAppLabel(password);
        if (label == null) {// 如果查不到app名字，则显示包名
            label = password;
        }
        String title = String.format(
                appContext.getString(R.string.intl_applock_wrong_password_dialog_title), label);

        // The subtitle embeds the counter text chosen by layout style through getCounterTimesRes.
        // For example, style 3 picks the item3times string.
        String subTitle = String
                .format(appContext
                        .getString(R.string.intl_applock_wrong_password_dialog_subtitle),
                        appContext.getString(getCounterTimesRes(AppLockPrefs
                                .getInstance().getLayoutStyle())));

        ((TextView) findViewById(R.id.photo_title)).setText(title);
        ((TextView) findViewById(R.id.photo_subtitle)).setText(subTitle);

        rateImg = findViewById(R.id.photo_rate_img);
        rateImg.setOnClickListener(this);

        findViewById(R.id.photo_btn_ok).setOnClickListener(this);
        findViewById(R.id.photo_btn_cancel).setOnClickListener(this);
        findViewById(R.id.applock_intruder_share_icon).setOnClickListener(this);
        findViewById(R.id.applock_intruder_setting_icon).setOnClickListener(this);

        // The share grid views are looked up only when targets exist. Without targets, the share
        // icon is hidden so the grid can never be opened.
        if (hasShareTargets) {
            shareGridLayout = this.findViewById(R.id.share_pic_grid_layout);
            cancelImg = this.findViewById(R.id.photo_cancel_img);
            cancelImg.setOnClickListener(this);

            shareGridView = (GridView) findViewById(R.id.applock_share_gridView);
            shareAdapter = new GridShareAdapter(this, appContext);
            shareGridView.setAdapter(shareAdapter);
            shareGridView.setOnItemClickListener(shareItemClickListener);
            shareAdapter.notifyDataSetChanged();
        } else {
            findViewById(R.id.applock_intruder_share_icon).setVisibility(View.GONE);
        }

        // 显示Loading动画
        this.showLoadingAnimation();
    }

    /**
     * Maps layout style 1, 2, 3 or 5 to its counter string. Any other value, for example 4,
     * returns 0, which initViews passes to getString unchecked.
     */
    private int getCounterTimesRes(int layoutStyle) {
        int subtitleId = 0;
        switch (layoutStyle) {
            case 1:
                subtitleId = R.string.intl_applock_setting_intruder_selfie_counter_dialog_item1times;
                break;
            case 2:
                subtitleId = R.string.intl_applock_setting_intruder_selfie_counter_dialog_item2times;
                break;
            case 3:
                subtitleId = R.string.intl_applock_setting_intruder_selfie_counter_dialog_item3times;
                break;
            case 5:
                subtitleId = R.string.intl_applock_setting_intruder_selfie_counter_dialog_item5times;
                break;
        }
        return subtitleId;
    }

    /*
     * 初始化分享到第三方软件的列表
     */
    private void initShareTargets() {
        // Besides share targets, this reads the intent extras and prefs and prepares savePath and
        // sharedDir, so it must run before anything that uses them.
        Intent intent = getIntent();
        pkgName = intent.getStringExtra("current_pkg_name");
        isTimeout = intent.getBooleanExtra("is_timeout", false);
        password = AppLockPrefs.getInstance().getLastPackage();

        // savePath is set only when the public pictures directory is available. mkdir creates only
        // the last folder, and its result is ignored.
        File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (null != f) {
            savePath = f.getAbsolutePath();
            savePath = savePath + "/CM Security/";
            new File(savePath).mkdir();
        }
        sharedDir = PathUtils.getShareDir(appContext);

        // 查找所有支持分享的第三方软件
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // Any exception from the package query leaves resInfo null, and hasShareTargets then stays
        // false.
        sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
        sendIntent.setType("image/jpg");
        List<ResolveInfo> resInfo = null;
        try {
            resInfo = this.appContext.getPackageManager().queryIntentActivities(
                    sendIntent, 0);
        } catch (Exception e) {
        }
        if (resInfo != null) {
            // 根据预定义的列表进行过滤
            int count = AppLockUtil.messagingApps.size();
            // addedTarget keeps one entry per package, because one app can offer several send
            // activities; the first matching activity in query order wins. For example, if Google+
            // lists a normal share activity and its gateway activity, only the gateway one is
            // kept.
            HashSet<String> addedTarget = new HashSet<String>(count);
            for (ResolveInfo re : resInfo) {
                String pkgNameInfo = re.activityInfo.packageName;
                if (addedTarget.contains(pkgNameInfo)) {
                    continue;
                }
                if (PLUS_PACKAGE.equals(re.activityInfo.packageName)
                        && !GATEWAY_ACTIVITY.equals(re.activityInfo.name)) {
                    continue;
                }
                // Only packages on AppLockUtil.messagingApps become targets, each labelled through
                // AppLockUtil.getAppLabel and opened by the matched component.
                for (int i = 0; i < count; ++i) {
                    String targetApp = AppLockUtil.messagingApps.get(i);
                    if (targetApp.equals(re.activityInfo.packageName)) {
                        addedTarget.add(targetApp);
                        this.shareTargets.add(new PhotoShareInfo(this, targetApp, AppLockUtil
                                .getAppLabel(targetApp), new ComponentName(
                                re.activityInfo.packageName, re.activityInfo.name)));
                    } else {
                        continue;
                    }
                }
            }

            if (shareTargets.size() <= 0) {
                this.hasShareTargets = false;
            } else {
                this.hasShareTargets = true;
            }
        }
    }

    /*
     * 在后台线程中保存临时照片
     */
    private void saveTempPhoto() {
        // Copies only when a share directory is configured and the photo file is still on disk.
        // The copy runs on a new thread, so the exit click is not held up by file I/O.
        if (!TextUtils.isEmpty(PathUtils.getShareDir(this.appContext))
                && this.photoFile != null && this.photoFile.exists()) {
            File photoDir = new File(this.photoFile.getAbsoluteFile().toString());
            Thread copyPhotoThread = new Thread(new SaveTempPhotoTask(this, photoDir));
            copyPhotoThread.start();
        }
    }

    private void clearAppLockState() {
        AppLockPrefs.getInstance().setLastPackage("");
        AppLockPrefs.getInstance().setLastUnlockTime(0l);
    }

    /*
     * 打开loading动画
     */
    private void showLoadingAnimation() {
        // The rate button, and the cancel button when sharing exists, stay hidden until loading
        // ends. cancelImg is touched only when initViews has looked it up.
        this.rateImg.setVisibility(View.INVISIBLE);
        if (hasShareTargets) {
            this.cancelImg.setVisibility(View.INVISIBLE);
        }

        View loadingView = this.findViewById(R.id.image_loading);
        Animation loadingAnimation = AnimationUtils.loadAnimation(ShowPhotoActivity.this,
                R.anim.intl_load_animation);
        // A linear interpolator keeps the spinner turning at a constant speed instead of easing at
        // each cycle.
        loadingAnimation.setInterpolator(new LinearInterpolator()); // 使旋转匀速
        loadingView.startAnimation(loadingAnimation); // 应用动画
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏Loading动画
     */
    final void hideLoadingAnimation() {
        // The animation is cleared before the view is hidden; the hint check follows only after
        // the spinner is gone.
        findViewById(R.id.image_loading).setAnimation(null); // 清除动画
        findViewById(R.id.image_loading).setVisibility(View.GONE);
        showHintIfNeeded();
    }

    private void showHintIfNeeded() {
        // The hint appears only when background check is on, layout style is 2 and the retry count
        // is at least 2. For example, style 2 with 3 retries shows it, while style 3 never does.
        // The background-check flag is then cleared, so the hint shows once until it is set again.
        if (AppLockPrefs.getInstance().isBackgroundCheck()) {
            if (2 == AppLockPrefs.getInstance().getLayoutStyle()){
                if (2 <= AppLockPrefs.getInstance().getRetryCount()){
                    AppLockReport.reportPhoto(12, "0", 2);
                    showHint = true;
                    View hintView = this.findViewById(R.id.photo_hint_layout);
                    Animation hintAnimation = AnimationUtils.loadAnimation(ShowPhotoActivity.this, R.anim.intl_alpha_in);
                    hintView.startAnimation(hintAnimation);
                    hintView.setVisibility(View.VISIBLE);
                    AppLockPrefs.getInstance().setBackgroundCheck(false);
                }
            }
        }
    }

    /**
     * Relies on shareGridLayout not being null. It is reached only from the share icon, which
     * initViews hides when there are no targets.
     */
    private void toggleShareGrid() {
        // 如果分享界面可见
        this.setShareGridVisible(!(this.shareGridLayout.getVisibility() == View.VISIBLE));
    }

    /**
     * Does nothing when there are no share targets. Opening the grid hides the rate button and
     * closing it shows the button again, so the two never appear together.
     */
    private void setShareGridVisible(boolean isVisible) {
        if (this.hasShareTargets) {
            if (isVisible) {// 弹出
                Animation bannerComeAnim = AnimationUtils.loadAnimation(appContext,
                        R.anim.intl_slide_in_applock_from_top);
                shareGridLayout.setAnimation(bannerComeAnim);
                shareGridLayout.startAnimation(bannerComeAnim);
                shareGridLayout.setVisibility(View.VISIBLE);
                cancelImg.setVisibility(View.VISIBLE);
                rateImg.setVisibility(View.INVISIBLE);
            } else {// 收起
                Animation bannerComeAnim = AnimationUtils.loadAnimation(appContext,
                        R.anim.intl_slide_out_applock_to_top);
                shareGridLayout.setAnimation(bannerComeAnim);
                shareGridLayout.startAnimation(bannerComeAnim);
                shareGridLayout.setVisibility(View.INVISIBLE);
                cancelImg.setVisibility(View.INVISIBLE);
                rateImg.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 加载已保存的抓拍照片，加载成功则返回true
     * 
     * @return
     */
    final boolean loadLatestPhoto() {
        // Each of the two stored slots has a path, read with false, and a camera flag, read with
        // true. Boolean.valueOf gives true only for "true" in any case, so null or any other text
        // means false.
        boolean ret = false;
        boolean hasPrimaryPhoto = false;
        boolean hasSecondaryPhoto = false;
        String primaryPhotoPath = AppLockPrefs.getInstance().getPrimaryPackage(false);
        String secondaryPhotoPath = AppLockPrefs.getInstance().getSecondaryPackage(false);
        boolean usePrimaryCamera = Boolean.valueOf(AppLockPrefs.getInstance().getPrimaryPackage(true));
        boolean useSecondaryCamera = Boolean.valueOf(AppLockPrefs.getInstance().getSecondaryPackage(true));
        File primaryPhotoFile = null;
        File secondaryPhotoFile = null;

        if (!TextUtils.isEmpty(primaryPhotoPath)) {
            primaryPhotoFile = new File(primaryPhotoPath);
            if (primaryPhotoFile != null) {
                hasPrimaryPhoto = primaryPhotoFile.exists();
            }
        }
        if (!TextUtils.isEmpty(secondaryPhotoPath)) {
            secondaryPhotoFile = new File(secondaryPhotoPath);
            if (secondaryPhotoFile != null){
                hasSecondaryPhoto = secondaryPhotoFile.exists();
            }
        }

        File fileToShow = null;
        /* 两张照片都存在时根据最后修改时间选择 */
        if (hasPrimaryPhoto && !hasSecondaryPhoto) {
            fileToShow = primaryPhotoFile;
        } else if(!hasPrimaryPhoto && hasSecondaryPhoto){
            fileToShow = secondaryPhotoFile;
            usePrimaryCamera = useSecondaryCamera;
        } else if(hasPrimaryPhoto && hasSecondaryPhoto){
            long lastModifiedPrimary = primaryPhotoFile.lastModified();
            long lastModifiedSecond = secondaryPhotoFile.lastModified();
            if (lastModifiedPrimary - lastModifiedSecond <= 0) {
                fileToShow = secondaryPhotoFile;
                usePrimaryCamera = useSecondaryCamera;
            } else {
                fileToShow = primaryPhotoFile;
            }
        } else {
            // If neither file exists, nothing is shown and false is returned.
            return ret;
        }
        // The photo is shown only when the chosen slot's flag is true. Otherwise false is returned
        // even though a file exists.
        if (usePrimaryCamera) {
            ret = setPhotoFile(fileToShow, fileToShow.lastModified());
        }

        return ret;
    }

    /**
     * The frame's cache bitmap belongs to the view and is released by destroyDrawingCache, so an
     * immutable copy is kept first. The config falls back to ARGB_8888 when none is reported, and
     * the result is null when the view produced no cache.
     */
    final void captureDrawingCache() {
        this.photoFrame.buildDrawingCache();
        Bitmap sDrawingCacheBitmap = this.photoFrame.getDrawingCache();
        Bitmap.Config config = null;
        if (sDrawingCacheBitmap != null) {
            config = sDrawingCacheBitmap.getConfig();
        }
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        this.drawingCacheBitmap = sDrawingCacheBitmap != null ? sDrawingCacheBitmap.copy(config, false) : null;
        this.photoFrame.destroyDrawingCache();
    }

    /**
     * Public pictures directory plus a "CM Security" subfolder, set by initShareTargets. It stays
     * null when that directory is unavailable.
     */
    String savePath;

    private void openIntruderSettings() {
        Intent settingIt = new Intent(appContext, AppLockIntruderSelfieSettingActivity.class);
        settingIt.putExtra("show_hint", showHint);
        // Sets the shared unlocked flag first, as SecuredActivity's launch helpers do, so a screen
        // that checks it on resume does not ask for the lock again.
        GlobalPref.getInstance().setAppLockUnlocked(true);
        startActivity(settingIt);
    }

    /*
     * 评分
     */
    private void rateApp() {
        // The rating tip is shown only when a Play Store activity actually started.
        boolean launched = openPlayStore(PackageUtils.getAppPackageName());
        if (launched) {
            showRateUsTip();
        }
    }

    /**
     * 根据Google Play的版本显示评分提示
     */
    public void showRateUsTip() {
        // Reads up to three numeric parts of the Play Store versionName; for example, "5.1.11"
        // gives {5, 1, 11}. A missing Play Store, or a part that is not a number such as "11-all",
        // ends the method without any tip. Versions from 4.9 up, on Honeycomb or later, get the
        // rate runnable after 1 s; older ones get a toast.
        int[] versionCode = new int[] {
                0, 0, 0
        };
        try {
            String ver = getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0).versionName;
            int i = 0;
            for (String v : ver.split("\\.")) {
                versionCode[i++] = Integer.parseInt(v);
                if (i == versionCode.length) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && (versionCode[0] > PLAY_STORE_MIN_VERSION[0]
                || (versionCode[0] == PLAY_STORE_MIN_VERSION[0] && versionCode[1] >= PLAY_STORE_MIN_VERSION[1]))) {

            handler.postDelayed(new RateDelayedRunnable(this), 1000);
        } else {
            String tip = null;
            try {
                tip = getResources().getString(R.string.intl_menu_rateus_tip);
                BlockHelper.showToast(ShowPhotoActivity.this, tip,
                        true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Open GooglePlay.
     * 
     * @param packageName
     * @return whether the Google Play app was opened.
     */
    public boolean openPlayStore(final String packageName) {
        // First tries the Play Store's main activity with a market URI; setData replaces the web
        // URI given to the constructor. If that does not start, it falls back to a plain web view
        // intent whose outcome is not recorded, so the return value reflects only the first
        // attempt.
        boolean launched = false;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + "&referrer=utm_source%3DCMSecurity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(PLAY_STORE_PACKAGE,
                "com.google.android.finsky.activities.MainActivity");
        intent.setData(Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3DCMSecurity"));
        launched = IntentUtils.startActivity(appContext, intent);
        if (launched) {
            return true;
        }

        try {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + "&referrer=utm_source%3DCMSecurity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtils.startActivity(appContext, intent);
        } catch (Throwable t) {
        }

        return launched;
    }

    /**
     * The runnable goes to the main-looper handler, so this can be called from any thread and the
     * update still runs on the UI thread.
     */
    final void postPhotoUpdate() {
        this.handler.post(new DismissLoadingRunnable(this));
    }

    /**
     * Set in initShareTargets from PathUtils.getShareDir for this application context.
     */
    String sharedDir;

    /**
     * 用于响应用户点击某个分享目标
     */
    private AdapterView.OnItemClickListener shareItemClickListener = new ShareItemClickListener(
            this);
}
