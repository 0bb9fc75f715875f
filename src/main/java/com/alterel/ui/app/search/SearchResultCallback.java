/*
 * Callback that receives the ad item chosen in a hot-key cell.
 */
package com.alterel.ui.app.search;

import com.alterel.search.AdItem;

public interface SearchResultCallback {
    public void onSearchResult(AdItem data);
}
