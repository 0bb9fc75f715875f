package com.alterel.ui.app.market;

import android.view.View;

/**
 * A tap on the collection screen's title leaves the screen, like its back button.
 */
class TitleClickListener implements View.OnClickListener {
    final MarketCollectionActivity activity;

    TitleClickListener(MarketCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClickBack(v);
    }
}
