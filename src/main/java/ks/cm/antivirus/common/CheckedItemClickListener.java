/*
 * Handles taps on multiple-choice rows: it copies the row's check state, which the list view has
 * already toggled, into checkedItems when that array exists, then reports it to the multi-choice
 * listener.
 */
package ks.cm.antivirus.common;

import android.view.View;
import android.widget.AdapterView;

class CheckedItemClickListener implements AdapterView.OnItemClickListener {
	final MyAlertController          controller;
	final MyAlertController.AlertParams params;
	final MyAlertController.RecycleListView listView;
	
	CheckedItemClickListener(MyAlertController.AlertParams params, MyAlertController.RecycleListView listView, MyAlertController controller) {
		this.params = params;
		this.listView = listView;
		this.controller = controller;
	}
	
	@Override
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Without an array, nothing is stored, but the listener is still told.
		if (params.checkedItems != null) {
			params.checkedItems[position] = listView.isItemChecked(position);
		}
		params.multiChoiceListener.onClick(controller.dialog, position, listView.isItemChecked(position));
	}
}
