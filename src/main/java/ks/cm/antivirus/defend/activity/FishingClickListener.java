/*
 * Handles the two buttons on the phishing warning screen. Close records a blocked malicious URL,
 * writes a defend log entry for the source package and reports click 0, while continue only
 * reports click 1. Afterwards the activity always finishes, and a close with doClose set first
 * sends the source app to a blank page.
 */
package ks.cm.antivirus.defend.activity;

import android.view.View;

import com.alterel.security_x86.R;
import com.drarivik.duba.urlSafe.BlankPageNavigator;

import ks.cm.antivirus.defend.DefendLog;
import ks.cm.antivirus.defend.DefendRuleDb;
import ks.cm.antivirus.main.GlobalPref;

/**
 * 钓鱼网站的activity的点击监听器
 * */
class FishingClickListener implements View.OnClickListener {
	final FishingUrlNoticeActivity activity;
	FishingClickListener(FishingUrlNoticeActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:

			activity.urlType = 2;

			GlobalPref.getInstance().onMaliciousUrlBlocked();

			// 加入日志
			DefendLog defendLog = new DefendLog();
			String pkg = activity.fromPkg;
			// A source package carrying the leading *** marker is logged under the plain browser
			// package name; any other value is logged as it is.
			if("***com.android.browser".equals(activity.fromPkg)){
				pkg = "com.android.browser";
			}else if("***com.android.chrome.browser".equals(activity.fromPkg)){
				pkg = "com.android.chrome.browser";
			}
			defendLog.update(pkg,"",11001);
			// The rule database is opened with the activity as context just for this one insert
			// and closed right after it.
			DefendRuleDb.getInstance().open(activity);
			DefendRuleDb.getInstance().addLog(defendLog);
			DefendRuleDb.getInstance().close();

			activity.reportClick(0);
			break;
		case R.id.btnContinue:
			activity.urlType = 3;
			activity.reportClick(1);
			break;
		}
		// Close sets urlType to 2 and continue sets 3, so only close, and only with doClose true,
		// opens the blank page.
		if (activity.doClose && activity.urlType == 2) {
			BlankPageNavigator.openBlankPage(activity.getApplicationContext(),
					activity.fromPkg);
		}

		activity.finish();
	}

}
