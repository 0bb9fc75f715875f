/*
 * Fragment for the market picks list: it stacks header widgets (card, history, banner, guess-like,
 * categories, few-app card, updates) above a list loaded by posid, and keeps them current as
 * packages change. onAttach registers on the "ui" EventBus channel and onDetach unregisters, so
 * events reach onEvent only while attached; onEvent hops to the UI thread and onEventInUiThread
 * dispatches by event type. onCreateView inflates the layout, wires the fake card views in
 * initView, starts a background update-map fetch and kicks off the recommend and list loads. While
 * the list scrolls, a fake copy of the card is pinned at the top and the real card is folded by a
 * scroll factor.
 */
package com.alterel.ui.app.market.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import client.core.EventBus;
import client.core.model.ClientEvent;
import client.core.model.EventListener;

import com.alterel.util.DimenUtils;
import com.alterel.event.market.MarketUpdateAppsEvent;
import com.alterel.event.market.PackageAddEvent;
import com.alterel.event.market.PackageRemoveEvent;
import com.alterel.event.market.PackageReplaceEvent;
import com.alterel.event.market.RecommendHistoryLoadEvent;
import com.alterel.resources.ResourceHelper;
import com.alterel.service.PackageUpdateManager;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketConfig;
import com.alterel.ui.app.market.MarketViewUtils;
import com.alterel.ui.app.market.loader.MarketLoaderManager;
import com.alterel.ui.app.market.widget.MarketBaoCardLayout;
import com.alterel.ui.app.market.widget.MarketCategoryLayout;
import com.alterel.ui.app.market.widget.MarketGuessYouWantLayout;
import com.alterel.ui.app.market.widget.MarketPicksBigCardLayout;
import com.alterel.ui.app.market.widget.MarketRecommandPlayLayout;
import com.alterel.ui.app.market.widget.MarketRecommendHistoryLayout;
import com.alterel.ui.app.market.widget.MarketUpdateLayout;
import com.alterel.ui.app.market.widget.ItemClickListener;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Extends MarketFilterFragment and also listens to EventBus events, which are delivered through
 * onEvent.
 */
public class MarketPicksFragment extends MarketFilterFragment implements EventListener {

    /**
     * Matched as a substring of a collection app's package in filtMustHaveApp, not as an exact
     * package name.
     */
    private static final String            MUST_HAVE_APP_PKG              = "cm.top.musthave.all";
    /**
     * Only this request code with RESULT_OK refreshes the update header in onActivityResult.
     */
    private static final int               START_UPDATE_ACTIVITY_REQUEST  = 10;
    private static final int               FINISHED_GET_UPDATE_PACKAGE_INFO = 1;
    /**
     * Tri-state flag: -1 until initShowFewAppFlag runs, then fixed at 1 or 2 for the fragment's
     * lifetime.
     */
    private static final int                SHOW_FEW_APP_FALG_SHOW = 1;
    private static final int                SHOW_FEW_APP_FALG_NOT_SHOW = 2;
    private static final int                SHOW_FEW_APP_FALG_NOT_INIT = -1;
    private Context                                   mContext;
    /**
     * The fold and fake-card logic in onListViewScroll runs only while this is true.
     */
    boolean                                                            mIsBaoShowedAnim  = false;
    /**
     * While true, resumue leaves the banner animation paused.
     */
    private boolean                                                                                mIsDialogShowing  = false;
    int                                 mIsShowFewAppRecommend = SHOW_FEW_APP_FALG_NOT_INIT;           //1为显示少量应用推荐，2为不显示
    /**
     * Non-null while an update-map thread is held; asyncGetUpdateMaps starts a new thread only
     * when this is null.
     */
    Thread                                                          mGettingUpdatePackageInfoMapThread = null;
    /**
     * Posts the delayed guess-like runnable from showGuessLayout.
     */
    Handler                                    mHandler = new FragmentHandler(this);
    /**
     * header recommand banner.
     */
    MarketRecommandPlayLayout         mRecommandLayout;
    /**
     * The layout of guess you want.
     */
    MarketGuessYouWantLayout          mGuessLikeLayout;
    /**
     * The headers category layout.
     */
    MarketCategoryLayout              mHeaderCategoryLayout;
    /**
     * market bao card layout
     */
    MarketBaoCardLayout                mBaoCardLayout;
    /**
     * cover category layout
     */
    private MarketCategoryLayout       mHeaderCoverLayout;
    /**
     * update layout
     */
    private MarketUpdateLayout         mUpdateLayout;
    /**
     * updating info map
     */
    Map                                   mUpdateMaps;
    /**
     * cover and bao card
     */
    ImageView                                                  mListCache;
    /**
     * Second card taken from the fragment layout rather than the list; initView folds it and marks
     * it as a fake, and it is shown over the list while the real card scrolls out of view.
     */
    MarketBaoCardLayout                     mBaoFake;
    /**
     * Shown and hidden together with mBaoFake.
     */
    View                                                       mBaoTopFakeDivide;

