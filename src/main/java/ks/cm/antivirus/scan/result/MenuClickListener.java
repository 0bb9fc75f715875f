/*
 * Menu button handler that builds the ignore popup through showIgnoreMenu on first use, then shows
 * it below the clicked view.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
	final RiskyUrlDetailActivity activity;

	
	MenuClickListener(RiskyUrlDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		
		if (activity.popupWindow == null) {
			activity.showIgnoreMenu();
		} 
		
		// Relies on showIgnoreMenu having set popupWindow; later clicks reuse that same window.
		activity.popupWindow.showAsDropDown(v);
	}
}
