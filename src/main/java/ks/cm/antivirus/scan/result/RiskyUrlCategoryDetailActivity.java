/*
 * Shows the risky URLs of one browsing category, chosen by an int intent extra, and lets the user
 * ignore that category. onCreate accepts only the four CATEGORY_ values. It then builds the views,
 * starts the loading animation and launches RiskyUrlCategoryLoader with this activity. The list,
 * adapter, handler and package manager fields are package-visible, so classes in this package that
 * are handed the activity can reach them. The category field drives the title colour, the ignore
 * dialog text, which notification switch is turned off and the report source of each
 * RiskyUrlEvent. Drawables are shared through a small LRU cache via putIcon and getIcon.
 */
package ks.cm.antivirus.scan.result;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.drarivik.duba.urlSafe.UrlTraceCleanConfig;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.ui.TypefacedButton;
import ks.cm.antivirus.common.utils.AccountUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.report.EventDispatcher;
import ks.cm.antivirus.report.RiskyUrlEvent;

public class RiskyUrlCategoryDetailActivity extends KsBaseActivity {
    /**
     * Intent extra key holding the int category. Any value other than the four CATEGORY_ constants
     * makes onCreate skip all setup.
     */
    public static final String        EXTRA_URL_CLEAN_CATEGORY = "extra_url_clean_category";
    public static final int           CATEGORY_ADULT        = 0;
    public static final int           CATEGORY_FINANCIAL    = 1;
    public static final int           CATEGORY_MEDICAL      = 2;
    /**
     * The general category passes onCreate's check but has no report source, ignore text, title
     * colour override or notification switch, so each of those paths falls to its default.
     */
    public static final int           CATEGORY_GENERAL      = 4;
    private static final int          MSG_UPDATE_LIST       = 1;
    /**
     * Report sources sent with RiskyUrlEvent: adult maps to 6, medical to 7 and financial to 8, so
     * the numbers don't follow the CATEGORY_ order.
     */
    private static final short        REPORT_SOURCE_ADULT   = 6;
    private static final short        REPORT_SOURCE_MEDICAL = 7;
    private static final short        REPORT_SOURCE_FINANCIAL = 8;
    private static final String       XXX_ICON_KEY          = "xxx_icon";
    private static final String       FINANCIAL_ICON_KEY    = "financial_icon";
    private static final String       MEDICAL_ICON_KEY      = "medical_icon";
    static final String               TAG                   = RiskyUrlCategoryDetailActivity.class.getSimpleName();

    private final Window              mWindow               = null;
    private View                      mRootView             = null;
    ListView                          riskyUrlList             = null;
    ImageView                         loadingView          = null;
    private LayoutInflater            mInflater             = null;
    RiskyUrlListAdapter               adapter              = null;
    PackageManager                    packageManager       = null;

    private View                      mTitleView            = null;
    private TextView                  mTitleLabel           = null;

    /**
     * Category accepted from the intent; it stays 0, the adult value, until onCreate accepts an
     * extra.
     */
    int                               category             = 0;
    final Handler                     handler              = new RiskyUrlHandler(this);

    /**
     * Icon cache keyed by path string. With LruCache's default size of one per entry it holds at
     * most 8 drawables and evicts the least recently used.
     */
    private final LruCache<String, Drawable> mIconCache = new LruCache<String, Drawable>(8);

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
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields -1, which matches no category, so the activity sets no
            // content view and starts no loader.
            int type = intent.getIntExtra(EXTRA_URL_CLEAN_CATEGORY, -1);
            if (type == CATEGORY_ADULT || type == CATEGORY_FINANCIAL || type == CATEGORY_MEDICAL
                    || type == CATEGORY_GENERAL) {
                mInflater = LayoutInflater.from(this);
                packageManager = this.getPackageManager();
                category = type;
                // initViews must run first, because initListener animates loadingView, which
                // initViews assigns.
                initViews();
                initListener();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Action code 5 is reported after the default back handling. The source still comes from
        // category.
        this.postCategoryEvent((short) 5);
    }

    private void initViews() {
        mRootView = mInflater.inflate(R.layout.intl_activity_layout_risky_url_category_list, null);
        this.setContentView(mRootView);

        mTitleView = mRootView.findViewById(R.id.risky_url_activity_title);
        mTitleLabel = (TextView)mRootView.findViewById(R.id.custom_title_label);
        // Danger colour is set first as the default; initTitle may then replace it with the
        // warning colour for financial and medical.
        mTitleView.setBackgroundColor(getResources().getColor(ThemeUtils.getDangerTitleColor()));

        initTitle();

        ((LinearLayout) findViewById(R.id.custom_title_layout_left))
                .setOnClickListener(new RiskyUrlCloseListener(this));
        // The title bar's right button is reused as the ignore button, and its compound drawables
        // are cleared so only the text shows.
        TypefacedButton ignoreButton = (TypefacedButton) mRootView.findViewById(R.id.custom_title_btn_right);
        ignoreButton.setText(getString(R.string.intl_url_clean_button_ignore_label));
        ignoreButton.setCompoundDrawables(null, null, null, null);
        ignoreButton.setVisibility(View.VISIBLE);
        ignoreButton.setOnClickListener(new RiskyUrlIgnoreListener(this));
        ((ImageButton) mRootView.findViewById(R.id.more)).setVisibility(View.GONE);

        riskyUrlList = (ListView) findViewById(R.id.risky_url_list);
        loadingView = (ImageView)this.findViewById(R.id.iv_loading);
        // Hidden here; initListener then starts the loading animation on it.
        loadingView.setVisibility(View.GONE);
    }

