/*
 * Handles clicks on the exploit warning screen. Close logs a blocked malicious URL for the source
 * package and reports click 0, continue reports click 1, and the help icon reports click 2. Close
 * and help both set urlType to 2, which sends the source app to a blank page before the activity
 * finishes, and help then opens the help page in a browser.
 */
package ks.cm.antivirus.defend.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alterel.common.AppInfoUtil;
import com.alterel.security_x86.R;
import com.drarivik.duba.urlSafe.BlankPageNavigator;

import ks.cm.antivirus.defend.DefendLog;
import ks.cm.antivirus.defend.DefendRuleDb;
import ks.cm.antivirus.main.GlobalPref;

/**
 * 漏洞攻击的activity的点击监听器
 * */
class ShellshockClickListener implements View.OnClickListener {

	final ShellshockUrlNoticeActivity activity;
	ShellshockClickListener(ShellshockUrlNoticeActivity _activity){
		activity=_activity;
	}

	@Override
	public void onClick(View v) {
		boolean bOpenHelp = false;
		switch (v.getId()) {
		case R.id.btnClose:
			activity.urlType = 2;
			GlobalPref.getInstance().onMaliciousUrlBlocked();

			// 加入日志
			DefendLog defendLog = new DefendLog();
			String pkg = activity.fromPkg;
			// Strips the *** marker from the two browser package names before logging; other
			// package values are logged unchanged.
			if("***com.android.browser".equals(activity.fromPkg)){
				pkg = "com.android.browser";
			}else if("***com.android.chrome.browser".equals(activity.fromPkg)){
				pkg = "com.android.chrome.browser";
			}
			defendLog.update(pkg,"",11001);
			DefendRuleDb.getInstance().open(activity);
			DefendRuleDb.getInstance().addLog(defendLog);
			DefendRuleDb.getInstance().close();

			activity.reportClick(0);
			break;

		case R.id.btnContinue:
			activity.urlType = 3;
			activity.reportClick(1);
			break;

		case R.id.imgHelp:
			activity.urlType = 2;
			activity.reportClick(2);
			bOpenHelp = true;
			break;
		}

		// No doClose check here, unlike the phishing listener: every urlType of 2, from close or
		// help, opens the blank page.
		if (activity.urlType == 2) {
			BlankPageNavigator.openBlankPage(
					activity.getApplicationContext(), activity.fromPkg);
		}
		activity.finish();
		// The help page is started after finish, from the application context, which is why
		// FLAG_ACTIVITY_NEW_TASK is added; without it Android refuses a start from a non-activity
		// context.
		if (bOpenHelp){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(ShellshockUrlNoticeActivity.HELP_URL));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppInfoUtil.startActivity(activity.getApplicationContext(), intent);
		}
	}
}
