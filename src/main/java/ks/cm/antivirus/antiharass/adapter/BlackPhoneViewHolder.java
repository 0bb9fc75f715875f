/*
 * Caches one row's name, phone and checkbox views so BlackPhoneListAdapter.getView avoids repeated
 * findViewById lookups.
 */
package ks.cm.antivirus.antiharass.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class BlackPhoneViewHolder {
	final BlackPhoneListAdapter adapter;

	TextView nameView;
	TextView phoneView;
	CheckBox checkBox;

	BlackPhoneViewHolder(BlackPhoneListAdapter adapter) {
		this.adapter = adapter;
	}
}
