/*
 * Opens the entry screen from the lock screen's menu items to start or disable locking, passing
 * along the package the lock screen was shown for.
 */
package ks.cm.antivirus.applock.ui;

import android.content.Intent;
import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.main.MobileDubaApplication;

class ScreenClickListener implements View.OnClickListener {
	final AppLockScreenActivity activity;
	
	ScreenClickListener(AppLockScreenActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.applock_menu_item_start_applock: 
			case R.id.applock_menu_item_disable_lock: {
				try {
					// Marked before starting the next screen so the lock screen knows it is
					// leaving on purpose.
					activity.stayOpen = true;
					Intent i = new Intent(MobileDubaApplication.getInstance(), AppLockEntryActivity.class);
					// Starts in a new task and clears any existing one, so the entry screen opens
					// on its own.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					i.putExtra("unlock_app", activity.pkgName);
					// Notifications are hidden from this point, set just before the screen starts.
					AppLockPrefs.getInstance().setHideNotifications(true);
					activity.startActivity(i);
				} catch (Throwable ex) {
					// failures to open the entry screen are ignored
				}
				break;
			}
			default:
				break;
		}
	}
}
