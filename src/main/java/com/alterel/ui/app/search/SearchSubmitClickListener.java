/*
 * Click handler that puts the activity in its idle waiting state and then requests the next page
 * of results through loadMoreResults.
 */
package com.alterel.ui.app.search;

import android.view.View;

class SearchSubmitClickListener implements View.OnClickListener {

    final AppSearchActivity activity;

    SearchSubmitClickListener(AppSearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.showWaitIdle();
        activity.loadMoreResults();
    }
}
