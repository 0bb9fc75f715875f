/*
 * Backs the recommended-apps list screen. loadApps runs off the main thread: it lists installable
 * lock items, seeds the activity's selected packages from the sensitive list when none are chosen
 * yet, marks selected items locked and groups them. groupApps rebuilds the visible list in four
 * tiers, selected then suggested then popular then the rest, while setFilter swaps in a label
 * search and getView draws rows with highlighted matches and icons loaded in the background. The
 * selected packages and count live on the activity and are also changed by the item click
 * listener.
 */
package ks.cm.antivirus.applock.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import ks.cm.antivirus.applock.util.AppLockUtil;

class RecommendedAppAdapter extends BaseAdapter {
	final AppLockRecommendedAppActivity activity;
	private LayoutInflater inflater;
	/**
	 * Every listed app from the last load; the filter and the grouping both read from it and never
	 * change it.
	 */
	private ArrayList<AppInfoItem> allApps = new ArrayList<AppInfoItem>();
	/**
	 * What the list shows, rebuilt by setFilter or groupApps; getCount and getView index into it.
	 */
	private ArrayList<AppInfoItem> visibleApps = new ArrayList<AppInfoItem>();
	
	// NOTICE: group these applications for display
	private ArrayList<AppInfoItem> selectedApps = new ArrayList<AppInfoItem>();
	private ArrayList<AppInfoItem> suggestedApps = new ArrayList<AppInfoItem>();
	private ArrayList<AppInfoItem> popularApps = new ArrayList<AppInfoItem>();
	private ArrayList<AppInfoItem> remainingApps = new ArrayList<AppInfoItem>();
	
	private String filter = "";
	private IconLoader iconLoader;
	
	public RecommendedAppAdapter(AppLockRecommendedAppActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		iconLoader = new IconLoader(context);
	}
	
	/**
	 * Non-empty text gives a case-insensitive substring match on labels, in allApps order with no
	 * grouping; null or empty restores the grouped view.
	 */
	public void setFilter(String newFilter) {
		filter = newFilter;
		visibleApps.clear();
		if (newFilter!=null && newFilter.length()!=0) {
			for (AppInfoItem info : allApps) {
				if (info.getLabel().toLowerCase().contains(newFilter.toLowerCase())) {
					visibleApps.add(info);
				}
			}
		} else {
			groupApps(allApps);
		}
		notifyDataSetChanged();
	}

	/**
	 * Called from a background task; it changes the activity's selected packages and count, which
	 * the main thread reads later.
	 */
	void loadApps(Context context) {
		allApps.clear();
		
		HashSet<String> excludedActivities = new HashSet<String>(Arrays.asList(new String[] {
				"com.google.android.apps.plus/com.google.android.apps.plus.phone.HomeActivity"}));
		HashSet<String> launchableApps = new HashSet<String>();
		// One activity is excluded by its component name; the launchable set is passed empty for
		// the helper to use.
		ArrayList<AppInfoItem> appItems = AppLockUtil.listAppLockItemsExcluding(context, launchableApps, excludedActivities);
		
		// Seeding happens only when nothing is selected yet, so selections kept by the activity
		// are not replaced.
		if (activity.selectedPackages.size() == 0) {
			// NOTICE: apply popular recommendation
			if (!AppLockUtil.isRecommendedReady()) {
				AppLockUtil.loadSensitiveApps();
			}
			// Walks the sensitive list in order and stops at 3 selected. Example, if the count
			// starts at 0 with a, b, c installed: a is added (count 1); at b the count is 1, so
			// the first recommended app r is added if installed, then b, and the size is 3, giving
			// a, r, b.
			for (String pkgName: AppLockUtil.sensitiveApps) {
				if (AppLockUtil.isAppInstalledAndEnabled(pkgName)) {
					if (1 == activity.selectedCount && AppLockUtil.hasRecommendedApps()) {
						String recommendedApk = AppLockUtil.getRecommendedAppList().get(0);
						if (AppLockUtil.isAppInstalledAndEnabled(recommendedApk)) {
							activity.selectedPackages.add(recommendedApk);
							activity.selectedCount++;
						}
					}
					activity.selectedPackages.add(pkgName);
					activity.selectedCount++;
					
					if (activity.selectedPackages.size() == 3) {
						break;
					}
				}
			}
		}
		// Recount from scratch: only packages that also appear in the listed items count, so
		// seeded but unlisted packages do not raise the count.
		activity.selectedCount = 0;
		for (AppInfoItem appItem : appItems) {
			if(activity.selectedPackages.contains(appItem.getPackageName())) {
				appItem.setLocked(true);
				activity.selectedCount++;
			}
		}
		allApps.addAll(appItems);
		// Builds the visible list so the screen opens grouped even before any filter is set.
		groupApps(allApps);
	} 
	
