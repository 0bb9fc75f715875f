/*
 * Shows one card with a title and two large app images, taken from the first two sub-ads of the
 * card's item. `initView` inflates the layout and caches its child views in a holder. `load` fills
 * those views on each bind. Each bind tags both sub-ads with the card's extra info, records them
 * once per package name, and hands the recorded map to `MarketViewUtils.reportAds`. It then
 * attaches click listeners to each image and to the card body.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.common.ClickReporter;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;
import com.fenlatra.PicksMob;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketPicksTwoPicLayout extends MarketBaseCardLayout {

    private ItemViewHolder viewHolder;
    /**
     * Keyed by package name and never cleared, so a package is recorded at most once for the life
     * of this view, even across repeated `load` calls.
     */
    private Map reportedAds = new HashMap<String, MarketApp>();

    public MarketPicksTwoPicLayout(Context context) {
        super(context);
    }

    public MarketPicksTwoPicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected int getLayoutId() {
        return ResourceHelper.getLayoutId(mContext , "market_picks_item_two_pic_layout");
    }

    @Override
    protected void initView(Context context) {
        // Inflating with this view as parent means the `findViewById` lookups below resolve inside
        // this card. Ids are looked up by resource name at runtime.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        viewHolder = new ItemViewHolder();
        viewHolder.titleView = (TextView) findViewById(ResourceHelper.getId(mContext , "title"));
        viewHolder.iconView = (AppIconImageView) findViewById(ResourceHelper.getId(mContext , "app_1"));
        viewHolder.secondIconView = (AppIconImageView) findViewById(ResourceHelper.getId(mContext , "app_2"));
        viewHolder.rootView = findViewById(ResourceHelper.getId(mContext , "to_subject"));
    }

    @Override
    public void load(MarketApp dto, int layoutCode, boolean allowNetType, boolean allowPicType) {
        String string = dto.getTitle();
        if (!TextUtils.isEmpty(string)) {
            viewHolder.titleView.setText(string);
        } else {
            viewHolder.titleView.setText("");
        }

        List list = dto.getSubAds();
        // The sub-ad list must hold at least two entries. Only indexes 0 and 1 are read here and
        // below, and any further entries are ignored.
        for (int i = 0; i <= 1; i++) {
            MarketApp app = (MarketApp) list.get(i);
            app.setExtraInfo(dto.getExtraInfo());
            recordAd(app);
        }
        // Passes the whole accumulated map, not just this bind's two apps, together with the
        // parent id inherited from the base card.
        MarketViewUtils.reportAds(reportedAds, this.mParentId, null);

        viewHolder.iconView
                .setDefaultImageType(12);
        viewHolder.iconView
                .load(((MarketApp) list.get(0)).getPicUrl(), 0, allowNetType,
                        layoutCode);

        viewHolder.secondIconView
                .setDefaultImageType(12);
        viewHolder.secondIconView
                .load(((MarketApp) list.get(1)).getPicUrl(), 0, allowNetType, layoutCode);

        // Each image listener gets the full sub-ad list, while the body listener gets the parent
        // item.
        viewHolder.iconView.setOnClickListener(new PicksTwoPicClickListener(this, list));

        viewHolder.secondIconView.setOnClickListener(new MarketPicksTwoPicSecondListener(this, list));

        viewHolder.rootView.setOnClickListener(new MarketPicksTwoPicFirstListener(this  , dto));

    }

    protected void recordAd(MarketApp app) {
        // Null apps, apps with an empty package name, and packages already in the map are skipped.
        // This is what keeps the map free of duplicates.
        if (app == null || TextUtils.isEmpty(app.getPkgName())
                || reportedAds.containsKey(app.getPkgName())) {
            return;
        }

        reportedAds.put(app.getPkgName(), app);
        // Only resource type 1001 with both a report URL and a report parameter present fires an
        // immediate `ClickReporter` report. Every other recorded app is only stored in the map.
        if (1001 == app.getResType()
                && !(TextUtils.isEmpty(app.getReportUrl()) || TextUtils.isEmpty(app.getReportParam()))) {
            new ClickReporter(PicksMob.getInstance().getContext() , app.getReportUrl(), app.getReportParam()).report();
        }
    }
}
