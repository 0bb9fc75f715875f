/*
 * Holds the views of one big card row, two icons and two side containers among them, so a recycled
 * row can be rebound without finding its children again; all fields start null.
 */
package com.alterel.ui.app.market.widget;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;

class BigCardViewHolder {
    public AppIconImageView icon = null;
    public AppIconImageView secondIcon = null;

    public TextView title = null;
    public TextView subtitle = null;
    public TextView desc = null;
    public RelativeLayout infoLayout = null;

    public Button downloadButton = null;

    public FrameLayout leftContainer = null;
    public FrameLayout rightContainer = null;
}
