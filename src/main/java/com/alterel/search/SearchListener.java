/*
 * Callbacks through which SearchRequester hands parsed search, app and ad results to its client.
 */
package com.alterel.search;

import java.util.List;

public interface SearchListener {
	public void onSearchResult(int totalHit, int matchMode, int currentPage, List<AppSearchItem> appList, List<RecomAppItem> recomList);
	public void onAppList(List<AppItem> appList);
	public void onAdList(List<AdItem> adList);
}
