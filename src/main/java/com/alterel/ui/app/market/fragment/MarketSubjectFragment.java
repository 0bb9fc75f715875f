/*
 * Shows a subject page. When the view is created, it reads the collection settings from the
 * fragment arguments, inflates the layout, installs a retry callback on the network-state flipper
 * and runs a CollectionTask. The page switches between the main frame and the network-state
 * flipper through showDataMode and toNoNetMode. Package add, replace and remove events received on
 * the UI thread pass their package name to mBaseView.filter. The Google Play URL callback closes
 * the loading dialog before opening the URL.
 */
package com.alterel.ui.app.market.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alterel.basefragment.BaseFragment;
import com.alterel.event.market.PackageAddEvent;
import com.alterel.event.market.PackageRemoveEvent;
import com.alterel.event.market.PackageReplaceEvent;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketLoadingDialog;
import com.alterel.ui.app.market.MarketViewUtils;
import com.alterel.ui.app.market.widget.MarketSubjectBaseView;
import com.alterel.ui.widget.CmNetworkStateViewFlipper;

import client.core.model.ClientEvent;

import java.util.List;

public class MarketSubjectFragment extends BaseUAFragment {
    public static final int COLL_TYPE_UNKNOW = -1;
    public static final int COLL_TYPE_BASE = 0;// 列表
    public static final int COLL_TYPE_GRID_2 = 6;// 双列
    public static final int COLL_TYPE_CARD = 7;
    public static final int COLL_TYPE_GAMEBOX_SINGLE = 8;
    public static final int COLL_TYPE_GAMEBOX_HIDE = 9;
    public static final int COLL_TYPE_GRID_3 = 10;// 三列
    public static final int COLL_TYPE_GRID_GUID_2 = 11;// 新手专用双列
    public static final int COLL_TYPE_MUST_HAVE = 12;// 应用必备
    public static final int COLL_TYPE_GALLERY = 14;
    public static final int COLL_TYPE_BANNER = 15;// 滑图
    public static final int COLL_TYPE_FOR_CMFAMILY = 16;

    /**
     * Keys for the Bundle arguments; each newInstance writes, and onCreateView reads, the same
     * keys, so renaming one means changing both sides.
     */
    public static final String    INTENT_VIEWID = ":viewid";//视图ID
    public static final String    INTENT_POSTID = ":postid";//请求ID
    public static final String    INTENT_PIC = ":collpic";//Icon
    public static final String    INTENT_DES = ":colldes";//描述
    public static final String    INTENT_ENTER_PICKS = ":enter_picks";
    public static final String    INTENT_TITLE = ":title";         //标题
    public static final String    INTENT_TYPE = ":type";//列表类型
    public static final String    INTENT_ADS = ":ads";//广告
    public static final String    INTENT_BACKGROUND = ":background";
    public static final String    INTENT_PATH = ":path";
    public static final String    INTENT_REPPATH = ":repPaht";
    public static final String    INTENT_CACHE_TIME = ":cache";   //缓存时间
    List mAds = null;

    /**
     * Dismissed and set to null when the Google Play URL arrives, so a second callback finds null
     * and skips the dismiss.
     */
    private MarketLoadingDialog mMarketLoadingDialog = null;

    /**
     * Content frame shown in data mode and hidden while the network-state flipper is visible.
     */
    FrameLayout mMainView;

    /**
     * These empty-string defaults hold only until onCreateView reads the arguments, where
     * Bundle.getString returns null for a key that was not written.
     */
    String mPic ="";
    String mDes="";
    String mBackground = "";
    String mPostId = "";
    String mRepPath= "";
    int mViewId;
    /**
     * Stays 0 when the fragment is built by the first newInstance, which writes no
     * INTENT_CACHE_TIME, because Bundle.getLong defaults to 0.
     */
    long mCacheTime = 0;

    boolean mIsEnterPicks = false;

    /**
     * Set in onAttach; onCreateView uses it to resolve layout and view ids by name, which relies
     * on attach running before the view is created.
     */
    private Context mContext;

    /**
     * Receives the package filter calls and is refreshed on pause; while it is null, package
     * events are ignored and onPause skips the refresh.
     */
    MarketSubjectBaseView mBaseView = null;

    /**
     * Shown in place of mMainView in no-network mode; it also carries the retry callback.
     */
    private CmNetworkStateViewFlipper mNetworkStateVF;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Layout and view ids are looked up by resource name through ResourceHelper and mContext.
        View v = inflater.inflate(ResourceHelper.getLayoutId(mContext, "market_fragment_app_subject"),
                container,false);
        mMainView = (FrameLayout)v.findViewById(ResourceHelper.getViewId(mContext, "market_frame_main"));

