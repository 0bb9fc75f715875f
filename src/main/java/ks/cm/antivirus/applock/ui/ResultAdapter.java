/*
 * Lists the apps named in a set of package names for the results screen. addMatchingApps fills the
 * list from the installed lock items, and getView draws each row through a ResultViewHolder kept
 * in the row's tag.
 */
package ks.cm.antivirus.applock.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alterel.security_x86.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import ks.cm.antivirus.applock.util.AppLockUtil;

class ResultAdapter extends BaseAdapter {
	final AppLockRecommendedResultActivity activity;
	private ArrayList<AppInfoItem> items = new ArrayList<AppInfoItem>();
	private LayoutInflater inflater;
	private PackageManager packageManager;
	
	public ResultAdapter(AppLockRecommendedResultActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		packageManager = context.getPackageManager();
	}
	
	/**
	 * Keeps listed items whose package is in the set, in listing order; it appends without
	 * clearing, so each call adds to what is already there.
	 */
	public void addMatchingApps(Context context, HashSet<String> matchingPackages) {
		HashSet<String> excludedActivities = new HashSet<String>(Arrays.asList(new String[] {
				"com.google.android.apps.plus/com.google.android.apps.plus.phone.HomeActivity"}));
		HashSet<String> launchableApps = new HashSet<String>();
		ArrayList<AppInfoItem> appItems = AppLockUtil.listAppLockItemsExcluding(context, launchableApps, excludedActivities);
		for (AppInfoItem appItem : appItems) {
			if(matchingPackages.contains(appItem.getPackageName())) {
				items.add(appItem);
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// No header offset here: positions map straight onto items.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResultViewHolder viewHolder;
		// A new row gets a holder saved in its tag; a recycled row reuses it, so the view lookups
		// happen only once per row.
		if(null == convertView) {
			convertView = inflater.inflate(R.layout.intl_activity_layout_applock_recommeded_app_item, parent, false);
			viewHolder = new ResultViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ResultViewHolder)convertView.getTag();
		}
		viewHolder.bind(items.get(position), packageManager);
		return convertView;
	}
}
