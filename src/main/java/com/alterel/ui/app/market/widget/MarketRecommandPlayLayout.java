/*
 * Hosts a paging banner strip with a matching row of indicator dots, sized for use inside an
 * `AbsListView`. The constructor inflates the layout, wires page-change and banner-click
 * listeners, and starts the view hidden. `show`/`hide` toggle both visibility and the pager's auto
 * animation. `addBanner` and `removePackage` keep the indicator count and visibility in step with
 * the number of banners. Shown banners are collected in a package-keyed map that `removeAd` passes
 * on to `MarketViewUtils.reportAds`.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketRecommandPlayLayout extends LinearLayout {


	MarketBannerViewPager viewPager;
	BannerIndicatorView indicator;

	RecommendItemOperListener onBannerItemListener;
	/**
	 * Package name to app, filled by `recordAd`. Entries are never removed, so each package is
	 * recorded once.
	 */
	private Map reportedAds = new HashMap<String, MarketApp>();
	private Context context;

    public MarketRecommandPlayLayout(Context context) {
        this(context , null);
    }

    public MarketRecommandPlayLayout(Context context, AttributeSet attrs) {
        super(context , attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(this.context , "market_recommand_play_layout"), this, true);
        initViews();

        // A fresh view is `VISIBLE`, so this call really runs: it collapses the view and pauses
        // the pager until `show` is called.
        hide();
    }

	public void show(){
        if (getVisibility() == View.VISIBLE)
            return;

        //首次素材上报
        if (viewPager!=null){
            // Only the banner at position 0 is recorded on show. Later pages have to be recorded
            // elsewhere, through the page listener.
            MarketApp app = viewPager.getAdById(0);
            if (app!=null){
                recordAd(app);
            }
        }

        // `AbsListView` params are used because this view sits as a row or header in a list.
        // `WRAP_CONTENT` restores its natural height.
        final AbsListView.LayoutParams p = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(p);
        setVisibility(View.VISIBLE);
        resumeAnimation();
    }

    public boolean isShowing() {
        return View.VISIBLE == getVisibility();
    }

    public boolean isHidden() {
        return View.GONE == getVisibility();
    }

    public void hide() {
        if (getVisibility() == View.GONE)
            return;
        
        // When hidden, the view keeps a 1-pixel height instead of its content height.
        final AbsListView.LayoutParams p = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        this.setLayoutParams(p);
        setVisibility(View.GONE);

        pauseAnimation();
    }

    public void setOffscreenPageLimit(int limit){
        if (viewPager!=null)
            viewPager.setOffscreenPageLimit(limit);
    }

    public void clearAll(){
        viewPager.clearMe();
        indicator.removeAllViews();
    }

    private void initViews() {
		viewPager = (MarketBannerViewPager)findViewById(ResourceHelper.getId(context ,"view_flipper"));
        indicator = (BannerIndicatorView) findViewById(ResourceHelper.getId(context ,"indicator"));
        viewPager.setOnPageChangeListener(new RecommandPlayPageListener(this));
        viewPager.setOnClickBannerItemListener(new PlayLayoutListener(this));
    }

    public int getBannerCount(){
        return viewPager == null ? 0 : viewPager.getBannerCount();
    }

    public void setOnBannerItemListener(RecommendItemOperListener listener){
        this.onBannerItemListener = listener;
    }

    public void addBanner(String parentId  , List marketAppList){

        viewPager.addMarketRecommendMainLayout(parentId  , marketAppList);

        for (int i = 0 ; i < marketAppList.size() ; i++){
            indicator.addIndicator();
        }

        // A single banner needs no page dots, so the indicator is hidden in that case.
        if (1 == marketAppList.size()){
            indicator.hideIndicator();
        }else{
            indicator.showIndicator();
        }
    }
    
    public void refresh(){
    	 if (viewPager == null) {
             return;
         }
    	 
    	 viewPager.notifyDataSetChange();
    }

    public void pauseAnimation(){
        viewPager.pauseAnim();
    }

    public void resumeAnimation(){
        viewPager.resumeAnim();
    }

    public void removePackage(String pkgName) {
        if (isHidden() || getBannerCount() == 0)
            return;

        pauseAnimation();
        MarketBannerViewPager pager = viewPager;
        // Nothing changes in the indicator unless the pager actually removed a banner with that
        // package.
        if (pager.removeByPackageName(pkgName)) {
            indicator.removeIndicator();
            int currentItem = pager.getCurrentItem();
            int bannerCount = getBannerCount();
            if (bannerCount > 0) {
                indicator.clearCheck();
                // Wraps the pager position into the remaining count. For example, item 5 with 3
                // banners left checks dot 2.
                indicator.check(currentItem % bannerCount);
            }
        }

        // Runs even when nothing was removed, so the indicator state is always re-derived from the
        // current count.
        if (1 == getBannerCount()) {
            indicator.hideIndicator();
        } else {
            indicator.showIndicator();
        }

        // An empty pager hides the whole layout, which also leaves the animation paused. Otherwise
        // the carousel resumes after the pause taken above.
        if (getBannerCount() == 0) {
            hide();
        } else {
            resumeAnimation(); //开始轮播
        }
    }

    /**
     * Only stores the app. Unlike the card layouts, no `ClickReporter` call is made here.
     */
    void recordAd(MarketApp app) {
        if (app == null || TextUtils.isEmpty(app.getPkgName())
                || reportedAds.containsKey(app.getPkgName())) {
            return;
        }

        reportedAds.put(app.getPkgName(), app);
    }

    public void removeAd(String pkgName) {
        // The package name is passed as the second argument, in the position where the card
        // layouts pass a parent or position id.
        MarketViewUtils.reportAds(reportedAds, pkgName, null);
    }
}
