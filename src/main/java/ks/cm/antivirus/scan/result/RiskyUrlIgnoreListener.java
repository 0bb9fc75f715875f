/*
 * On click, reports category event 2, then builds and shows a new ignore dialog from the activity.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

class RiskyUrlIgnoreListener implements View.OnClickListener {
	final RiskyUrlCategoryDetailActivity owner;
	
	RiskyUrlIgnoreListener(RiskyUrlCategoryDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.postCategoryEvent((short) 2);
		owner.createIgnoreDialog().show();
	}
}
