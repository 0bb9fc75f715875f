/*
 * Cancel button listener for the progress dialog: posts code 2 to HandlerUtil, which dismisses the
 * dialog and finishes the Activity.
 */
package ks.cm.antivirus.antiharass.logic;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final HandlerUtil handlerUtil;

	CancelClickListener(HandlerUtil hu) {
		this.handlerUtil = hu;
	}

	public void onClick(DialogInterface dialog, int which) {
		handlerUtil.sendEmptyMessage(2);
	}
}
