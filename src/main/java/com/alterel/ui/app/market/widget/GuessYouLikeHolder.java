/*
 * Plain holder of one guess-you-like row's icon, texts, download button and owning layout.
 */
package com.alterel.ui.app.market.widget;

import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;

class GuessYouLikeHolder {
    public MarketItemGuessYouLikeLayout layout;

    public AppIconImageView icon = null;
    public TextView title = null;
    public TextView subtitle = null;
    public MarketButton downloadButton = null;
}