    private void initListener() {
        AccountUtils.startLoadingAnimation(this, this.loadingView);
        new RiskyUrlCategoryLoader(this).start();
    }

    public void setWindowAnimations(int res) {
        getWindow().setWindowAnimations(res);
    }

    /**
     * Builds but does not show the ignore confirmation, so the caller must show it. Each listener
     * is handed both the activity and the dialog.
     */
    final CommonShowDialog createIgnoreDialog() {
        CommonShowDialog dialog = CommonShowDialog.create(this);
        // The body is parsed as HTML: category-specific text, a line break, then the shared
        // explanation. For the general category the first part is empty, so the body starts with
        // the break.
        dialog.setContent(Html.fromHtml((getIgnoreCategoryText() + "<br>"
                + this.getString(R.string.intl_url_clean_private_scan_detail_ignore_text))));
        dialog.setTitle(this.getString(R.string.intl_url_clean_private_scan_detail_ignore_title));
        dialog.setButtonVisibility(true, false);
        dialog.setButtonHighlight(true, true);
        dialog.setShowCloseIcon(true);
        dialog.setPositiveButtonText(R.string.intl_url_clean_private_scan_general_detail_ignore_yes);
        dialog.setPositiveListener(new ExitDialogOkListener(this, dialog));
        dialog.setNegativeButtonText(R.string.intl_url_clean_private_scan_general_detail_ignore_no);

        dialog.setNegativeListener(new ExitDialogStayListener(this, dialog));
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnCancelListener(new ExitDialogCancelListener(this, dialog));
        dialog.setOnKeyListener(new ExitDialogKeyListener(this, dialog));

        return dialog;
    }

    private short getReportSource() {
        // Stays -1 for the general category or any unmapped value; e.g. category 2 (medical)
        // returns 7.
        short source = -1;
        switch (category) {
            case CATEGORY_ADULT:
                source = REPORT_SOURCE_ADULT;
                break;
            case CATEGORY_FINANCIAL:
                source = REPORT_SOURCE_FINANCIAL;
                break;
            case CATEGORY_MEDICAL:
                source = REPORT_SOURCE_MEDICAL;
                break;
            default:
        }
        return source;
    }

    private String getIgnoreCategoryText() {
        // Empty string is the fallback for categories without ignore text.
        String ret = "";
        switch (category) {
            case CATEGORY_ADULT:
                ret = getResources().getString(R.string.intl_url_clean_private_scan_detail_ignore_adult);
                break;
            case CATEGORY_FINANCIAL:
                ret = getResources().getString(R.string.intl_url_clean_private_scan_detail_ignore_financial);
                break;
            case CATEGORY_MEDICAL:
                ret = getResources().getString(R.string.intl_url_clean_private_scan_detail_ignore_medical);
                break;
            default:
                break;
        }

        return ret;
    }

    private void initTitle() {
        // Every category gets the same generic title text; only the background colour varies by
        // category.
        mTitleLabel.setText(getResources().getString(R.string.intl_url_clean_private_general_details_title));

        switch (category) {
            case CATEGORY_ADULT:
                mTitleView.setBackgroundColor(getResources().getColor(ThemeUtils.getDangerTitleColor()));
                break;
            case CATEGORY_FINANCIAL:
                mTitleView.setBackgroundColor(getResources().getColor(ThemeUtils.getWarningTitleColor()));
                break;
            case CATEGORY_MEDICAL:
                mTitleView.setBackgroundColor(getResources().getColor(ThemeUtils.getWarningTitleColor()));
                break;
            default:
                break;
        }
    }

    /**
     * Turns off the notification tied to the current category: adult, financial and medical map to
     * the first, second and third switch, and general changes nothing.
     */
    final void disableCategoryNotify() {
        switch (category) {
            case CATEGORY_ADULT:
                UrlTraceCleanConfig.disableFirstNotify();
                break;
            case CATEGORY_FINANCIAL:
                UrlTraceCleanConfig.disableSecondNotify();
                break;
            case CATEGORY_MEDICAL:
                UrlTraceCleanConfig.disableThirdNotify();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the drawable only when nothing is cached under that key and the drawable is non-null,
     * so the first icon stored for a path stays until evicted.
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

    /**
     * Dispatches one RiskyUrlEvent pairing the category's report source with the given action
     * code; e.g. back on a financial page sends source 8 with action 5.
     */
    void postCategoryEvent(short actionTaken) {
        EventDispatcher.dispatch(new RiskyUrlEvent(getReportSource(), actionTaken));
    }
}
