/*
 * Handles taps on search result rows. An item of type 1 is launched by its package name, other
 * items open their store detail page, and every tap is reported.
 */
package com.alterel.ui.app.search;

import android.text.TextUtils;

import com.alterel.util.DimenUtils;
import com.alterel.search.AppSearchItem;

class ResultActionListener implements ItemActionListener {

    final AppSearchActivity activity;

    ResultActionListener(AppSearchActivity activity) {
        this.activity = activity;
    }

    public void onPrimaryAction(int position, AppSearchItem data) {
        if (data.type == 1) {
            DimenUtils.openApp(activity, data.packageName);
        } else {
            String url = data.detailUrl;
            // With an empty detail URL nothing opens and handleSearchItem is skipped, but the
            // click is still reported below.
            if (!TextUtils.isEmpty(url)) {
                activity.openGooglePlay(url);
                activity.handleSearchItem(position, data, 3);
            }
        }
        activity.reportSearchClick(data);
    }

    public void onSecondaryAction(int position, AppSearchItem data) {
        // Follows the same path as the primary action, except that handleSearchItem gets 2 instead
        // of 3.
        if (data.type == 1) {
            DimenUtils.openApp(activity, data.packageName);
        } else {
            String url = data.detailUrl;
            if (!TextUtils.isEmpty(url)) {
                activity.openGooglePlay(url);
                activity.handleSearchItem(position, data, 2);
            }
        }
        activity.reportSearchClick(data);
    }

}
