/*
 * Main-thread handler that takes the loaders' message 1, hides the loading view and installs a new
 * RiskyUrlDetailAdapter over the delivered list.
 */
package ks.cm.antivirus.scan.result;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import ks.cm.antivirus.common.utils.AccountUtils;

class RiskyUrlDetailHandler extends Handler {
	final RiskyUrlDetailActivity activity;

	
	RiskyUrlDetailHandler(RiskyUrlDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			AccountUtils
					.hideView(activity.loadingView);
			ArrayList urlResults = (ArrayList) msg.obj;
			// The loading view is already hidden by this point, even when the list or the list
			// view is null and no adapter is set.
			if (urlResults == null || activity.riskyUrlList == null) {
				return;
			}
			activity.adapter = new RiskyUrlDetailAdapter(
					activity, urlResults);
			activity.riskyUrlList.setAdapter(activity.adapter);
		}
	}
}
