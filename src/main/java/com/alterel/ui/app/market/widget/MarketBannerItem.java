package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alterel.ui.app.market.MarketApp;

/**
 * A page of the banner carousel: a vertical layout that shows one banner entry.
 */
public abstract class MarketBannerItem extends LinearLayout {
    protected MarketApp bannerApp;

    public MarketBannerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public MarketBannerItem(Context context, MarketApp app) {
        super(context);
        setOrientation(VERTICAL);
        this.bannerApp = app;
    }

    /** The entry given at construction, or null for a page made from a layout file. */
    public MarketApp getBannerApp() {
        return bannerApp;
    }
}
