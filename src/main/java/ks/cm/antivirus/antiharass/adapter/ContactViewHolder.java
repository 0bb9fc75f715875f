/*
 * Caches one contact row's name, number and checkbox views for ContactAdapter.getView.
 */
package ks.cm.antivirus.antiharass.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class ContactViewHolder {
	final ContactAdapter adapter;

	TextView nameView;
	TextView numberView;
	CheckBox checkBox;

	ContactViewHolder(ContactAdapter adapter) {
		this.adapter = adapter;
	}
}
