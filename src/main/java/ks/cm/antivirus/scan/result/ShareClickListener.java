/*
 * Share button handler that dispatches a RiskyUrlEvent carrying the URL category held by
 * PageShareData and action code 1, then finishes the detail screen with result code 1.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.report.EventDispatcher;
import ks.cm.antivirus.report.RiskyUrlEvent;
import ks.cm.antivirus.scan.PageShareData;

class ShareClickListener implements View.OnClickListener {
	final RiskyUrlDetailActivity activity;
	ShareClickListener(RiskyUrlDetailActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		//send behavior
		EventDispatcher.dispatch(new RiskyUrlEvent(
			PageShareData.getInstance().getUrlCategory(), (short) 1));
		activity.finishWithResult(1);
	}
}
