/*
 * Fragment for a market list that adds game headers (history, banner, guess-like, recommended
 * games) only when isMarketGames is true; otherwise it inserts a single padding header. In games
 * mode, getData loads game recommendations for pid "40" before the parent's list load. The path
 * string depends on the request posid, and the pause/resume hooks control the banner animation and
 * remove pid "40" ads from both the banner and the games header.
 */
package com.alterel.ui.app.market.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.event.market.PackageAddEvent;
import com.alterel.ui.app.market.widget.MarketGuessYouWantLayout;
import com.alterel.ui.app.market.widget.MarketRecommandPlayLayout;
import com.alterel.ui.app.market.widget.MarketRecommendGamesHeaderLayout;
import com.alterel.ui.app.market.widget.MarketRecommendHistoryLayout;

public class MarketPopFragment extends MarketFilterFragment {

    MarketRecommandPlayLayout           mRecommandLayout;
    MarketRecommendGamesHeaderLayout    mRecommendGamesLayout;
    MarketGuessYouWantLayout            mGuessLikeLayout;
    MarketRecommendHistoryLayout        mRecommandHistory;
    /**
     * Posts the delayed guess-like runnable from showGuessLayout.
     */
    Handler                             mHandler = new PopFragmentHandler(this);
    
    public static MarketPopFragment newInstance(String posId,int viewId) {
        MarketPopFragment popFragment = new MarketPopFragment();
        popFragment.setViewId(viewId);
        return setArgument(popFragment, posId);
    }

    /**
     * Replaces any existing arguments with a bundle that holds only the posid under
     * ":request_posid".
     */
    public static MarketPopFragment setArgument(MarketPopFragment popFragment, String posId) {
        Bundle args = new Bundle();
        args.putString(":request_posid", posId);
        popFragment.setArguments(args);
        return popFragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is stored before the parent builds the view.
        this.mInflater = inflater;
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    protected void onAddFooterOrHeader() {
        super.onAddFooterOrHeader();
        // Header order is the on-screen order. Non-game lists get only a padding view of 7 from
        // getFakePaddingView.
        if (isMarketGames()) {
            addMarketRecommadnHistory();
            addHeaderRecommand();
            addGuessLikeLayout();
            addRecommendGamesLayout();
        } else {
            mListView.addHeaderView(getFakePaddingView(7));
        }
        
    }
    
    private void addGuessLikeLayout() {
        mGuessLikeLayout = new MarketGuessYouWantLayout(getActivity());
        mListView.addHeaderView(mGuessLikeLayout);
        mGuessLikeLayout.hide();
    }
    
    private void addRecommendGamesLayout() {
        mRecommendGamesLayout = new MarketRecommendGamesHeaderLayout(getActivity());
        mListView.addHeaderView(mRecommendGamesLayout);
        mRecommendGamesLayout.setOnItemOperListener(new GamesItemListener(this));
        mRecommendGamesLayout.hide();
    }

    private void addHeaderRecommand() {
        mRecommandLayout = new MarketRecommandPlayLayout(getActivity());
        mListView.addHeaderView(mRecommandLayout);
        mRecommandLayout.setOnBannerItemListener(new GamesBannerListener(this));
        mRecommandLayout.hide();
    }

    private void addMarketRecommadnHistory() {
        mRecommandHistory = new MarketRecommendHistoryLayout(getActivity());
        mRecommandHistory.setOnClickMoreListener(new GamesMoreClickListener(this));
        mListView.addHeaderView(mRecommandHistory);
        mRecommandHistory.hide();
    }

    /**
     * Requests 10 items for pid "40", the pid that onPause later removes from both headers.
     */
    private void loadRecommendGame(boolean fommRemote) {
        final String RECOMMAND_PID = "40";
        GamesLoadTask task = new GamesLoadTask(this, RECOMMAND_PID, 10,
                fommRemote);
        task.execute();
    }
    
    
    @Override
    protected void getData() {
        // Game recommendations are requested before the parent's list load, and only in games
        // mode.
        if (isMarketGames()) {
            loadRecommendGame(false);
        }
        super.getData();
    }
    
    @Override
    protected String onSetPath() {
        // Example: posid "12" gives "2_11_12" and "29" gives "2_11_29"; any other or empty posid
        // falls back to the parent's path.
        if (!TextUtils.isEmpty(mLoadPosId)) {
            if ("12".equals(mLoadPosId)) {
                return "2_11_12";
            }
            if ("29".equals(mLoadPosId)) {
                return "2_11_29";
            }
        }
        return super.onSetPath();
    }
    
    /**
     * Removes a newly installed package from the banner and the guess-like cards; both checks are
     * null-guarded because non-game lists never create these headers.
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
    }
    
    public void pause() {
        if (mRecommandLayout != null && mRecommandLayout.isShowing()) {
            mRecommandLayout.pauseAnimation();
        }
    }

    /**
     * Unlike the picks fragment, resuming here has no dialog check.
     */
    public void resume() {
        if (mRecommandLayout != null && mRecommandLayout.isShowing()) {
            mRecommandLayout.resumeAnimation();
        }
    }

    /**
     * The banner and the games header share pid "40", so the ad is removed from both.
     */
    @Override
    public void onPause() {
        super.onPause();
        pause();
        if (mRecommandLayout != null) {
            mRecommandLayout.removeAd("40");
        }
        if (mRecommendGamesLayout != null) {
            //MarketRecommandPlayLayout used the same posid with MarketRecommendGamesHeaderLayout
            mRecommendGamesLayout.removeAd("40");
        }
        if (mGuessLikeLayout != null) {
            mGuessLikeLayout.reportAdShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
        if (mRecommandLayout != null) {
            mRecommandLayout.refresh();
        }

        if (mGuessLikeLayout != null && mGuessLikeLayout.shouldShow()) {
            showGuessLayout();
        }
    }

    
    /**
     * Shows the guess-like layout after a 500 ms delay through mHandler.
     */
    @SuppressLint("NewApi")
	private void showGuessLayout() {
        
        if (mHandler != null) {
            mHandler.postDelayed(new GamesGuessRunnable(this), 500);
        }
    }

}
