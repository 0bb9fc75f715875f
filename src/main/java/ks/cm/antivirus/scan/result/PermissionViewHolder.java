/*
 * Caches the row views of a permission list row so PermissionAdapter can reuse them through the
 * row's tag.
 */
package ks.cm.antivirus.scan.result;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import ks.cm.antivirus.common.ui.TypefacedTextView;

class PermissionViewHolder {
	ImageView icon;
	TypefacedTextView nameView;
	TypefacedTextView sourceView;
	TypefacedTextView stateView;
	RelativeLayout root;
	final PermissionAdapter adapter;
	
	PermissionViewHolder(PermissionAdapter adapter) {
		this.adapter = adapter;
	}
}
