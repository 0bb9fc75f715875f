/*
 * Caches one call-log row's name, number, date and checkbox views for CallLogAdapter.getView.
 */
package ks.cm.antivirus.antiharass.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class CallLogViewHolder {
	final CallLogAdapter adapter;

	TextView nameView;

	TextView numberView;

	TextView dateView;
	
	CheckBox checkBox;

	CallLogViewHolder(CallLogAdapter adapter) {
		this.adapter = adapter;
	}
}