    /**
     * Big-card header for posid "31"; it stays hidden until its load task reports back.
     */
    MarketPicksBigCardLayout              mFewAppRecommendLayout;
    /**
     * The recommand history header layout.
     */
    MarketRecommendHistoryLayout    mRecommandHistory;

    /**
     * Synchronized on the fragment so that onCreateView and event handlers cannot both see null
     * and start two threads. Example: a PackageRemoveEvent that arrives while the field is still
     * set starts nothing.
     */
    private synchronized void asyncGetUpdateMaps() {
        if (mGettingUpdatePackageInfoMapThread == null) {
            mGettingUpdatePackageInfoMapThread = new UpdateMapsThread(this);
            mGettingUpdatePackageInfoMapThread.start();
        }
    }

    /**
     * The activity is kept as mContext because resource lookups and runOnUiThread in onEvent
     * depend on it; registration here is paired with unregister in onDetach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
        EventBus.getInstance().register("ui", this);
    }

    /**
     * Any exception from the config reset check is swallowed, so fragment creation continues.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (MarketConfig.isResetNeeded()) {
                MarketConfig.reset();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Pauses the banner only when it is showing; onPause calls this.
     */
    public void pause() {
        if (mRecommandLayout != null && mRecommandLayout.isShowing()) {
            mRecommandLayout.pauseAnimation();
        }
    }

    /**
     * The card is refreshed and reported only when it has data and is visible. The fake copy is
     * refreshed but not reported, so one shown card is reported once.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumue();
        if (mRecommandLayout != null) {
            mRecommandLayout.refresh();
        }
        
         if (mBaoCardLayout != null && mBaoCardLayout.hasData() && mBaoCardLayout.getVisibility() == View.VISIBLE) {
            mBaoCardLayout.refreshView();
            mBaoCardLayout.reportShow();
         }
         
         if (mBaoFake != null && mBaoFake.hasData() && mBaoFake.getVisibility() == View.VISIBLE) {
             mBaoFake.refreshView();
         }

        if (mGuessLikeLayout != null && mGuessLikeLayout.shouldShow()) {
            showGuessLayout();
        }
    }

    /**
     * Shows the guess-like layout after a 500 ms delay through mHandler instead of right away.
     */
    @SuppressLint("NewApi")
    private void showGuessLayout() {

        if (mHandler != null) {
            mHandler.postDelayed(new GuessLikeRunnable(this), 500);
        }
    }

    /**
     * Counterpart of pause; it is skipped while mIsDialogShowing is set.
     */
    public void resumue() {
        if (mRecommandLayout != null && mRecommandLayout.isShowing() && !mIsDialogShowing) {
            mRecommandLayout.resumeAnimation();
        }
    }
    

    /**
     * Inflated with no parent. The view is set up first, and only then are the update-map thread
     * and the data loads started.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mInflater = inflater;
        View view = inflater.inflate(ResourceHelper.getLayoutId(mContext, "market_picks_fragment"), null);
        initView(view , mLoadPosId);
        asyncGetUpdateMaps();
        getData();
        return view;
    }

    /**
     * Default picks instance: view id 1, posid "11".
     */
    public static MarketPicksFragment getPicksFragment() {
        return newInstance(1, "11");
    }

