/*
 * Tracks an animation on a KsMenu: animating is true while it plays, and when it ends the menu
 * root is set to GONE, so it takes no space and gets no touches.
 */
package ks.cm.antivirus.view;

import android.view.View;
import android.view.animation.Animation;

class MenuAnimationListener implements Animation.AnimationListener {
	final KsMenu menu;
	
	MenuAnimationListener(KsMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		this.menu.animating = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.menu.animating = false;
		this.menu.menuRoot.setVisibility(View.GONE);
	}
}
