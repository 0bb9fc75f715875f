/*
 * Click handler for Bao card items that opens or downloads the app, marks it in
 * PackageUpdateManager, then reports the click.
 */
package com.alterel.ui.app.market.fragment;

import com.alterel.service.PackageUpdateManager;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;
import com.alterel.ui.app.market.widget.ItemClickListener;

class BaoItemListener implements ItemClickListener {
	final MarketPicksFragment fragment;
	
	BaoItemListener(MarketPicksFragment f) {
		fragment = f;
	}
	
	@Override
	public void onItemClick(String posId, MarketApp app) {
		MarketViewUtils.handleAppClick(fragment.getActivity(), posId, app, null, true);
		// The key is the package name with a CM_BAO_ prefix, so com.example.game becomes
		// CM_BAO_com.example.game.
		PackageUpdateManager.getInstance().markPackage("CM_BAO_" + app.getPkgName());
		MarketViewUtils.reportClick("11", app, null);
	}
}
