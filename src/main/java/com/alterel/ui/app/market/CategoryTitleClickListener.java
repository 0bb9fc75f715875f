package com.alterel.ui.app.market;

import android.view.View;

/**
 * A tap on the category screen's title leaves the screen, like its back button.
 */
class CategoryTitleClickListener implements View.OnClickListener {
    final MarketCategoryItemActivity activity;

    CategoryTitleClickListener(MarketCategoryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClickBack(v);
    }
}
