/*
 * Finishes the search activity on a back-button click, but only when the activity's
 * handleBackPress returns true.
 */
package com.alterel.ui.app.search;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final AppSearchActivity activity;
	
	BackClickListener(AppSearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.handleBackPress()){
			if (activity.isFromSearchBox()) {
			}
			activity.finish();
		}
	}
	
}
