/*
 * Click listener for the SMS notice: the OK button finishes the activity, and the link text opens
 * a fixed news page through openUrl, which skips the launch when no app can show it.
 */
package ks.cm.antivirus.defend.activity;

import android.view.View;

import com.alterel.security_x86.R;

class SmsNoticeClickListener implements View.OnClickListener {

	final SmsNoticeActivity activity;
	SmsNoticeClickListener (SmsNoticeActivity _acticity){
		activity = _acticity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_btn_left:
			activity.finish();
			break;
		case R.id.sms_notic_link:
			activity.openUrl(activity, "http://m.news.example/news-content/news121106.htm");
			break;
		}
	}
}
