/*
 * On click, reports category event 5, finishes the detail activity and plays the activity_out exit
 * animation with no enter animation.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import com.alterel.security_x86.R;

class RiskyUrlCloseListener implements View.OnClickListener {
	final RiskyUrlCategoryDetailActivity owner;
	
	RiskyUrlCloseListener(RiskyUrlCategoryDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.postCategoryEvent((short) 5);
		owner.finish();
		owner.overridePendingTransition(0, R.anim.activity_out);
	}
}
