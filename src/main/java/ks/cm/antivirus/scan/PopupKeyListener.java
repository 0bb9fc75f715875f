/*
 * Key listener for the menu popup: MENU down is always consumed and dismisses a showing popup
 * unless it comes within 200 ms of the previous MENU down, while BACK down dismisses a showing
 * popup but is not consumed.
 */
package ks.cm.antivirus.scan;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener {
	
	final ScanMainActivity activity;
	private long lastClickTime;
	
	PopupKeyListener(ScanMainActivity activity) {
		this.activity = activity;
		this.lastClickTime = 0;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean isConsumed = false;
    	long currentClickTime = System.currentTimeMillis(); 
		if ((keyCode==KeyEvent.KEYCODE_MENU && event.getAction()==KeyEvent.ACTION_DOWN)) {
			isConsumed = true;
			if((lastClickTime == 0 || (currentClickTime - lastClickTime) > 200)
					&& activity.menuPopup.isShowing()){
				activity.menuPopup.dismiss();
			}
			// Stored on every MENU down, including presses inside the 200 ms window.
			lastClickTime = currentClickTime;
		} else if (keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN
				&& activity.menuPopup.isShowing()) {
			activity.menuPopup.dismiss();
		}
		
		return isConsumed;
	}
	
}
