package com.alterel.ui.app.market.widget;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;

/**
 * Field bag for one guess-you-like item view, adding image, description and rating to the icon,
 * titles and download button; all view fields start null.
 */
class GuessYouLikeItemHolder {
    public MarketItemGuessYouLikeLayout layout;

    public AppIconImageView icon = null;
    public TextView title = null;
    public TextView subtitle = null;
    public ImageView imageView = null;
    public TextView desc = null;
    public Button downloadButton = null;
    public TextView rating = null;
}
