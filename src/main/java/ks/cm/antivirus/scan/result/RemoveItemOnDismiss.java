/*
 * Dismiss listener that clears the shared junk data, removes the adapter's junk item from its list
 * and refreshes the list. It then sets junkItem to null and continues with autoOperate.
 */
package ks.cm.antivirus.scan.result;

import android.content.DialogInterface;

import ks.cm.antivirus.scan.PageShareData;

class RemoveItemOnDismiss implements DialogInterface.OnDismissListener {

	final ScanListResultAdapter adapter;

	RemoveItemOnDismiss(final ScanListResultAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {

		PageShareData.getInstance().clearJunk();
		this.adapter.items.remove(this.adapter.junkItem);
		this.adapter.notifyDataSetChanged();
		// Nulled only after removal, because remove() needs the reference to find the item.
		this.adapter.junkItem = null;
		this.adapter.autoOperate();
	}

}
