/*
 * Gives MarketSpecialRecommendLayout its own layout resource and an item width that divides the
 * screen into four columns.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alterel.resources.ResourceHelper;
import com.alterel.util.DimenUtils;

public class MarketPicksIconListLayout extends MarketSpecialRecommendLayout {

    public MarketPicksIconListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketPicksIconListLayout(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return ResourceHelper.getLayoutId(mContext, "market_picks_item_icon_list_layout");
    }

    @Override
    protected int getItemWidth() {
        // Subtracts 2×7 dp, 3×27 dp and 2×10 dp, then divides by 4 with integer truncation: a 360
        // px screen at density 1 leaves 245 px, or 61 px per item.
        return (getScreenWidth() - (DimenUtils.dpToPx(mContext, 7.0f) * 2)
                - (DimenUtils.dpToPx(mContext, 27.0f) * 3)
                - (DimenUtils.dpToPx(mContext, 10.0f) * 2)) / 4;
    }
}
