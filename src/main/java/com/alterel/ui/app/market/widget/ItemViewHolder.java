/*
 * Holder for the icon, second icon, title and root view of one item; every field starts as null.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;

class ItemViewHolder {
	public AppIconImageView iconView = null;
	public AppIconImageView secondIconView = null;
	public TextView titleView = null;
	public View rootView = null;
	
	ItemViewHolder() {
	}
}
