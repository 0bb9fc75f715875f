/*
 * A MarketSpecialRecommendLayout with its own layout resource, a four-column item width, and
 * per-item click handling driven by whether the app is clickable.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;
import com.alterel.util.DimenUtils;

public class MarketPicksIconListMainLayout extends MarketSpecialRecommendLayout {

    public MarketPicksIconListMainLayout(Context context) {
        this(context, null);
    }

    public MarketPicksIconListMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return ResourceHelper.getLayoutId(mContext, "market_picks_item_icon_list_main_layout");
    }

    @Override
    protected int getItemWidth() {
        // Subtracts 2×7 dp and 11×6 dp before dividing by 4: a 360 px screen at density 1 leaves
        // 280 px, or 70 px per item.
        return (getScreenWidth() - (DimenUtils.dpToPx(mContext, 7.0f) * 2)
                - (DimenUtils.dpToPx(mContext, 6.0f) * 11)) / 4;
    }

    @Override
    public void load(MarketApp data, int position, boolean loadBigImage, boolean isOnline) {
        // The divider and the click flag are both set before super.load, so anything that call
        // does with the flag sees this item's value.
        if (data.isClickable()) {
            MarketViewUtils.setVisibility(holder.divider2, View.VISIBLE);
            setListenItemClick(true);
        } else {
            MarketViewUtils.setVisibility(holder.divider2, View.GONE);
            setListenItemClick(false);
        }
        super.load(data, position, loadBigImage, isOnline);
    }
}
