package com.alterel.ui.app.search;

import android.view.View;

/**
 * The no-network page's retry: loads again what the page was loading (the next results, the
 * search, or the hot words).
 */
class RetryClickListener implements View.OnClickListener {
    final AppSearchActivity activity;

    RetryClickListener(AppSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshOnResume();
    }
}
