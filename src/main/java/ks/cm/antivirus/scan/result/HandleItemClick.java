/*
 * Click handler that passes the item to the adapter's handleItemAction and only afterwards closes
 * the dialog, so the action starts while the dialog is still showing.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class HandleItemClick implements android.view.View.OnClickListener {

	final ScanListResultAdapter adapter;
	final ScanItemHolder item;
	final ShowDialog dialog;
	
	HandleItemClick(final ScanListResultAdapter adapter, final ScanItemHolder item, final ShowDialog dialog) {
		this.adapter = adapter;
		this.item = item;
		this.dialog = dialog;
	}
	
	@Override
    public void onClick(final View e) {
		this.adapter.handleItemAction(this.item);
		this.dialog.dismiss();
	}
	
}
