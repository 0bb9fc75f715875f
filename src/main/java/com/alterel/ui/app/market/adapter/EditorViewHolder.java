package com.alterel.ui.app.market.adapter;

import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;

/**
 * The views of one MarketEditorAdapter row: the editor's picture and the time of the pick.
 */
class EditorViewHolder {
    AppIconImageView image;
    TextView time;
}
