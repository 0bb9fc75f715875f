/*
 * Keeps one guess-you-want item's views together, including its root view and a MarketButton for
 * download; all start null.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;

class GuessYouWantViewHolder {
    public AppIconImageView icon = null;
    public TextView title = null;
    public TextView subtitle = null;
    public TextView desc = null;
    public ImageView imageView = null;
    public View itemView = null;
    public MarketButton downloadButton = null;
}
