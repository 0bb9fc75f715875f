/*
 * Caches the child views of one row built by MarketSubjectCmFamilyAdapter.getView, which stores it
 * as the row's tag and reads it back when the row is recycled.
 */
package com.alterel.ui.app.market.widget;

import android.widget.Button;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;

final class CmFamilyViewHolder {
    public AppIconImageView icon;
    public TextView appName;
    public TextView appDesc;
    public Button downloadButton;

    //cm_family:
    public TextView editorRecommend;

    final MarketSubjectCmFamilyAdapter adapter;

    CmFamilyViewHolder(MarketSubjectCmFamilyAdapter owner) {
        adapter = owner;
    }
}
