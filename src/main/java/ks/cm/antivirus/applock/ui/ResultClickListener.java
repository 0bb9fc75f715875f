/*
 * Closes the results screen with its result when either the back control or the lock button is
 * tapped; other views are ignored.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import com.alterel.security_x86.R;

class ResultClickListener implements View.OnClickListener {
	final AppLockRecommendedResultActivity activity;
	
	ResultClickListener(AppLockRecommendedResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.custom_title_layout_left:
			// Both cases fall through to the same finish so back and the button behave alike.
			case R.id.applock_lock_recommended_btn:
				activity.finishWithResult();
				break;
		}	
	}
}
