/*
 * Caches a language row's text and icon views for LanguageListAdapter.getView; both stay null
 * until getView fills them.
 */
package ks.cm.antivirus.antiharass.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LanguageViewHolder {
	final LanguageListAdapter adapter;

	public TextView contentView = null;
	public ImageView iconView = null;

	LanguageViewHolder(LanguageListAdapter adapter) {
		this.adapter = adapter;
		this.contentView = null;
		this.iconView = null;
	}
}
