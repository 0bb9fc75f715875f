/*
 * Caches one log row's name, phone, date and checkbox views for BlockLogListAdapter.getView.
 */
package ks.cm.antivirus.antiharass.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class BlockLogViewHolder {
	final BlockLogListAdapter adapter;
	TextView nameView;
	TextView phoneView;
	TextView dateView;
	CheckBox checkBox;

	BlockLogViewHolder(BlockLogListAdapter adapter) {
		this.adapter = adapter;
	}
}
