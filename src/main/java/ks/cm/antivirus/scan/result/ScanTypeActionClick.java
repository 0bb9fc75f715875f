/*
 * Click handler that closes the dialog and then acts on the item's scan type. Virus and ad items
 * go to doFixItem with operateState set to 2. SD-card virus, ad and payment items go to
 * doDeleteVirus. Any other type is only dismissed.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.scan.ScanType;

class ScanTypeActionClick implements android.view.View.OnClickListener {

	final ScanListResultAdapter adapter;
	final ShowDialog dialog;
	final ScanItemHolder item;

	ScanTypeActionClick(final ScanListResultAdapter adapter, final ShowDialog dialog, final ScanItemHolder item) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.item = item;
	}

	@Override
    public void onClick(final View v) {
		this.dialog.dismiss();
		if(this.item.scanDb.type == ScanType.SCAN_TYPE_VIRUS || this.item.scanDb.type == ScanType.SCAN_TYPE_AD) {
			this.adapter.operateState = 2;
    		this.adapter.doFixItem(this.item);
    	}else if (this.item.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD || this.item.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD_AD || this.item.scanDb.type == ScanType.SCAN_TYPE_VIRUS_SD_PAYMENT) {
    		// operateState is left unchanged on this SD-card path.
    		this.adapter.doDeleteVirus(this.item);
    	}
    }
	
}
