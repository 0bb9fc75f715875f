package com.alterel.ui.app.market.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.ui.app.market.widget.MarketButton;
import com.alterel.ui.app.market.widget.MarketStarView;

/**
 * The views of one MarketAppsAdapter row.
 */
class AppViewHolder {
    AppIconImageView icon;
    TextView name;
    MarketStarView star;
    ImageView tagView;
    TextView useNum;
    MarketButton button;
    RelativeLayout layout;
}
