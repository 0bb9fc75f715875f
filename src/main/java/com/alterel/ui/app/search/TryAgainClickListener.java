package com.alterel.ui.app.search;

import android.view.View;

/**
 * The list footer's "try again": fetches the next page of results once more.
 */
class TryAgainClickListener implements View.OnClickListener {
    final AppSearchActivity activity;

    TryAgainClickListener(AppSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMoreResults();
    }
}
