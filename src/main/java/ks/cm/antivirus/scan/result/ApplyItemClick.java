/*
 * Click handler that stores the clicked item as the adapter's current holder and pending entry. It
 * then asks the adapter to uninstall that item's app by package name and label with code 100,
 * marks the adapter as operating and closes the dialog.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class ApplyItemClick implements android.view.View.OnClickListener {

	final ScanListResultAdapter adapter;
	final ScanItemHolder item;
	final ShowDialog dialog;
	
	ApplyItemClick(final ScanListResultAdapter adapter, final ScanItemHolder item, final ShowDialog dialog) {
		this.adapter = adapter;
		this.item = item;
		this.dialog = dialog;
	}
	
	@Override
    public void onClick(final View v) {
		// Both fields are set before startUninstall, so the adapter already holds the item when
		// the uninstall begins.
		this.adapter.currentHolder = this.item;
		this.adapter.pendingItem = this.item.scanDb;
		this.adapter.startUninstall(this.item.scanDb.apkResult.getPackageName(),
						this.item.scanDb.apkResult.getLabel(),
						100);
		this.adapter.operating = true;
		this.dialog.dismiss();
	}
	
}
