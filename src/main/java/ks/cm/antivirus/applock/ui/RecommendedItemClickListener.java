/*
 * Toggles the lock state of a tapped app row and keeps the activity's selected packages, selected
 * count and lock button in step with it.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;

class RecommendedItemClickListener implements AdapterView.OnItemClickListener {
	final AppLockRecommendedAppActivity activity;
	
	RecommendedItemClickListener(AppLockRecommendedAppActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
		// Position 0 is the header and has no item behind it, so it is ignored.
		if (position < 1) {
			// position 0 is the list header
			DebugLog.log("AppLockRecommendedAppActivity", "Skip it. Click header view, posi:" + position + ", id:" + id);
			return;
		}
		
		AppInfoItem appItem = (AppInfoItem)activity.adapter.getItem(position);
		if (appItem != null) {
			appItem.setLocked(appItem.isLocked() ? false : true);
			// Updates the tapped row's switch at once, without rebuilding the list.
			v.findViewById(R.id.applock_recommended_item_switch).setSelected(appItem.isLocked());
			// Add or remove the package and move the count by one in the same step, so both stay
			// consistent with the item's new state.
			if (appItem.isLocked()) {
				activity.selectedPackages.add(appItem.getPackageName());
				activity.selectedCount++;
			} else {
				activity.selectedPackages.remove(appItem.getPackageName());
				activity.selectedCount--;
			}
			// Refreshes the lock button so it reflects the new selected count.
			activity.updateLockButton();
		}
	}
}
