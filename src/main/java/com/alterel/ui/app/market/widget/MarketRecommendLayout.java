/*
 * Shows one recommended item as a banner page: a large image, an editor icon with the advice line,
 * and an optional strip of two sub-apps. The constructor inflates the layout and attaches four
 * click listeners that receive this view. `bindAd` fills the views from an item and keeps it in
 * `ad`. It rebuilds `appList` from the item's valid sub-ads, and only when the item's show type is
 * 1001 and two valid sub-ads exist does it show the strip, record both apps and report them under
 * `posId`.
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

public class MarketRecommendLayout extends MarketBannerItem {

    private AppIconImageView bigImage;

    private LinearLayout appLayout = null;
    private LinearLayout appLayout1 = null;
    private LinearLayout appLayout2 = null;

    private AppIconImageView appIcon1 = null;
    private AppIconImageView appIcon2 = null;

    private TextView appName1 = null , appName2 = null;

    private AppIconImageView editorIcon;
    private TextView adviceText;

    //推荐的那个对象
    MarketApp ad;

    /**
     * Position id used when reporting the sub-apps. It can be replaced through `setPosId` before
     * `bindAd`.
     */
    String posId = "41";

    /**
     * Passed to every image load in `bindAd`. `setViewId` changes it for later binds.
     */
    private int viewId = ViewIdGenerator.nextId();

    private Map reportedAds = new HashMap<String, MarketApp>();

    Context context;

    //外部可设置推荐的Listener
    public RecommendItemOperListener recommendListener;
    /**
     * Valid sub-ads from the last `bindAd`. It is cleared and refilled on every bind, even when
     * the strip ends up hidden.
     */
    List appList = new ArrayList<MarketApp>();

    public MarketRecommendLayout(Context context , AttributeSet attributeSet){
        super(context , attributeSet);
        this.context = context;
        LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(this.context , "market_recommand_layout"), this);
        bindViews();
    }

    public void setPosId(String posId){
        this.posId = posId;
    }

    public void setOnRecommandOperListener(RecommendItemOperListener recommendListener){
        this.recommendListener = recommendListener;
    }

    private void bindViews() {
        bigImage = (AppIconImageView) findViewById(ResourceHelper.getId(context , "image_big"));

        editorIcon = (AppIconImageView) findViewById(ResourceHelper.getId(context , "editor_icon"));
        adviceText = (TextView) findViewById(ResourceHelper.getId(context , "tv_advice"));

        appLayout = (LinearLayout) findViewById(ResourceHelper.getId(context , "app_layout"));

        appLayout1 = (LinearLayout) findViewById(ResourceHelper.getId(context , "app_layout_1"));
        appIcon1 = (AppIconImageView) findViewById(ResourceHelper.getId(context , "app_1"));
        appName1 = (TextView) findViewById(ResourceHelper.getId(context , "app_tv_1"));

        appLayout2 = (LinearLayout) findViewById(ResourceHelper.getId(context , "app_layout_2"));
        appIcon2 = (AppIconImageView) findViewById(ResourceHelper.getId(context , "app_2"));
        appName2 = (TextView) findViewById(ResourceHelper.getId(context , "app_tv_2"));

        bigImage.setDefaultImageType(1);
        appLayout1.setOnClickListener(new RecommendFirstClickListener(this));
        appLayout2.setOnClickListener(new RecommendSecondClickListener(this));
        findViewById(ResourceHelper.getId(context , "recommand_layout")).setOnClickListener(new RecommendMoreClickListener(this));
        editorIcon.setOnClickListener(new RecommendVsAdClickListener(this));
    }

    /**
     * A null item is ignored and the previous binding stays on screen. `allowPicType` is passed
     * through to all image loads.
     */
    public void bindAd(MarketApp ad , boolean allowPicType) {
        if (ad == null)
            return;

        this.ad = ad;
        bigImage.setDefaultImageType(1);
        bigImage.load(this.ad.getPicUrl(), 0, allowPicType ,
                viewId);

        editorIcon.setDefaultImageType(4);
        editorIcon.load(this.ad.getEditorIconUrl() , 0, allowPicType
                , viewId);
        // Joins editor name and advice with a colon and a space, for example a name and advice
        // give "name: advice".
        adviceText.setText(this.ad.getEditorName() + ": " + this.ad.getEditorAdvice());

        List list = this.ad.getSubAds();
        // Only sub-ads passing `isValid` are kept, so invalid ones never take a strip slot.
        appList.clear();
        if (list!=null){
            for (Object o : list) {
                MarketApp app = (MarketApp) o;
                if (app.isValid()) {

                    appList.add(app);
                }
            }
        }

        // Needs show type 1001 and at least two valid sub-ads. With three valid sub-ads, only the
        // first two are shown.
        if (this.ad.getShowType() == 1001 && appList.size() >= 2) {
            appLayout.setVisibility(View.VISIBLE);
            MarketApp app = (MarketApp) appList.get(0);
            appIcon1.load(app.getIconUrl(), 0, allowPicType ,
                    viewId);
            appName1.setText(app.getTitle());

            app = (MarketApp) appList.get(1);
            appIcon2.load(app.getIconUrl(), 0, allowPicType ,
                    viewId);
            appName2.setText(app.getTitle());
            ((MarketApp)appList.get(0)).setExtraInfo(this.ad.getExtraInfo());
            ((MarketApp)appList.get(1)).setExtraInfo(this.ad.getExtraInfo());
            // Both shown apps carry the parent's extra info before they are recorded and reported.
            recordAd((MarketApp) appList.get(0));
            recordAd((MarketApp) appList.get(1));
            // Reports the whole accumulated map, including apps recorded by earlier binds of this
            // view.
            MarketViewUtils.reportAds(reportedAds, String.valueOf(posId), null);
        }else{
            // The strip is hidden whenever the condition above fails, so stale icons from an
            // earlier bind are not shown.
            appLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only replaces the stored item. The views keep showing the old item until `bindAd` runs.
     */
    public void setAd(MarketApp ad){
        this.ad = ad;
    }

    public void setViewId(int id){
        this.viewId = id;
    }

    /**
     * The first time a non-empty package name is seen, it is stored. A type 1001 app with both a
     * report URL and a parameter also triggers an immediate `ClickReporter` report, once per
     * package for this view's lifetime.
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
