/*
 * Loads a catalog for MarketCatalogFragment and drives its screen state. A progress update with
 * state 1 shows the data view, and no network switches to the no-network view. A finished load
 * builds a MarketCatalogAdapter over the apps and attaches it to the list.
 */
package com.alterel.ui.app.market.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alterel.ui.app.market.adapter.MarketCatalogAdapter;
import com.alterel.ui.app.market.data.MarketAppList;
import com.alterel.ui.app.market.loader.MarketCatalogLoader;

class CatalogLoadTask extends MarketCatalogLoader {
	final MarketCatalogFragment fragment;
	
	CatalogLoadTask(MarketCatalogFragment f, String catalogUrl) {
		super(catalogUrl);
		fragment = f;
	}
	
	@Override
	public void onLoadFinish(MarketAppList object) {
		FragmentActivity activity = fragment.getActivity();
		// A fragment that is not attached has no activity, so the result is dropped.
		if (null != activity) {
			fragment.showDataMode();
			fragment.mListAdapter = new MarketCatalogAdapter(activity, object.getApps(), fragment.viewId, getPosId());
			final View emptyView = fragment.getEmptyView();
			// The header is added before setAdapter, which older ListView versions require.
			if (emptyView != null) {
				fragment.mCatalogListView.addHeaderView(emptyView);
			}
			fragment.mCatalogListView.setAdapter(fragment.mListAdapter);
		}
	}
	
	@Override
	public void onNoNetwork() {
		fragment.toNoNetMode();
	}
	
	@Override
	public void onLoadProgress(MarketAppList object) {
		if (null != object && 1 == object.getState()) {
			fragment.showDataMode();
		}
	}
}
