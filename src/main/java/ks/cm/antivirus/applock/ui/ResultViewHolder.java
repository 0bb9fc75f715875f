/*
 * Holds one results row's views and fills them for an app item: the row is not clickable and its
 * switch always shows the locked image, since the results screen lists apps only for display.
 */
package ks.cm.antivirus.applock.ui;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.main.MobileDubaApplication;

// NOTICE: view holder for ResultAdapter
class ResultViewHolder {
	ImageView iconView;
	ImageView switchView;
	TextView nameView;

	ResultViewHolder(View v) {
		// The row and its switch are made non-clickable so taps on a result do nothing.
		v.setClickable(false);
		v.setFocusable(false);
		iconView = (ImageView)v.findViewById(R.id.applock_recommended_item_icon);
		switchView = (ImageView)v.findViewById(R.id.applock_recommended_item_switch);
		switchView.setClickable(false);
		// Set once when the holder is made; bind never changes it, so every row shows as locked.
		switchView.setImageDrawable(MobileDubaApplication.getInstance().getResources()
				.getDrawable(R.drawable.intl_applock_recommended_app_locked));
		nameView = (TextView)v.findViewById(R.id.applock_recommended_item_name);
	}
	
	public void bind(AppInfoItem appInfoItem, PackageManager packageManager) {
		// The icon is loaded on the calling thread each time a row is bound, with no cache.
		iconView.setImageDrawable(appInfoItem.loadIcon(packageManager));
		nameView.setText(appInfoItem.getLabel());
	}
}
