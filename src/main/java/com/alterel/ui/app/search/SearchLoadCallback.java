/*
 * Receives search-service replies for the activity: suggestions go to onSuggestionsLoaded, ads go
 * to the hot-key adapter, and search results go to onSearchResultsLoaded.
 */
package com.alterel.ui.app.search;

import android.text.TextUtils;

import com.alterel.search.SearchListener;

import java.util.List;

class SearchLoadCallback implements SearchListener {

    final AppSearchActivity activity;

	SearchLoadCallback(AppSearchActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onAppList(List adlist) {
		activity.onSuggestionsLoaded(adlist);
		// The in-flight flag is cleared first. If the user typed more while the request was out,
		// one follow-up request is sent for the newest keyword, and the flag is set again.
		activity.pendingCheck = false;
        if (!TextUtils.isEmpty(activity.lastSearchKeyword)) {
            activity.searchTask.requestSuggestions(activity.lastSearchKeyword, 1);
            activity.pendingCheck = true;
            activity.lastSearchKeyword = null;
        }
	}

	@Override
	public void onAdList(List data) {
		activity.hotKeyAdapter.addItems(data);
        activity.reportResultsShown(data);
        // The state switches only after the ads are added and reported.
        activity.switchState(1);
	}

	@Override
	public void onSearchResult(int requestCode, int errorCode, int total,
			List items, List extra) {
		activity.onSearchResultsLoaded(requestCode, errorCode, total, items, extra);
	}

}
