/*
 * Clears the search text, shows the hot words, calls toggleSoftKeyboard(true) and then reports
 * pending shown items.
 */
package com.alterel.ui.app.search;

import android.view.View;

class ClearClickListener implements View.OnClickListener {

	final AppSearchActivity activity;
	
	ClearClickListener(AppSearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.searchEdit.setText("");
		activity.showHotWords();
		activity.toggleSoftKeyboard(true);
		activity.reportPendingShown();
	}
	
}
