/*
 * Click handler that works like HighRiskActionClick's action-1 path but sets operateState to 4. It
 * closes the dialog, opens the risk settings or the info's action URI, and then records the item
 * as the adapter's pending entry and current holder.
 */
package ks.cm.antivirus.scan.result;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.neweng.HighRiskInfo;

class HighRiskOpenClick implements android.view.View.OnClickListener {

	final ScanListResultAdapter adapter;
	final ShowDialog dialog;
	final HighRiskInfo info;
	final ScanItemHolder item;
	
	HighRiskOpenClick(final ScanListResultAdapter adapter,
										 final ShowDialog dialog, final HighRiskInfo info, final ScanItemHolder item) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.info = info;
		this.item = item;
	}
	
	@Override
    public void onClick(final View v) {
		this.dialog.dismiss();
		this.adapter.operateState = 4;
		if (this.info.isNoAction() == true) {
			ResultHelper.openRiskSetting(
							this.adapter.activity,
							this.info.getRiskId());
		} else {
			// Unlike HighRiskActionClick, no ACTION_VIEW action is set; the intent carries only
			// the parsed URI as its data.
			Intent i = new Intent();
			i.setData(Uri.parse(this.info.getAction()));
			this.adapter.activity
							.startActivity(i);
		}
		this.adapter.pendingItem = this.item.scanDb;
		this.adapter.currentHolder = this.item;
	}
	
}
