/*
 * Acts on a chosen ad item. An item of type 1 puts its keyword in the box and searches for it; any
 * other item opens a store URL. Each non-null item is then recorded as a search word.
 */
package com.alterel.ui.app.search;

import android.text.TextUtils;

import com.alterel.search.AdItem;
import com.alterel.ui.app.market.MarketLoadingDialog;
import com.alterel.ui.app.market.MarketViewUtils;

import java.net.URLEncoder;

class SearchResultHandler implements SearchResultCallback {

    final AppSearchActivity activity;

    SearchResultHandler(AppSearchActivity activity) {
        this.activity = activity;
    }

    public void onSearchResult(AdItem adData) {
        if (adData != null) {
            // searchBoxType is set for every non-null item, before either branch runs.
            activity.searchBoxType = 2;
            if (adData.type == 1) {
                String keyword = adData.keyword;
                activity.setSearchText(adData.keyword);
                activity.searchEdit.setSelection(keyword.length());
                activity.performSearch(keyword, 1);
            } else {
                // An explicit url takes priority. Otherwise a Play Store details link is built
                // from the URL-encoded package name; if encoding throws, url stays empty and
                // nothing opens.
                String url = "";
                if (!TextUtils.isEmpty(adData.url)) {
                    url = adData.url;
                } else if (!TextUtils.isEmpty(adData.pkgName)) {
                    try {
                        url = "https://play.google.com/store/apps/details?id=" +
                                URLEncoder.encode(adData.pkgName, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(url)) {
                    boolean b = MarketViewUtils.openMarketUrl(activity,
                            activity, url);
                    // A loading dialog is created and shown only if the market URL opened and no
                    // dialog exists yet, so repeated taps do not stack dialogs.
                    if (b && null == activity.googlePlayUrlHelper) {
                        activity.googlePlayUrlHelper = new MarketLoadingDialog();
                        activity.googlePlayUrlHelper.show(activity);
                    }
                }
            }
            // The word is recorded on both branches, whether or not a URL opened.
            activity.recordSearchWord(adData);
        }
    }

}
