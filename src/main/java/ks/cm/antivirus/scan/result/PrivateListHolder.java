/*
 * Holds the icon and three text views of one row, tied to the PrivateListActivity passed in.
 */
package ks.cm.antivirus.scan.result;

import android.widget.ImageView;

import ks.cm.antivirus.common.ui.TypefacedTextView;

class PrivateListHolder {
	ImageView icon;
	TypefacedTextView nameView;
	TypefacedTextView sourceView;
	TypefacedTextView stateView;
	final PrivateListActivity outerActivity;
	
	PrivateListHolder(PrivateListActivity activity) {
		outerActivity = activity;
	}
}
