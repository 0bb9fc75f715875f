/*
 * Applies the recommended screen's search text at once when the keyboard's search action is
 * pressed, instead of waiting for the delayed filter from SearchTextWatcher.
 */
package ks.cm.antivirus.applock.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final AppLockRecommendedAppActivity activity;
	
	SearchEditorActionListener(AppLockRecommendedAppActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean consumed = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// Cancels any queued what=0 message so the older delayed filter cannot overwrite this
			// one.
			activity.handler.removeMessages(0);	
			CharSequence newFilter = activity.searchInput.getText().toString();
			// The text is applied through setFilter, so an empty field restores the grouped list.
			activity.adapter.setFilter(String.valueOf(newFilter));
		    consumed = true;
		}
		return consumed;		
	}
}
