/*
 * Keeps a KsMenu reference and sends every click on the attached view to its hide method.
 */
package ks.cm.antivirus.view;

import android.view.View;

/**
 * Hides the menu on click.
 */
class MenuClickListener implements View.OnClickListener {
	final KsMenu menu;
	
	MenuClickListener(KsMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		this.menu.hide();
	}
}