        // Arguments are read only when present; without them every field keeps its initial value.
        Bundle args = getArguments();
        if (null != args) {
            mPostId = args.getString(INTENT_POSTID);
            mViewId = args.getInt(INTENT_VIEWID);
            mPic = args.getString(INTENT_PIC);
            mDes = args.getString(INTENT_DES);
            mBackground = args.getString(INTENT_BACKGROUND);
            mRepPath = args.getString(INTENT_REPPATH);
            mCacheTime = args.getLong(INTENT_CACHE_TIME);
            mIsEnterPicks = args.getBoolean(INTENT_ENTER_PICKS);
        }

        mNetworkStateVF = (CmNetworkStateViewFlipper) v.findViewById(ResourceHelper.getViewId(mContext,
                "viewflipper_layout"));
        // The callback gets this fragment so a retry from the flipper can call back into it.
        mNetworkStateVF.setRequestLoadCB(new NetworkRetryCallback(MarketSubjectFragment.this));

        // Loading starts on every view creation, so each time the view is recreated the collection
        // is fetched again.
        getCollections();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The refresh on pause runs only once the subject view exists.
        if (mBaseView != null) {
            mBaseView.refresh();
        }
    }

    /**
     * Returns the concrete type and writes no cache time; the other overload also stores cacheTime
     * but is typed as BaseFragment.
     */
    public static MarketSubjectFragment newInstance(int viewId, String postId,
            String collPic, String collDes, String background, String repPath, boolean isEnterPicks) {
        MarketSubjectFragment fragment = new MarketSubjectFragment();
        Bundle args =  new Bundle();
        args.putInt(INTENT_VIEWID, viewId);
        args.putString(INTENT_POSTID, postId);
        args.putString(INTENT_PIC, collPic);
        args.putString(INTENT_DES, collDes);
        args.putString(INTENT_BACKGROUND, background);
        args.putString(INTENT_REPPATH, repPath);
        args.putBoolean(INTENT_ENTER_PICKS, isEnterPicks);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same arguments as the overload above plus INTENT_CACHE_TIME; callers that need
     * MarketSubjectFragment members must cast the result.
     */
    public static BaseFragment newInstance(int viewId, String postId,
                                           String collPic, String collDes, String background, String repPath, boolean isEnterPicks, long cacheTime) {
        MarketSubjectFragment fragment = new MarketSubjectFragment();
        Bundle args =  new Bundle();
        args.putInt(INTENT_VIEWID, viewId);
        args.putString(INTENT_POSTID, postId);
        args.putString(INTENT_PIC, collPic);
        args.putString(INTENT_DES, collDes);
        args.putString(INTENT_BACKGROUND, background);
        args.putString(INTENT_REPPATH, repPath);
        args.putLong(INTENT_CACHE_TIME, cacheTime);
        args.putBoolean(INTENT_ENTER_PICKS, isEnterPicks);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;


    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (!TextUtils.isEmpty(mRepPath)) {
        }
    }

    @Override
    public void onEventInUiThread(ClientEvent ev) {
        // Events that arrive before mBaseView exists are dropped, not queued.
        if (null == ev || null == mBaseView) {
            return;
        }

        // All three package events have the same effect: the affected package name is passed to
        // mBaseView.filter.
        if (ev instanceof PackageAddEvent) {
            PackageAddEvent configEvent = (PackageAddEvent)ev;
            String mPkg = configEvent.getPackageName();
            mBaseView.filter(mPkg);
        } else if (ev instanceof PackageReplaceEvent) {
            PackageReplaceEvent configEvent = (PackageReplaceEvent)ev;
            String mPkg = configEvent.getPackageName();
            mBaseView.filter(mPkg);
        } else if (ev instanceof PackageRemoveEvent) {
            PackageRemoveEvent configEvent = (PackageRemoveEvent)ev;
            String mPkg = configEvent.getPackageName();
            mBaseView.filter(mPkg);
        }
    }

    /**
     * Data mode and no-network mode are exclusive; each shows one of the main frame and the
     * flipper and hides the other.
     */
    protected void showDataMode() {
        mMainView.setVisibility(View.VISIBLE);
        mNetworkStateVF.setVisibility(View.GONE);
    }

    protected void toNoNetMode() {
        mMainView.setVisibility(View.GONE);
        mNetworkStateVF.setVisibility(View.VISIBLE);

        // refreshState runs after the flipper becomes visible, so it shows the current network
        // state.
        mNetworkStateVF.refreshState();
    }

    /**
     * Creates and executes a CollectionTask with mPostId and 50; it must run after the arguments
     * are read, since mPostId is empty before that.
     */
    final void getCollections() {
        CollectionTask task = new CollectionTask(this, mPostId, 50);
        task.execute();
    }

    @Override
    protected void onGetGooglePlayUrlFinished(final String googlePlayUrl) {
        // The dialog is dismissed only if present, then cleared, before Google Play is opened with
        // the received URL.
        if (mMarketLoadingDialog != null) {
            mMarketLoadingDialog.dismiss();
            mMarketLoadingDialog = null;
        }
        MarketViewUtils.startGooglePlay(getActivity(),
                googlePlayUrl);
    }

}
