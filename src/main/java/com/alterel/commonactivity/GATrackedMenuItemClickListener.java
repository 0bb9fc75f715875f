/*
 * Menu click listener that calls its MenuItemEntry's onClick on each click and returns false, so
 * the selection still reaches onOptionsItemSelected.
 */
package com.alterel.commonactivity;

import android.view.MenuItem;

class GATrackedMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
	final GATrackedBaseFragmentActivity activity;
	final MenuItemEntry menuItem;

	GATrackedMenuItemClickListener(GATrackedBaseFragmentActivity activity,
			MenuItemEntry menuItem) {
		this.activity = activity;
		this.menuItem = menuItem;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		menuItem.onClick();
		return false;
	}
}
