/*
 * Handles a tap on a catalog row by opening the category item screen for the tapped app, then
 * reporting the tab view and the app click.
 */
package com.alterel.ui.app.market.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketCategoryItemActivity;
import com.alterel.ui.app.market.MarketViewUtils;

class CatalogItemClickListener implements AdapterView.OnItemClickListener {
    final MarketCatalogFragment fragment;

    CatalogItemClickListener(MarketCatalogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int pos, long id) {
        // The item comes from the list's adapter; a null item or a fragment with no activity makes
        // the tap do nothing.
        MarketApp curApp = (MarketApp)adapterview.getAdapter().getItem(pos);
        if (null != curApp && null != fragment.getActivity()) {
            int catagoryId = fragment.mCatalogType;
            // The fragment's mCatalogType is passed as the category id, along with the tapped
            // app's name and id.
            MarketCategoryItemActivity.startDefault(fragment.getActivity(),
                    catagoryId, curApp.getName(), curApp.getId(), false);

            fragment.reportTabShow(pos);

            MarketViewUtils.reportAppClick(fragment.getPostId(), curApp, null);
        }
    }
}
