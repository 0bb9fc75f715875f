/*
 * Caches one protection row's icon and three text views for ProtectionAdapter to reuse via the
 * view tag.
 */
package ks.cm.antivirus.scan.result;

import android.widget.ImageView;
import android.widget.TextView;

class ProtectionViewHolder {
	ImageView icon;
	TextView nameView;
	TextView sourceView;
	TextView stateView;
	final ProtectionListActivity owner;
	
	ProtectionViewHolder(ProtectionListActivity activity) {
		this.owner = activity;
	}
}
