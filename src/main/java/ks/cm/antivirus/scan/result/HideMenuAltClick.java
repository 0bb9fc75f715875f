/*
 * Click handler that hides a menu view and plays the menu-out animation, but only while the view
 * is visible; a click while it is hidden changes nothing.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.alterel.security_x86.R;

class HideMenuAltClick implements View.OnClickListener {

	final ScanListResultAdapter adapter;
	final View view;

	HideMenuAltClick(final ScanListResultAdapter adapter, final View view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
    public void onClick(final View v) {
		// Checking visibility first keeps the out animation from playing again on a view that is
		// already gone or invisible.
		if (view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
			view.startAnimation(AnimationUtils.loadAnimation(adapter.activity, R.anim.intl_menu_out));
		}
    }

}