    public static MarketPicksFragment newInstance(int viewId, String posid) {
        MarketPicksFragment picksFragment = new MarketPicksFragment();
        picksFragment.setViewId(viewId);
        return setArgument(picksFragment, posid);
    }

    /**
     * Replaces any existing arguments with a new bundle that holds only the posid under
     * ":request_posid".
     */
    public static MarketPicksFragment setArgument(MarketPicksFragment picksFragment, String posid) {
        Bundle args = new Bundle();
        args.putString(":request_posid", posid);
        picksFragment.setArguments(args);
        return picksFragment;
    }
    
    /**
     * Decides once whether to show the few-app recommendation. Example: 5 installed apps gives
     * SHOW, while 7 apps or a null list gives NOT_SHOW; later calls keep the first result.
     */
    final void initShowFewAppFlag() {
        if (mIsShowFewAppRecommend == SHOW_FEW_APP_FALG_NOT_INIT) {
            List installedList = DimenUtils.getInstalledApps();
            if (installedList != null && installedList.size() < 7) {
                mIsShowFewAppRecommend = SHOW_FEW_APP_FALG_SHOW;
            } else {
                mIsShowFewAppRecommend = SHOW_FEW_APP_FALG_NOT_SHOW;
            }
        }
    }
    
    /**
     * Loads recommendations from the local source first, then the first page (offset 0, configured
     * page size) for mLoadPosId.
     */
    @Override
    protected void getData() {
        loadRecommend(false);
        PosIdLoadTask task = new PosIdLoadTask(this, 0,
                MarketConfig.getPageSize(), mLoadPosId);
        task.execute();
    }

