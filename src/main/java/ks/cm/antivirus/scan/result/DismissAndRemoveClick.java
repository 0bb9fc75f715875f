/*
 * Click handler that closes the dialog first and then passes the stored item to the adapter's
 * doDismissItem.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class DismissAndRemoveClick implements android.view.View.OnClickListener {

	final ScanListResultAdapter adapter;
	final ShowDialog dialog;
	final ScanItemHolder item;
	
	DismissAndRemoveClick(final ScanListResultAdapter adapter, final ShowDialog dialog, final ScanItemHolder item) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.item = item;
	}
	
	@Override
    public void onClick(final View v) {
		this.dialog.dismiss();
		// The item is dismissed through the adapter, which handles the row removal that the trust
		// confirmations also rely on.
		this.adapter.doDismissItem(this.item);
    }
	
}
