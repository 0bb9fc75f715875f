/*
 * Shows a list of risky URLs whose title and colour come from the URL category held in the shared
 * PageShareData singleton, not from the intent. onCreate builds the views, starts the loading
 * animation and launches RiskyUrlDetailLoader with this activity. The list, adapter, handler and
 * popup fields are package-visible for classes handed the activity. Leaving through back or
 * finishWithResult returns RESULT_OK with an int under "risky_url_remove". A menu button leads to
 * an ignore popup, and drawables are shared through an 8-entry LRU icon cache.
 */
package ks.cm.antivirus.scan.result;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.AccountUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.ScanSubType;

public class RiskyUrlDetailActivity extends KsBaseActivity {

    public static final int CATEGORY_ADULT               = 0;
    public static final int CATEGORY_FINANCIAL           = 1;
    public static final int CATEGORY_MEDICAL             = 2;
    private static final int    MSG_UPDATE_LIST       = 1;
    private static final String XXX_ICON_KEY          = "xxx_icon";
    private static final String FISHING_ICON_KEY      = "fishing_icon";
    private static final String FINANCIAL_ICON_KEY    = "financial_icon";
    private static final String MEDICAL_ICON_KEY      = "medical_icon";
    static final String                 TAG                    = RiskyUrlDetailActivity.class
                                                                       .getSimpleName();

    private final Window                mWindow         = null;

    private View                        mRootView       = null;
    ListView                            riskyUrlList     = null;
    ImageView                  loadingView    = null;
    PopupWindow                         popupWindow    = null;

    private LayoutInflater              mInflater          = null;
    RiskyUrlDetailAdapter               adapter      = null;
    PackageManager                      mPackageManager       = null;

    /**
     * Handler built with this activity, kept package-visible alongside the list and adapter
     * fields.
     */
    final Handler                       handler               = new RiskyUrlDetailHandler(this);
    private final LruCache<String, Drawable> mIconCache = new LruCache<String, Drawable>(
                                                       8);

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The inflater and package manager are set before initViews, which inflates the root
        // layout through mInflater.
        mInflater = LayoutInflater.from(this);
        mPackageManager = this.getPackageManager();
        initViews();
        initListener();
    }

    /**
     * The result always uses RESULT_OK, and the caller reads the remove value under
     * "risky_url_remove". overridePendingTransition runs after finish so the exit plays
     * activity_out with no enter animation.
     */
    void finishWithResult(int remove) {
        Intent intent = new Intent();
        intent.putExtra("risky_url_remove", remove);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.activity_out);
    }

    @Override
    public void onBackPressed() {
        // Back counts as removing nothing, so the caller receives 0.
        finishWithResult(0);
    }

    private void initViews() {

        mRootView = mInflater
                .inflate(R.layout.intl_activity_layout_risky_url_list, null);
        this.setContentView(mRootView);
        View titleView = mRootView.findViewById(R.id.risky_url_activity_title);
        TextView titleTxt = (TextView) mRootView.findViewById(R.id.custom_title_label);

        ScanSubType curScanItemType = PageShareData.getInstance()
                .getUrlCategory();
        // Financial-only and medical-only get the warning colour; financial gets its own title
        // while medical shares the generic one. Any other category, including null, gets the
        // danger colour and the generic title.
        if (curScanItemType == ScanSubType.RISKY_URL_FINANCIAL_ONLY
                || curScanItemType == ScanSubType.RISKY_URL_MEDICAL_ONLY) {
            if (curScanItemType == ScanSubType.RISKY_URL_FINANCIAL_ONLY) {
                titleView.setBackgroundColor(this.getResources().getColor(
                        ThemeUtils.getWarningTitleColor()));
                titleTxt.setText(getResources().getString(
                        R.string.intl_url_clean_financial_detail_title));
            } else if (curScanItemType == ScanSubType.RISKY_URL_MEDICAL_ONLY) {
                titleView.setBackgroundColor(this.getResources().getColor(
                        ThemeUtils.getWarningTitleColor()));
                titleTxt.setText(getResources().getString(
                        R.string.intl_url_clean_detail_title));
            }
        } else {
            titleView.setBackgroundColor(this.getResources().getColor(
                    ThemeUtils.getDangerTitleColor()));
            titleTxt.setText(getResources().getString(
                    R.string.intl_url_clean_detail_title));
        }
        LinearLayout backBtn = (LinearLayout) this
                .findViewById(R.id.custom_title_layout_left);
        backBtn.setOnClickListener(new CategoryClickListener(this));

        // Shown here so showIgnoreMenu's ignore menu can be opened.
        ImageButton menuBtn = (ImageButton) mRootView.findViewById(R.id.more);
        menuBtn.setVisibility(View.VISIBLE);
        menuBtn.setOnClickListener(new MenuClickListener(this));

        riskyUrlList = (ListView) findViewById(R.id.risky_url_list);
        Button clearBtn = (Button) mRootView.findViewById(R.id.btnClean);
        clearBtn.setOnClickListener(new ShareClickListener(this));
        loadingView = (ImageView) this.findViewById(R.id.iv_loading);
        // Hidden here; initListener then starts the loading animation on it.
        loadingView.setVisibility(View.GONE);
    }

    private void initListener() {
        AccountUtils.startLoadingAnimation(this, this.loadingView);
        new RiskyUrlDetailLoader(this).start();
    }

    /**
     * Builds the ignore menu as a focusable PopupWindow sized to its content and stores it in
     * popupWindow.
     */
    final void showIgnoreMenu() {
        View menuview = mInflater.inflate(R.layout.intl_ignore_menu_layout, null);
        TextView ignore = (TextView) menuview.findViewById(R.id.menu_item_ignore);
        
        popupWindow = new PopupWindow(menuview, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        // A non-null background drawable is what lets PopupWindow handle outside touches and the
        // back key for dismissal on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.menushow);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Focus in touch mode lets the menu view receive the key events handled by
        // MenuKeyListener.
        menuview.setFocusableInTouchMode(true);
        menuview.setOnKeyListener(new MenuKeyListener(this));
        popupWindow.update();
       ignore.setOnClickListener(new IgnoreMenuClickListener(this));
    }

    public void setWindowAnimations(int res) {
        getWindow().setWindowAnimations(res);
    }

    /**
     * Stores the drawable only when the key has no cached icon and the drawable is non-null, so
     * the first icon stored for a path wins.
     */
    public void putIcon(String apkPath, Drawable drawable) {
        Drawable icon = getIcon(apkPath);

        if (null == icon && drawable != null) {
            mIconCache.put(apkPath, drawable);
        }
    }

    /**
     * Returns null when the key is absent or has been evicted.
     */
    public Drawable getIcon(String key) {
        return mIconCache.get(key);
    }

    public Drawable getIconFromCache(String key) {
        return getIcon(key);
    }
}
