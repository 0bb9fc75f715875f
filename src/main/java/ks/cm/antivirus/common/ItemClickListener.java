/*
 * Forwards a tap on a plain or single-choice row to params.itemClickListener with the row
 * position.
 */
package ks.cm.antivirus.common;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final MyAlertController          controller;
	final MyAlertController.AlertParams params;
	
	ItemClickListener(MyAlertController.AlertParams params, MyAlertController controller) {
		this.params = params;
		this.controller = controller;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		params.itemClickListener.onClick(controller.dialog, position);
		// Plain lists close after the first pick, while single-choice dialogs stay open so the
		// choice can change.
		if (!params.isSingleChoice) {
			controller.dialog.dismiss();
		}
	}
}
