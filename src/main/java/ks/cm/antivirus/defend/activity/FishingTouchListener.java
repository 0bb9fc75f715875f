/*
 * Touch listener for the phishing warning screen that consumes every touch event by returning
 * true, so the view's own touch handling never runs.
 */
package ks.cm.antivirus.defend.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 钓鱼网站的activity的触屏监听器,用于屏蔽触屏事件
 * */
class FishingTouchListener implements View.OnTouchListener {
	final FishingUrlNoticeActivity activity;
	FishingTouchListener(FishingUrlNoticeActivity _activity) {
		activity = _activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
