/*
 * Handles button taps on the recommended-apps screen: back, lock, opening and closing search, and
 * clearing the search text. Each case either reports a usage event and moves on, or changes the
 * search mode through the activity.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.util.AppLockReport;

class RecommendedClickListener implements View.OnClickListener {
	final AppLockRecommendedAppActivity activity;
	
	RecommendedClickListener(AppLockRecommendedAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.custom_title_layout_left:
				AppLockReport.reportActivity(2, 27, 1);
				activity.finish();
				break;
			case R.id.applock_lock_recommended_btn:
				AppLockReport.reportActivity(2, 8, 1);
				// Selections are saved before the password check so the chosen apps are kept
				// whatever that step shows next.
				activity.saveSelectedApps();
				activity.checkPasswordSetup();
				break;
			case R.id.main_title_btn_search: {
				activity.switchSearchMode(1);
				AppLockReport.reportActivity(1, 3, 1);
			}
			break;
			case R.id.applock_title_search_back:
				// Scrolls back to the first item below the header before leaving search mode.
				activity.appListView.setSelectionAfterHeaderView();
				activity.switchSearchMode(0);
				break;
			case R.id.applock_input_delete_txt:
				// Clearing the text fires SearchTextWatcher, which restores the grouped list after
				// its delay.
				activity.searchInput.setText("");
				break;
			default:
				break;
		}	
	}
}
