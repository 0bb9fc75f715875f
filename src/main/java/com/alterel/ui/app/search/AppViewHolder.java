/*
 * Plain holder for one search result row's widgets: its layout, images, text views, action button
 * and rating view. The fields are public for direct assignment, and the class has no behavior of
 * its own.
 */
package com.alterel.ui.app.search;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.ui.app.market.widget.MarketButton;
import com.alterel.ui.app.market.widget.MarketStarView;

class AppViewHolder {
    public RelativeLayout rootLayout;
    public ImageView iconView;
	public AppIconImageView appIcon = null;
    public TextView titleView = null;
    public TextView subtitleView = null;
    public MarketButton actionButton = null;
    public MarketStarView ratingView = null;
}
