/*
 * Applies the search text to the lock screen's app list at once when the keyboard's search action
 * is pressed, instead of waiting for a pending delayed filter.
 */
package ks.cm.antivirus.applock.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LockEditorActionListener implements TextView.OnEditorActionListener {
	final AppLockActivity activity;
	
	LockEditorActionListener(AppLockActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean consumed = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// Drops any queued what=0 filter message so an older delayed filter cannot run after
			// this immediate one.
			activity.handler.removeMessages(0);
			CharSequence newFilter = activity.searchInput.getText().toString();
			activity.appListAdapter.setFilter(String.valueOf(newFilter));
		    consumed = true;
		}
		// Returns true only for the search action, so other editor actions keep their default
		// handling.
		return consumed;		
	}
}
