/*
 * Cell holder that SubjectGridAdapter stores as each grid cell's tag. It holds the icon, name and
 * description views, and a download view that is filled only in the two-column non-guide layout.
 */
package com.alterel.ui.app.market.widget;

import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;

final class GridItemTag {

    final SubjectGridAdapter adapter;
    public AppIconImageView icon;
    public TextView nameView;
    public TextView descView;
    public TextView downloadView;

    GridItemTag(SubjectGridAdapter subjectgridadapter) {
        adapter = subjectgridadapter;
        icon = null;
        nameView = null;
        descView = null;
        downloadView = null;
    }
}
