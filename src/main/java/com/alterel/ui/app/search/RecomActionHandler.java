/*
 * Handles actions on recommended apps: the primary and secondary actions both open the item's
 * detailUrl through openGooglePlay and then report the click, so the two behave the same.
 */
package com.alterel.ui.app.search;

import com.alterel.search.RecomAppItem;

class RecomActionHandler implements RecomActionListener {

    final AppSearchActivity activity;

    RecomActionHandler(AppSearchActivity activity) {
        this.activity = activity;
    }

    public void onRecomPrimary(int position, RecomAppItem data) {
        activity.openGooglePlay(data.detailUrl);
        activity.reportRecomClick(data);
    }

    public void onRecomSecondary(int position, RecomAppItem data) {
        activity.openGooglePlay(data.detailUrl);
        activity.reportRecomClick(data);
    }

}
