/*
 * Row view holder the adapter stores in each row's tag to reuse its browser icon, notice icon and
 * URL views.
 */
package ks.cm.antivirus.scan.result;

import android.widget.ImageView;

import ks.cm.antivirus.common.ui.TypefacedTextView;

class RiskyUrlItemHolder {
	final RiskyUrlCategoryDetailActivity activity;

	
	public RiskyUrlItemHolder(RiskyUrlCategoryDetailActivity activity) {
		super();
		this.activity = activity;
	}

	ImageView browserIcon;
	ImageView noticeIcon;
	TypefacedTextView urlText;
}
