/*
 * When the update item is dismissed, opens MarketUpdateActivity for the stored update map with
 * request code 10, so the result comes back to the fragment's onActivityResult.
 */
package com.alterel.ui.app.market.fragment;

import com.alterel.ui.app.market.MarketUpdateActivity;
import com.alterel.ui.app.market.widget.ItemDismissCallback;

import java.util.Map;

class UpdateClickListener implements ItemDismissCallback {
	final MarketPicksFragment fragment;
	final Map updateMaps;
	
	UpdateClickListener(MarketPicksFragment f, Map maps) {
		fragment = f;
		updateMaps = maps;
	}
	
	@Override
	public void onDismiss() {
		fragment.startActivityForResult(MarketUpdateActivity
				.getLaunchIntent(fragment.getActivity(),
						updateMaps, 1),
						10);
	}
}
