package com.alterel.ui.app.market;

import android.view.View;

/**
 * The back button of the web screen: it goes back a page in the web view when it can, else
 * leaves the screen.
 */
class BackClickListener implements View.OnClickListener {
    final MarketAppWebActivity activity;

    BackClickListener(MarketAppWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
