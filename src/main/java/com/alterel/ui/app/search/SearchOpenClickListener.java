/*
 * Click handler that asks the activity to run the search again through retrySearch, whatever view
 * was clicked.
 */
package com.alterel.ui.app.search;

import android.view.View;

class SearchOpenClickListener implements View.OnClickListener {

    final AppSearchActivity activity;

    SearchOpenClickListener(AppSearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.retrySearch();
    }

}
