package com.alterel.ui.app.market.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;

/**
 * Holds the views of a guess-you-like row with two icons and a container besides titles, image and
 * description; each view field stays null until assigned.
 */
class GuessYouLikeViewHolder {
    public MarketItemGuessYouLikeLayout layout;

    public AppIconImageView icon = null;
    public AppIconImageView secondIcon = null;

    public LinearLayout container = null;
    public TextView title = null;
    public TextView subtitle = null;
    public ImageView imageView = null;
    public TextView desc = null;
}
