/*
 * Shows a header with three fixed game slots, each made of an icon, a name and a description. The
 * constructor inflates the layout, looks up all twelve views by resource name, and gives each slot
 * container its own click listener bound to this header. `bindItems` fills the slots from the
 * first three entries of a list and keeps the list and its id in fields. It then records every
 * entry once per package name into a map that `removeAd` hands to `MarketViewUtils.reportAds`.
 * `show` and `hide` switch between natural height and a 1-pixel collapsed row inside an
 * `AbsListView`.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.bitmapcache.ViewIdGenerator;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketRecommendGamesHeaderLayout extends RelativeLayout{

    private AppIconImageView icon1 , icon2 , icon3;
    private TextView name1 , name2 , name3;
    private TextView desc1 , desc2 , desc3;

    private LinearLayout layout1 , layout2 , layout3;

    /**
     * One id taken from `ViewIdGenerator` per header instance, and shared by all three icon loads.
     */
    private int imageLoadId = ViewIdGenerator.nextId();

    //外部可设置listener
    public GamesItemClickListener onItemOperListener;

    /**
     * Package-visible list and id, saved by `bindItems` alongside the views it fills.
     */
    List items;

    String listId;

    private Map reportedAds = new HashMap<String, MarketApp>();

    public MarketRecommendGamesHeaderLayout(Context context) {
        this(context , null);
    }

    public MarketRecommendGamesHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context , "market_recommend_games_header_layout"), this);

        icon1 = (AppIconImageView) findViewById(ResourceHelper.getId(context , "app_icon_1"));
        icon2 = (AppIconImageView) findViewById(ResourceHelper.getId(context , "app_icon_2"));
        icon3 = (AppIconImageView) findViewById(ResourceHelper.getId(context , "app_icon_3"));

        name1 = (TextView) findViewById(ResourceHelper.getId(context , "app_name_1"));
        name2 = (TextView) findViewById(ResourceHelper.getId(context , "app_name_2"));
        name3 = (TextView) findViewById(ResourceHelper.getId(context , "app_name_3"));

        desc1 = (TextView) findViewById(ResourceHelper.getId(context , "app_desc_1"));
        desc2 = (TextView) findViewById(ResourceHelper.getId(context , "app_desc_2"));
        desc3 = (TextView) findViewById(ResourceHelper.getId(context , "app_desc_3"));

        layout1 = (LinearLayout) findViewById(ResourceHelper.getId(context , "app_layout_1"));
        layout2 = (LinearLayout) findViewById(ResourceHelper.getId(context , "app_layout_2"));
        layout3 = (LinearLayout) findViewById(ResourceHelper.getId(context , "app_layout_3"));

        // One listener class per slot index, each constructed with this header.
        layout1.setOnClickListener(new GamesHeaderItem0ClickListener(this));
        layout2.setOnClickListener(new GamesHeaderItem1ClickListener(this));
        layout3.setOnClickListener(new GamesHeaderItem2ClickListener(this));
    }

    public void setOnItemOperListener(GamesItemClickListener onItemOperListener){
        this.onItemOperListener = onItemOperListener;
    }

    public void bindItems(String listId , List items){
        // Any list with fewer than three entries leaves the header and the saved fields untouched.
        // That includes null and empty lists.
        if (items == null || items.isEmpty() || items.size() < 3)
            return;
        this.items = items;
        this.listId = listId;

        // The first slot uses default image type 10, while slots two and three use 11. Network
        // loading is always allowed.
        MarketApp app = (MarketApp) this.items.get(0);
        icon1.setDefaultImageType(10);
        icon1.load(app.getPicUrl(), 0, true ,
                imageLoadId);

        String title = app.getTitle();
        // Empty titles are set to `""` rather than skipped, so text from an earlier bind does not
        // linger.
        if (!TextUtils.isEmpty(title)) {
            name1.setText(title);
        } else {
            name1.setText("");
        }

        String desc = app.getDesc();
        if (!TextUtils.isEmpty(desc)){
            desc1.setText(desc);
        }else{
            desc1.setText("");
        }

        // The second and third slots repeat the first slot's steps with their own views.
        app = (MarketApp) this.items.get(1);
        icon2.setDefaultImageType(11);
        icon2.load(app.getPicUrl(), 0, true ,
                imageLoadId);

        title = app.getTitle();
        if (!TextUtils.isEmpty(title)){
            name2.setText(title);
        }else{
            name2.setText("");
        }

        desc = app.getDesc();
        if (!TextUtils.isEmpty(desc)){
            desc2.setText(desc);
        }else{
            desc2.setText("");
        }

        app = (MarketApp) this.items.get(2);
        icon3.setDefaultImageType(11);
        icon3.load(app.getPicUrl(), 0, true ,
                imageLoadId);

        title = app.getTitle();
        if (!TextUtils.isEmpty(title)){
            name3.setText(title);
        }else{
            name3.setText("");
        }

        desc = app.getDesc();
        if (!TextUtils.isEmpty(desc)){
            desc3.setText(desc);
        }else{
            desc3.setText("");
        }

        // `items.size()` is at least 3 here, so this maximum equals the list size and every entry
        // is recorded, not just the three shown.
        for (int i = 0 , max = Math.max(items.size() , 3); i < max ; i++){
            recordAd((MarketApp) items.get(i));
        }
    }

    /**
     * Skips null apps, empty package names and packages already recorded. No `ClickReporter` call
     * is made.
     */
    private void recordAd(MarketApp app) {
        if (app == null || TextUtils.isEmpty(app.getPkgName())
                || reportedAds.containsKey(app.getPkgName())) {
            return;
        }

        reportedAds.put(app.getPkgName(), app);
    }

    /**
     * Hands the accumulated map and the given package name to `MarketViewUtils.reportAds`.
     */
    public void removeAd(String pkgName) {
        MarketViewUtils.reportAds(reportedAds, pkgName, null);
    }

    public void hide() {
        if (getVisibility() == View.GONE)
            return;

        // Collapses to a 1-pixel row in the list instead of removing the view.
        final AbsListView.LayoutParams p = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        this.setLayoutParams(p);
        setVisibility(View.GONE);
    }

    public void show() {
        if (getVisibility() == View.VISIBLE)
            return;

        final AbsListView.LayoutParams p = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(p);
        setVisibility(View.VISIBLE);
    }
}
