/*
 * Click handler that toggles a menu view. A visible menu is hidden with the out animation; any
 * other state, invisible or gone, shows it with the in animation.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.alterel.security_x86.R;

class ToggleMenuAltClick implements View.OnClickListener {

	final ScanListResultAdapter adapter;
	final View view;

	ToggleMenuAltClick(final ScanListResultAdapter adapter, final View view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
    public void onClick(final View v) {
		if (view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
			view.startAnimation(AnimationUtils.loadAnimation(adapter.activity, R.anim.intl_menu_out));
		} else {
			// The view is made visible before the in animation starts, so the animation plays on a
			// shown view.
			view.setVisibility(View.VISIBLE);
			view.startAnimation(AnimationUtils.loadAnimation(adapter.activity, R.anim.intl_menu_in));
		}
    }

}
