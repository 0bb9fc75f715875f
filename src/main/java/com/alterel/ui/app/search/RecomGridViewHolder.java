/*
 * Holds one recommendation grid cell's icon and three text views, plus the adapter it belongs to,
 * which is fixed by the constructor.
 */
package com.alterel.ui.app.search;

import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;

final class RecomGridViewHolder {
    public AppIconImageView appIcon;
    public TextView titleView;
    public TextView subtitleView;
    public TextView statusView;

    final AppSearchRecomGridAdapter adapter;

    RecomGridViewHolder(AppSearchRecomGridAdapter adapter) {
        this.adapter = adapter;
    }
}
