/*
 * Holds one subject card item's views, adding a tag text to the icon, titles, description, image,
 * item view and download button; fields start null.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;

class PicksSubjectViewHolder {
    public MarketItemGuessYouLikeLayout layout;

    public AppIconImageView icon = null;
    public TextView title = null;
    public TextView subtitle = null;
    public TextView desc = null;
    public ImageView imageView = null;
    public View itemView = null;
    public MarketButton downloadButton = null;
    public TextView tag = null;
}
