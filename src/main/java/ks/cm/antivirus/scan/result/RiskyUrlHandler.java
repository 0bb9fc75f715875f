/*
 * Applies the risky URL load result. For what 1 it hides the loading view and, when both the list
 * and the ListView exist, stores a new RiskyUrlListAdapter on the activity and attaches it; other
 * codes do nothing.
 */
package ks.cm.antivirus.scan.result;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import ks.cm.antivirus.common.utils.AccountUtils;

class RiskyUrlHandler extends Handler {
	final RiskyUrlCategoryDetailActivity owner;
	
	RiskyUrlHandler(RiskyUrlCategoryDetailActivity activity) {
		super();
		this.owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case 1:
			AccountUtils.hideView(owner.loadingView);
			ArrayList infos = (ArrayList) msg.obj;
			if (infos != null && owner.riskyUrlList != null) {
				owner.adapter = new RiskyUrlListAdapter(this.owner, infos);
				owner.riskyUrlList.setAdapter(owner.adapter);
			}
			break;

		default:
			break;
		}
	}
}
