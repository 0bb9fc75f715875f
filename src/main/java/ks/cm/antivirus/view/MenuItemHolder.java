package ks.cm.antivirus.view;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * When a list item view is created, its elements are attached to an instance of this class.
 * 
 */
final class MenuItemHolder {
	final MenuAdapter adapter;

	/**
	 * Only nameView is written for each row; layout is stored and nothing more.
	 */
	LinearLayout layout;
	TextView nameView;

	MenuItemHolder(MenuAdapter adapter) {
		this.adapter = adapter;
	}
}
