/*
 * Click handler for tag views that reads the AppItem stored as the view's tag and opens its detail
 * URL; a view without a tag does nothing.
 */
package com.alterel.ui.app.search;

import android.view.View;

import com.alterel.search.AppItem;

class TagClickListener implements View.OnClickListener {

    final AppSearchActivity activity;

    TagClickListener(AppSearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (null != v && null != v.getTag()) {
            AppItem tabData = (AppItem) v.getTag();
            activity.openGooglePlay(tabData.getDetailUrl());
        }
    }

}
