/*
 * Once the list reports it is ready, this callback attaches the activity's recommendation adapter
 * to the recommendation grid.
 */
package com.alterel.ui.app.search;

import com.alterel.ui.widget.ListReadyListener;

class ListAttachCallback implements ListReadyListener {

    final AppSearchActivity activity;

    ListAttachCallback(AppSearchActivity activity) {
        this.activity = activity;
    }

    public void onReady() {
        activity.recomGridView.setAdapter(activity.recomAdapter);
    }
}