    @Override
    protected void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // Runs only after the card animation has been shown and all three card views exist.
        if (mIsBaoShowedAnim && mBaoCardLayout != null && mBaoFake != null && mBaoTopFakeDivide != null) {
            boolean show = mBaoCardLayout.isShown();
            if (show) {
                // Number of pixels the real card has scrolled above the list top; it is 0 or
                // negative while the card is fully visible.
                int pos = -mBaoCardLayout.getTop();
                int height = mBaoCardLayout.getHeight();
                int fakeHeight = mBaoFake.getHeight();
                // baoHeight is the part of the card that must remain, the fold offset plus the
                // fake's height. Example: height 600, fold offset 100, fake 200 gives baoHeight
                // 300, so the fold range is 1..301.
                int baoHeight = mBaoCardLayout.getFoldOffset() + fakeHeight;
                if (pos >= 1 && pos <= height - baoHeight + 1) {
                    MarketViewUtils.setVisibility(mBaoFake, View.VISIBLE);
                    mBaoFake.updateFake();
                    MarketViewUtils.setVisibility(mBaoTopFakeDivide, View.VISIBLE);
                    // Maps the scroll position onto 0..1. Example: pos 150 in range 301 gives
                    // 150/301 ≈ 0.498.
                    float factor = ((float) pos) / (height - baoHeight + 1);
                    mBaoCardLayout.setScrollFactor(factor);
                } else {
                    MarketViewUtils.setVisibility(mBaoFake, View.GONE);
                    MarketViewUtils.setVisibility(mBaoTopFakeDivide, View.GONE);
                    // Once the card is scrolled past the range and fold() returns true, the list
                    // jumps back to item 0 and finishFold completes the fold.
                    if (pos > 0 && mBaoCardLayout.fold()) {
                        mListView.setSelection(0);
                        mBaoCardLayout.finishFold();
                    }
                }
            }
        }
        // The cover category header is shown only once the first visible item index is 4 or
        // higher, counting headers.
        if (firstVisibleItem >= 4) {
            MarketViewUtils.setVisibility(mHeaderCoverLayout, View.VISIBLE);
        } else {
            MarketViewUtils.setVisibility(mHeaderCoverLayout, View.GONE);
        }
    }

    /**
     * One listener is shared by the real card and the fake card, so taps on either are handled the
     * same way.
     */
    ItemClickListener mBaoListener = new BaoItemListener(this);

    /**
     * Requests 10 items for pid "41"; onPause removes the ad with the same pid, so the two values
     * must match.
     */
    private void loadRecommend(boolean fommRemote) {
        final String RECOMMAND_PID = "41";
        RecommendLoadTask task = new RecommendLoadTask(this, RECOMMAND_PID,
                10, fommRemote);
        task.execute();
    }

    final void onUpdateApps(Map updateInfoMap) {
        freshIconLayout(updateInfoMap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_UPDATE_ACTIVITY_REQUEST) {
            if (Activity.RESULT_OK == resultCode) {
                // 首先刷新ICON的
                freshIconLayout(mUpdateMaps);
            }
        }
    }

    /**
     * Does nothing until the update header exists. It counts only keys not ignored by
     * PackageUpdateManager, yet the click listener gets the full map. Example: keys {a,b,c} with b
     * ignored gives count 2; if all are ignored, the header is hidden.
     */
    public void freshIconLayout(Map updateInfoMap) {
        if (mUpdateLayout != null) {
            if (updateInfoMap == null || updateInfoMap.isEmpty()) {
                mUpdateLayout.hide();
                return;
            }
            Iterator<Map.Entry<String, ?>> it = updateInfoMap.entrySet().iterator();
            int count = 0;
            mUpdateLayout.reset();
            while (it.hasNext()) {
                Map.Entry<String, ?> entry = it.next();
                if (!PackageUpdateManager.getInstance().isIgnored(entry.getKey())) {
                    mUpdateLayout.addUpdateApp(entry.getKey());
                    count++;
                }
            }
            if (count > 0) {
                mUpdateLayout.show();
                mUpdateLayout.showUpdateCount(count);
                mUpdateLayout.setOnToUpdateLinstener(new UpdateClickListener(this, updateInfoMap));
            } else {
                mUpdateLayout.hide();
            }
        }
    }

    /**
     * Header order sets the top-to-bottom order in the list, so the card comes first and the
     * update header last.
     */
    @Override
    protected void onAddFooterOrHeader() {
        super.onAddFooterOrHeader();
        addMarketBaoCard();
        addMarketRecommadnHistory();
        addHeaderRecommand();
        addGuessLikeLayout();
        addHeaderCotegory();
        addFewAppRecommend();
        addHeaderUpdate();

    }

    private void addMarketBaoCard() {
        mBaoCardLayout = new MarketBaoCardView(this,getActivity());
        // The drawing cache is enabled so that loadBao can snapshot the list into mListCache.
        mListView.setDrawingCacheEnabled(true);

        mBaoCardLayout.hide();
        mListView.addHeaderView(mBaoCardLayout);
    }

    /**
     * Does nothing unless a card ad is available. The list snapshot is placed in mListCache, the
     * show is recorded under "CM_BAO_" plus the package and reported with path "11", and then the
     * real card is bound.
     */
    final void loadBao() {
        MarketApp app = MarketLoaderManager.getInstance().getBaoAd();
        if (app != null) {
            Bitmap cache = mListView.getDrawingCache();
            mListCache.setVisibility(View.VISIBLE);
            mListCache.setImageBitmap(cache);
            PackageUpdateManager.getInstance().recordShown("CM_BAO_" + app.getPkg());
            String path = "11";
            MarketViewUtils.reportShow(app, path, null);

            mBaoCardLayout.show();
            mBaoCardLayout.bindData(app, viewId);

            // The fake card is updated 100 ms later by a runnable posted on mBaoFake itself.
            mBaoFake.postDelayed(new BaoCardShowRunnable(this, app), 100);
            mBaoCardLayout.setOnItemOperListener(mBaoListener);
            mBaoFake.setOnItemOperListener(mBaoListener);
            
            mBaoCardLayout.getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new BaoLayoutListener(this));
        }

    }

    /**
     * Starts the posid "31" load (offset 0, count 10) while the header is still hidden.
     */
    private void addFewAppRecommend() {
        mFewAppRecommendLayout = new MarketPicksBigCardLayout(getActivity());
        mFewAppRecommendLayout.setPosId("31");
        mFewAppRecommendLayout.setOnItemOperListener(new FewAppItemListener(this));
        mListView.addHeaderView(mFewAppRecommendLayout);
        FewAppLoadTask task = new FewAppLoadTask(this, 0,
                10, "31");
        task.execute();
        mFewAppRecommendLayout.hide();
    }

    private void addGuessLikeLayout() {
        mGuessLikeLayout = new MarketGuessYouWantLayout(getActivity());
        mListView.addHeaderView(mGuessLikeLayout);
        mGuessLikeLayout.hide();

    }

    /**
     * Returns true when the parent filter matches; otherwise it checks the must-have rule, and the
     * card-ad check runs only when that rule does not match.
     */
    @Override
    protected boolean onAddAdFilter(MarketApp app) {
        boolean ret = super.onAddAdFilter(app);
        if (ret) {
            return ret;
        }
        ret = filtMustHaveApp(app);
        ret = ret || filtBaoAd(app);
        return ret;
    }

    /**
     * True only when a card ad exists and its package equals the app's package; with no card ad it
     * is false.
     */
    private boolean filtBaoAd(MarketApp app) {
        boolean ret = false;
        final MarketApp bao = MarketLoaderManager.getInstance().getBaoAd();
        if (bao != null) {
            String baopkg = bao.getPkg();
            String pkg = app.getPkg();
            ret = baopkg.equals(pkg);
        }
        return ret;
    }
    
    /**
     * Matches only when the flag is SHOW; while it is still -1 or NOT_SHOW, no app is filtered by
     * this rule.
     */
    final boolean filtMustHaveApp(MarketApp app) {
        if (mIsShowFewAppRecommend == SHOW_FEW_APP_FALG_SHOW &&
                app.isCollection() &&
                app.getPkg().contains(MUST_HAVE_APP_PKG)) {
            return true;
        }
        return false;
    }
    
    private void addHeaderRecommand() {
        mRecommandLayout = new MarketRecommandPlayLayout(getActivity());
        mListView.addHeaderView(mRecommandLayout);
        mRecommandLayout.setOnBannerItemListener(new BannerItemListener(this));
        mRecommandLayout.hide();
    }

    private void addMarketRecommadnHistory() {
        mRecommandHistory = new MarketRecommendHistoryLayout(getActivity());
        mRecommandHistory.setOnClickMoreListener(new MoreClickListener(this));
        mListView.addHeaderView(mRecommandHistory);
        mRecommandHistory.hide();
    }

    private void addHeaderCotegory() {
        mHeaderCategoryLayout = new MarketCategoryLayout(getActivity());
        mListView.addHeaderView(mHeaderCategoryLayout);
    }

    private void addHeaderUpdate() {
        mUpdateLayout = new MarketUpdateLayout(getActivity());
        mUpdateLayout.hide();
        mListView.addHeaderView(mUpdateLayout);
    }

    /**
     * Fake views are looked up and set hidden and folded before super.initView runs; the fake and
     * its divider must exist in the layout.
     */
    @Override
    protected void initView(View v, String posId) {
        mListCache = (ImageView)v.findViewById(ResourceHelper.getId(mContext, "listview_cache"));
        mBaoFake = (MarketBaoCardLayout)v.findViewById(ResourceHelper.getId(mContext, "fake_bao"));
        mBaoTopFakeDivide = v.findViewById(ResourceHelper.getId(mContext, "fake_top_divide"));
        mBaoFake.setVisibility(View.GONE);
        mBaoTopFakeDivide.setVisibility(View.GONE);
        mBaoFake.fold();
        mBaoFake.initAsFake();
        mHeaderCoverLayout = (MarketCategoryLayout)v.findViewById(ResourceHelper.getId(mContext, "cover_category"));
        super.initView(v, posId);
    }
    
    /**
     * May be called off the UI thread; the work is posted to the activity's UI thread, which
     * requires mContext to be an Activity set in onAttach.
     */
    @Override
    public final void onEvent(ClientEvent event) {
        ((Activity) mContext).runOnUiThread(new UiThreadRunnable(this, event));
    }

    /**
     * After the parent's handling, package remove and replace events and update-apps events
     * refetch the update map; a history event reloads recommendations.
     */
    @Override
    public void onEventInUiThread(ClientEvent event) {
        super.onEventInUiThread(event);
        if (event instanceof PackageRemoveEvent) {
            onEventRemovePackage((PackageRemoveEvent) event);
        } else if (event instanceof PackageReplaceEvent) {
            onEventReplacePackage((PackageReplaceEvent) event);
        } else if (event instanceof MarketUpdateAppsEvent) {
            onEvMarketUpdateApps((MarketUpdateAppsEvent) event);
        } else if (event instanceof RecommendHistoryLoadEvent) {
            onEventRecommandHistoryLoadFromRemote((RecommendHistoryLoadEvent) event);
        }
    }

    /**
     * Reloads recommendations from the remote source rather than the local one.
     */
    private void onEventRecommandHistoryLoadFromRemote(RecommendHistoryLoadEvent event) {
        loadRecommend(true);
    }
    
    /**
     * Removes a newly installed package from the banner and the guess-like cards, and hides the
     * card (with its fake and divider) if the card holds that package.
     */
    @Override
    protected void onEventPackageAdd(PackageAddEvent event) {
        super.onEventPackageAdd(event);
        if (event == null) {
            return;
        }
        String pkg = event.getPackageName();
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        if (mRecommandLayout != null) {
            mRecommandLayout.removePackage(pkg);
        }
        if (mGuessLikeLayout != null) {
            mGuessLikeLayout.removeCard(pkg);
        }
        
        if (mBaoCardLayout != null) {
            boolean remove = mBaoCardLayout.containsPackage(pkg);
            if (remove) {
                mBaoCardLayout.hide();
                mBaoFake.setVisibility(View.GONE);
                mBaoTopFakeDivide.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refetches only when the event carries a non-empty app list.
     */
    private void onEvMarketUpdateApps(MarketUpdateAppsEvent event) {
        if (event == null) {
            return;
        }
        List packageList = event.apps;
        if (packageList == null || packageList.isEmpty()) {
            return;
        }
        asyncGetUpdateMaps();
    }

    /**
     * A remove or replace event with no package name does not trigger a refetch.
     */
    private void onEventRemovePackage(PackageRemoveEvent event) {
        if (TextUtils.isEmpty(event.getPackageName())) {
            return;
        }
        asyncGetUpdateMaps();
    }

    private void onEventReplacePackage(PackageReplaceEvent event) {
        if (TextUtils.isEmpty(event.getPackageName())) {
            return;
        }
        asyncGetUpdateMaps();
    }
    
    /**
     * The category header is hidden only when no extra data is loaded.
     */
    @Override
    protected void toNoNetMode() {
        super.toNoNetMode();
        if (!isLoadExtraData()) {
            if (mHeaderCategoryLayout != null) {
                mHeaderCategoryLayout.hide();
            }
        }
    }

    /**
     * Removes pid "41" from the banner, the same pid that loadRecommend requests.
     */
    @Override
    public void onPause() {
        super.onPause();
        pause();
        if (mRecommandLayout != null) {
            mRecommandLayout.removeAd("41");
        }
        if (mGuessLikeLayout != null) {
            mGuessLikeLayout.reportAdShow();
        }
    }

    /**
     * Path string this fragment uses for the list.
     */
    @Override
    protected String onSetPath() {
        return "1_11";
    }

    public void moveToTop() {
        if (mListView != null) {
            mListView.setSelection(0);
        }
    }

    /**
     * Matches the registration in onAttach, so no events are delivered after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getInstance().unregister("ui", this);
    }
}
