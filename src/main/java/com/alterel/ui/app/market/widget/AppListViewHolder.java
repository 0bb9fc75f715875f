/*
 * Holds the views of one list row: an action button, four slots each made of an icon, a title and
 * a container, one description view and two dividers.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;

class AppListViewHolder {
    public MarketButton actionButton;
    public AppIconImageView icon1;
    public AppIconImageView icon2;
    public AppIconImageView icon3;
    public AppIconImageView icon4;
    public TextView titleView1;
    public TextView titleView2;
    public TextView titleView3;
    public TextView titleView4;
    public TextView descView;
    public View divider1;
    public View divider2;
    public LinearLayout container1;
    public LinearLayout container2;
    public LinearLayout container3;
    public LinearLayout container4;

    /**
     * Every field except actionButton is set to null here. Object fields already start as null, so
     * the holder always begins empty, actionButton included.
     */
    AppListViewHolder() {
        icon1 = null;
        icon2 = null;
        icon3 = null;
        icon4 = null;
        titleView1 = null;
        titleView2 = null;
        titleView3 = null;
        titleView4 = null;
        descView = null;
        divider1 = null;
        divider2 = null;
        container1 = null;
        container2 = null;
        container3 = null;
        container4 = null;
    }
}
