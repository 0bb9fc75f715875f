/*
 * Plain holder for one app card's views: two icon views, three text views and a market button, all
 * null until a caller assigns them.
 */
package com.alterel.ui.app.market.widget;

import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;

class AppCardHolder {
	public AppIconImageView icon = null;
	public AppIconImageView badgeIcon = null;
	public TextView titleView = null;
	public TextView subtitleView = null;
	public TextView countView = null;
	public MarketButton actionButton = null;
}