	public void release() {
		iconLoader.shutdown();
	}
	
	@Override
	public int getCount() {
		return visibleApps.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Position 0 is the list header, so item positions are shifted by one into visibleApps.
		return position >= 1 ? visibleApps.get(position - 1) : null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.intl_activity_layout_applock_recommeded_app_item, parent, false);
		}
		
		AppInfoItem appItem = visibleApps.get(position);
		
		TextView nameText = (TextView)convertView.findViewById(R.id.applock_recommended_item_name);
		String appName = appItem.getLabel();
		if (filter != null && filter.length() > 0) {
			try {
				SpannableString ss = new SpannableString(appName);
				// Highlights the first case-insensitive match, spanning the filter's length from
				// the offset where it starts.
				int offset = appName.toLowerCase().indexOf(filter.toLowerCase());
				if (offset >= 0) {
					ss.setSpan(new ForegroundColorSpan(0xfff6921d),	offset, offset+filter.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					nameText.setText(ss);
				} else {
					DebugLog.log("AppLockRecommendedAppActivity", "Failed to setSpan for app:" + appName + ", filter:" + filter);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			nameText.setText(appName);
		}
		
		ImageView imageView = (ImageView)convertView.findViewById(R.id.applock_recommended_item_icon);
		// Tagging with the app key lets IconLoadListener tell whether this recycled view still
		// belongs to the same app when the icon arrives.
		imageView.setTag(appItem.getKey());
		Drawable cachedIcon = iconLoader.getCachedDrawable(appItem.getKey());
		if (cachedIcon != null) {
			imageView.setImageDrawable(cachedIcon);
		} else {
			// A placeholder shows until the async load finishes, so a recycled row never shows the
			// previous app's icon.
			imageView.setImageResource(R.drawable.icon_default);
			iconLoader.loadIconAsync(appItem, appItem.getKey(), new IconLoadListener(this, imageView));
		}
		
		ImageView switchView = (ImageView)convertView.findViewById(R.id.applock_recommended_item_switch);
		switchView.setSelected(appItem.isLocked());
		
		return convertView;
	}

	/**
	 * Holds activity.lock while clearing and refilling the lists, since loadApps calls this from a
	 * background thread.
	 */
	private void groupApps(ArrayList<AppInfoItem> appItems) {
		synchronized (activity.lock) {
			visibleApps.clear();
			selectedApps.clear();
			suggestedApps.clear();
			popularApps.clear();
			remainingApps.clear();
			
			// Each app lands in the first matching tier only, so a selected sensitive app is shown
			// only among the selected apps.
			for (AppInfoItem item : appItems) {
				if (activity.selectedPackages.contains(item.getPackageName())) {
					selectedApps.add(item);
				} else if (AppLockUtil.isSensitiveApp(item.getPackageName())) {
					suggestedApps.add(item);
				} else if (AppLockUtil.isRecommendedApp(item.getPackageName())) {
					popularApps.add(item);
				} else {
					remainingApps.add(item);
				}
			}
			
			// NOTICE: sort suggested list
			if (!AppLockUtil.isRecommendedReady()) {
				AppLockUtil.loadSensitiveApps();
			}
			Collections.sort(suggestedApps, new AppOrderComparator(this));
			// Selected and popular apps keep their listing order; only suggested (by
			// sensitive-list order) and remaining (by name) are sorted.
			Collections.sort(remainingApps, new AppNameComparator(this));
			
			// NOTICE: display group by group
			visibleApps.addAll(selectedApps);
			visibleApps.addAll(suggestedApps);
			visibleApps.addAll(popularApps);
			visibleApps.addAll(remainingApps);
		}
	}
}
