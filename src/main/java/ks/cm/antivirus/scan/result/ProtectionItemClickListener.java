/*
 * Maps a tapped protection row to the detail text shown: position 0 uses installDetails, 1 uses
 * urlDetails and any other position uses cloudDetails, each passed with the position to
 * showDetailDialog.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;
import android.widget.AdapterView;

class ProtectionItemClickListener implements AdapterView.OnItemClickListener {
	final ProtectionListActivity owner;
	
	ProtectionItemClickListener(ProtectionListActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 0) {
			this.owner.showDetailDialog(position, this.owner.installDetails);
		} else if (position == 1) {
			this.owner.showDetailDialog(position, this.owner.urlDetails);
		} else {
			this.owner.showDetailDialog(position, this.owner.cloudDetails);
		}
	}
}
