/*
 * Click handler for a high-risk item's dialog, which closes the dialog and sets operateState to 2
 * in every case. With action 1 it opens either the risk settings for the info's risk id or the
 * info's action URI in a viewer, then stores the item as the adapter's current holder and pending
 * entry. Any other action value passes the item to doFixItem.
 */
package ks.cm.antivirus.scan.result;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.neweng.HighRiskInfo;

class HighRiskActionClick implements android.view.View.OnClickListener {

	final ScanListResultAdapter adapter;
	final ShowDialog dialog;
	final int action;
	final HighRiskInfo info;
	final ScanItemHolder item;
	
	HighRiskActionClick(final ScanListResultAdapter adapter, final ShowDialog dialog,
				final int action, final HighRiskInfo info, final ScanItemHolder item) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.action = action;
		this.info = info;
		this.item = item;
	}
	
	@Override
    public void onClick(final View v) {
		this.dialog.dismiss();
    	this.adapter.operateState = 2;
    	if (this.action == 1) {
    		// When isNoAction is true, getAction is never parsed; the risk id picks the settings
    		// screen.
    		if (this.info.isNoAction() == true) {
    			ResultHelper.openRiskSetting(
    	    				this.adapter.activity,
    	    				this.info.getRiskId());
    	    	} else {
    	    		Intent i = new Intent();
    	    		i.setAction(Intent.ACTION_VIEW);
    	    		i.setData(Uri.parse(this.info.getAction()));
    	    		this.adapter.activity
    	    						.startActivity(i);
    	    	}
    		// The item is recorded only on the action-1 path; doFixItem receives it directly.
    		this.adapter.currentHolder = this.item;
    		this.adapter.pendingItem = this.item.scanDb;
    	} else {
    		this.adapter.doFixItem(this.item);
    	}
	}
	
}
