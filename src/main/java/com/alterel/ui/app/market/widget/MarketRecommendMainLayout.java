/*
 * Shows one banner page with a large image and an optional strip of two sub-apps, taken from the
 * item in `ad`. Both constructors inflate the same layout and attach three click listeners bound
 * to this view. `bindAd` takes no arguments and reads whatever `ad` holds, so the item must be
 * supplied first, by the second constructor or by `setAd`. Binding rebuilds `appList` from valid
 * sub-ads and shows and reports the strip only for show type 1001 with two valid apps.
 * `recycleImages` later asks the loaded icons to reload if they are empty.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.bitmapcache.ViewIdGenerator;
import com.alterel.common.ClickReporter;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;
import com.fenlatra.PicksMob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketRecommendMainLayout extends MarketBannerItem {

    private AppIconImageView bigImage;

    private LinearLayout appLayout = null;
    private LinearLayout appLayout1 = null;
    private LinearLayout appLayout2 = null;

    private AppIconImageView appIcon1 = null;
    private AppIconImageView appIcon2 = null;

    private TextView appName1 = null , appName2 = null;

    String posId = "41";

    /**
     * One generator id per instance, passed to every image load. `setViewId` can replace it before
     * binding.
     */
    private int viewId = ViewIdGenerator.nextId();

    private Map reportedAds = new HashMap<String, MarketApp>();

    //外部可设置推荐的Listener
    public GridItemOperListener mainListener;
    List appList = new ArrayList<MarketApp>();
    MarketApp ad;
    private Context context;

    public MarketRecommendMainLayout(Context context , AttributeSet attributeSet){
        super(context , attributeSet);
        this.context = context;
        LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(this.context , "market_recommand_main_layout"), this);
        bindViews();
    }

    /**
     * Only stores the item. Nothing is drawn until `bindAd` is called.
     */
    public MarketRecommendMainLayout(Context context, MarketApp app) {
        super(context, app);
        this.context = context;
        LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(this.context , "market_recommand_main_layout"), this);
        bindViews();
        // Assigned after `bindViews`, so the click listeners are wired even though no item was
        // bound when they were created.
        this.ad = app;
    }

    public void setPosId(String posId){
        this.posId = posId;
    }

    public void setOnRecommandOperListener(GridItemOperListener recommendListener){
        this.mainListener = recommendListener;
    }

    private void bindViews() {
        bigImage = (AppIconImageView) findViewById(ResourceHelper.getId(context , "image_big"));

        appLayout = (LinearLayout) findViewById(ResourceHelper.getId(context , "app_layout"));

        appLayout1 = (LinearLayout) findViewById(ResourceHelper.getId(context , "app_layout_1"));
        appIcon1 = (AppIconImageView) findViewById(ResourceHelper.getId(context , "app_1"));
        appName1 = (TextView) findViewById(ResourceHelper.getId(context , "app_tv_1"));

        appLayout2 = (LinearLayout) findViewById(ResourceHelper.getId(context , "app_layout_2"));
        appIcon2 = (AppIconImageView) findViewById(ResourceHelper.getId(context , "app_2"));
        appName2 = (TextView) findViewById(ResourceHelper.getId(context , "app_tv_2"));

        bigImage.setDefaultImageType(14);
        appLayout1.setOnClickListener(new MainFirstClickListener(this));
        appLayout2.setOnClickListener(new MainSecondClickListener(this));
        findViewById(ResourceHelper.getId(context , "recommand_layout")).setOnClickListener(new MainMoreClickListener(this));
    }

    public void setAd(MarketApp ad){
        this.ad = ad;
    }

    /**
     * Returns with the views untouched when no item has been set.
     */
    public void bindAd() {
        if (this.ad == null)
            return;

        bigImage.setDefaultImageType(14);
        // Network loading is always allowed for this layout's images.
        bigImage.load(this.ad.getPicUrl(), 0, true ,
                viewId);

        List list = this.ad.getSubAds();
        // Cleared on every bind so `recycleImages` sees only the current item's valid sub-ads.
        appList.clear();
        if (list!=null){
            for (Object o : list) {
                MarketApp app = (MarketApp) o;
                if (app.isValid()) {

                    appList.add(app);
                }
            }
        }

        // Needs show type 1001 and at least two valid sub-ads. Further valid sub-ads are not
        // shown.
        if (this.ad.getShowType() == 1001 && appList.size() >= 2) {
            appLayout.setVisibility(View.VISIBLE);
            MarketApp app = (MarketApp) appList.get(0);
            appIcon1.load(app.getIconUrl(), 0, true ,
                    viewId);
            appName1.setText(app.getTitle());

            app = (MarketApp) appList.get(1);
            appIcon2.load(app.getIconUrl(), 0, true ,
                    viewId);
            appName2.setText(app.getTitle());
            ((MarketApp)appList.get(0)).setExtraInfo(this.ad.getExtraInfo());
            ((MarketApp)appList.get(1)).setExtraInfo(this.ad.getExtraInfo());
            // The parent's extra info is copied onto both apps first, so the recorded entries
            // carry it.
            recordAd((MarketApp) appList.get(0));
            recordAd((MarketApp) appList.get(1));
            MarketViewUtils.reportAds(reportedAds, String.valueOf(posId), null);
        }else{
            appLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The two small icons are only touched when the last bind kept at least two valid sub-ads. The
     * big image is always touched.
     */
    public void recycleImages(){
        if (appList.size() >= 2){
            appIcon1.reloadIfEmpty();
            appIcon2.reloadIfEmpty();
        }

        bigImage.reloadIfEmpty();
    }

    public void setViewId(int id){
        this.viewId = id;
    }

    /**
     * Records each non-empty package once. A type 1001 app with both a report URL and a parameter
     * also sends an immediate `ClickReporter` report on that first record.
     */
    protected void recordAd(MarketApp app) {
        if (app == null || TextUtils.isEmpty(app.getPkgName())
                || reportedAds.containsKey(app.getPkgName())) {
            return;
        }

        reportedAds.put(app.getPkgName(), app);
        if (1001 == app.getResType()
                && !(TextUtils.isEmpty(app.getReportUrl()) || TextUtils.isEmpty(app
                        .getReportParam()))) {
            new ClickReporter(PicksMob.getInstance().getContext() , app.getReportUrl(), app.getReportParam()).report();
        }
    }
}
