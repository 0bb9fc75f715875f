/*
 * Click handler that toggles the anchor view: if it is visible, it is hidden with the menu-out
 * animation; otherwise it is shown with the menu-in animation.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.alterel.security_x86.R;

class ToggleMenuClick implements android.view.View.OnClickListener {

	final ScanListResultAdapter adapter;
	final View anchorView;
	
	ToggleMenuClick(final ScanListResultAdapter adapter, final View anchorView) {
		this.adapter = adapter;
		this.anchorView = anchorView;
	}

	@Override
    public void onClick(final View v) {
		if (this.anchorView.getVisibility() == View.VISIBLE) {
			// Only VISIBLE counts as shown; for example, an INVISIBLE view takes the else branch
			// and is shown again.
			this.anchorView.setVisibility(View.GONE);
			this.anchorView.startAnimation(AnimationUtils.loadAnimation(this.adapter.activity, R.anim.intl_menu_out));
		} else {
			this.anchorView.setVisibility(View.VISIBLE);
			this.anchorView.startAnimation(AnimationUtils.loadAnimation(this.adapter.activity, R.anim.intl_menu_in));
		}
    }
	
}
