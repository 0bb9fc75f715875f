/*
 * View holder for CloudResultAdapter rows, holding the row's root layout, icon, and title, summary
 * and detail text views; each field is null until it is assigned.
 */
package ks.cm.antivirus.scan.result;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import ks.cm.antivirus.common.ui.TypefacedTextView;

class ResultViewHolder {
	final CloudResultAdapter parent;
	RelativeLayout rootLayout;
	ImageView icon;
	TypefacedTextView titleView;
	TypefacedTextView summaryView;
	TypefacedTextView detailView;
	
	ResultViewHolder(final CloudResultAdapter parent) {
		this.parent = parent;
	}

}
