/*
 * Shows the risky URLs of one RiskyUrlType, named by a string intent extra. onCreate finishes at
 * once when the extra is missing or empty. Otherwise it parses the type, builds the views, starts
 * the loading animation and launches LoadRiskyUrlsTask with this activity. Back returns RESULT_OK
 * with REMOVE_NONE and the type, and drawables are shared through an 8-entry LRU cache.
 */
package ks.cm.antivirus.scan.result;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.AccountUtils;
import ks.cm.antivirus.scan.result.v2.model.RiskyUrlType;

public class RiskyUrlDetailActivity2 extends KsBaseActivity {
    final static String TAG                             = RiskyUrlDetailActivity2.class
                                                                .getSimpleName();
    /**
     * On the way in this key holds the enum constant's name as a string; on the way out the same
     * key carries the enum value itself.
     */
    public static final String EXTRA_TYPE               = "type";
    public static final int    REMOVE_NONE                  = 0;
    private static final String XXX_ICON_KEY       = "xxx_icon";
    private static final String FISHING_ICON_KEY   = "fishing_icon";
    private static final String FINANCIAL_ICON_KEY = "financial_icon";
    private static final String MEDICAL_ICON_KEY   = "medical_icon";
    private static final int    MSG_UPDATE_LIST           = 1;
    private LayoutInflater mInflater         = null;
    PackageManager              mPackageManager      = null;
    ListView                    mListView    = null;
    ImageView                   mLoadingView = null;
    private PopupWindow         mMenuPopup      = null;
    RiskyUrlDetailAdapter2      mAdapter     = null;
    private View                mRootView      = null;
    /**
     * Handler built with this activity; it is package-visible, as are the list, loading view and
     * adapter.
     */
    Handler                     mHandler = new RiskyUrlDetailHandler2(this);
    RiskyUrlType                riskyUrlType;
    private LruCache<String, Drawable> mIconCache = new LruCache<String, Drawable>(
                                                 8);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(this);
        mPackageManager = this.getPackageManager();
        String type = this.getIntent().getStringExtra(EXTRA_TYPE);
        if (TextUtils.isEmpty(type)) {
            finish();
        } else {
            // valueOf needs the exact constant name; any other non-empty string throws
            // IllegalArgumentException.
            riskyUrlType = RiskyUrlType.valueOf(type);
            initViews();
            initListener();
        }

    }

    private void initViews() {
        mRootView = mInflater
                .inflate(R.layout.intl_activity_layout_risky_url_list, null);
        this.setContentView(mRootView);
        View titleView = mRootView.findViewById(R.id.risky_url_activity_title);
        // The background is the danger colour resource for every type.
        titleView.setBackgroundColor(this.getResources().getColor(R.color.intl_backgroud_color_danger));
        TextView titleTxt = (TextView) mRootView.findViewById(R.id.custom_title_label);

        // All three listed types get the same title, and any other type keeps the layout's own
        // title text.
        if (RiskyUrlType.XXX == riskyUrlType) {
            titleTxt.setText(this.getText(R.string.intl_url_clean_detail_title));
        } else if (RiskyUrlType.FINANCIAL == riskyUrlType) {
            titleTxt.setText(this
                    .getText(R.string.intl_url_clean_detail_title));
        } else if (RiskyUrlType.MEDICAL == riskyUrlType) {
            titleTxt.setText(this
                    .getText(R.string.intl_url_clean_detail_title));
        }
        LinearLayout backBtn = (LinearLayout) this
                .findViewById(R.id.custom_title_layout_left);
        backBtn.setOnClickListener(new DetailBackClickListener(this));

        mListView = (ListView) findViewById(R.id.risky_url_list);
        mLoadingView = (ImageView) this.findViewById(R.id.iv_loading);
        mLoadingView.setVisibility(View.GONE);
    }

    private void initListener() {
        AccountUtils.startLoadingAnimation(this, this.mLoadingView);
        new LoadRiskyUrlsTask(this).start();
    }

    @Override
    public void onBackPressed() {
        // Back reports that nothing was removed.
        this.finishWithResult(REMOVE_NONE);
    }

    private void finishWithResult(int remove) {
        Intent intent = new Intent();
        intent.putExtra("risky_url_remove", remove);
        // The enum is stored as a Serializable extra, so the caller can read back which type this
        // screen showed.
        intent.putExtra(EXTRA_TYPE, riskyUrlType);
        setResult(RESULT_OK, intent);
        finish();
        // Called after finish so the exit plays activity_out with no enter animation.
        overridePendingTransition(0, R.anim.activity_out);
    }

    /**
     * Caches the drawable only if the key has no icon yet and the drawable is non-null.
     */
    public void putIcon(String apkPath, Drawable drawable) {
        Drawable icon = getIcon(apkPath);
        if (null == icon && drawable != null) {
            mIconCache.put(apkPath, drawable);
        }
    }

    public Drawable getIcon(String key) {
        return mIconCache.get(key);
    }

    public Drawable getIconFromCache(String key) {
        return getIcon(key);
    }
}
