/*
 * Grid adapter for recommended apps on the search screen, sorted by RecomScoreComparator whenever
 * items are added. Each cell shows a square icon sized from the screen width, a title, a category
 * line and a download label. Its exposure tracking matches the search list: cells bound while idle
 * are recorded in pendingApps by package name. reportExposure sends unsent entries once, under
 * code "16014" or "16003" depending on isRecommend. A fling pauses recording, and the next scroll
 * state rebinds the grid and refreshes NetManager.
 */
package com.alterel.ui.app.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.util.DimenUtils;
import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.common.ReportRequest;
import com.alterel.common.ReportItem;
import com.alterel.common.ReportTask;
import com.alterel.resources.ResourceHelper;
import com.alterel.net.NetManager;
import com.alterel.search.RecomAppItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 搜索界面相关联的推荐应用
 *
 */
public class AppSearchRecomGridAdapter extends BaseAdapter {

	private List items = new ArrayList();
	
	private LayoutInflater inflater = null;
	
	private Context context = null;
	
	/**
	 * Package name to the item awaiting report, or to null once it has been reported.
	 */
	private Map pendingApps = new HashMap();
	
	private boolean isIdle = true;
	
	RecomActionListener listener = null;
	
	private boolean isRecommend = false;
	
	private int iconSize;
	
	/**
	 * Side length of each square icon: screen width minus three 8dp gaps and four 10dp margins,
	 * halved for two columns.
	 */
	private int itemWidth = 0;
	
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
	
	AppSearchRecomGridAdapter(Context context, int iconSize) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.iconSize = iconSize;
		// At 1080 px and density 3: (1080 - 72 - 120) / 2 = 444 px.
		itemWidth = (
				DimenUtils.getScreenWidth(context) - DimenUtils.dpToPx(context, 8) * 3
						- DimenUtils.dpToPx(context, 10) * 2 * 2) / 2;
	}
	
	public void setListener(RecomActionListener listener) {
		this.listener = listener;
	}
	
	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}

	public void addItems(List items) {
		if (null == items || items.isEmpty())
			return;

		this.items.addAll(items);
		// The whole list is re-sorted after each append, so items added earlier can move to new
		// positions.
		Collections.sort(this.items, new RecomScoreComparator(this));
		notifyDataSetChanged();
	}

	public void clearAll() {
		if(null != items){
			items.clear();
			notifyDataSetChanged();
		}
		reportExposure();
		pendingApps.clear();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RecomGridViewHolder holder = null;
		// A new cell's holder is stored as its tag only when an item is bound below.
		if (convertView == null || convertView.getTag() == null) {
			holder = new RecomGridViewHolder(this);
			convertView = inflater.inflate(ResourceHelper.getLayoutId(context, "market_app_subject_grid_item"),
					parent, false);
			holder.appIcon = (AppIconImageView) convertView.findViewById(ResourceHelper.getViewId(context, "iv_icon"));
			holder.titleView = (TextView) convertView.findViewById(ResourceHelper.getViewId(context, "tv_name"));
			holder.subtitleView = (TextView) convertView.findViewById(ResourceHelper.getViewId(context, "tv_des"));
			holder.statusView = (TextView) convertView.findViewById(ResourceHelper.getViewId(context, "download"));		
		} else {
			holder = (RecomGridViewHolder) convertView.getTag();
		}
		
		final RecomAppItem item = this.getItemAt(position);
		
		if(null != item){
			if(isIdle){
				cacheItem(item);
			}
			
			// The position is stored on the status view's tag so a click handler can read it.
			holder.statusView.setTag(position);
			holder.statusView.setOnClickListener(new RecomGridPrimaryClickListener(this, position, item));
			convertView.setOnClickListener(new RecomGridSecondaryClickListener(this, position, item));
			Drawable drawable = context.getResources().getDrawable(ResourceHelper.getDrawableId(context, "market_btn_download"));
			// The int overload of setText resolves the string resource id.
			holder.statusView.setText(ResourceHelper.getStringId("market_download"));
			// setCompoundDrawables draws a drawable at its current bounds, so the bounds must be
			// set first.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			holder.statusView.setCompoundDrawables(drawable, null, null, null);
			holder.appIcon.setDefaultImageType(5);
			// The icon loads in every scroll state; only exposure recording waits for idle.
			holder.appIcon.load(item.iconUrl, 0, true, iconSize);
			
			holder.titleView.setText(item.title);
			
		    holder.subtitleView.setText(buildSubtitle(item));
		    convertView.setTag(holder);
		    applyLayoutParams(holder.appIcon);
		}
		
		return convertView;
	}
	
	private CharSequence buildSubtitle(RecomAppItem item) {
		final StringBuilder text = new StringBuilder();
		final String category = item.category;
		if (!TextUtils.isEmpty(category)) {
			text.append(category);
			text.append("  ");
		}
		final String subtitle = item.subtitle;
		if (!TextUtils.isEmpty(subtitle)) {
			text.append(subtitle);
		}
		return text;
	}
	
	/**
	 * 应用layout属性
	 * @param icon - view
	 */
	private void applyLayoutParams(AppIconImageView icon) {
		// Replaces the icon's params with LinearLayout params, so the icon's parent in the cell
		// layout must be a LinearLayout.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemWidth);
		lp.setMargins(DimenUtils.dpToPx(context, 10), DimenUtils.dpToPx(context, 10), DimenUtils.dpToPx(context, 10), DimenUtils.dpToPx(context, 10));
		icon.setLayoutParams(lp);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public RecomAppItem getItemAt(int position) {
		// ArrayList.get throws for a position outside 0 to getCount() - 1; there is no null
		// fallback here.
		return (RecomAppItem)items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private void cacheItem(RecomAppItem item) {
		// Skips empty package names and keeps only the first item per package.
		if (item != null 
				&& !TextUtils.isEmpty(item.packageName)
				&& !pendingApps.containsKey(item.packageName)) {
			pendingApps.put(item.packageName, item);
		}
	}
	
	public void reportExposure() {
		ArrayList appList = new ArrayList();
		
		// Nulling values while iterating is not a structural change, so the entry set iteration
		// stays valid.
		Set<Map.Entry> entries = pendingApps.entrySet();
		
		// keys stay in the map so an item is reported only once
		for (Map.Entry entry : entries) {
			if (entry.getValue() instanceof RecomAppItem) {
				appList.add(entry.getValue());
				entry.setValue(null);
			}
		}
		
		if (!appList.isEmpty()){
			// The keyword comes from the first item in HashMap order, not from the grid order.
			ReportRequest request = ReportRequest.create(isRecommend ? "16014" : "16003")
											.withKeyword(((RecomAppItem)appList.get(0)).keyword)
											.withFlag(isRecommend ? "g" : null);
			List reports = new ArrayList();
			RecomAppItem item = null;
			ReportItem repotItem = null;
			for(int i = 0; i < appList.size(); i++){
				item = (RecomAppItem) appList.get(i);
				repotItem = item.toReportItem();
				if(null != repotItem){
					reports.add(repotItem);
				}			
			}
			ReportTask task = new ReportTask();
			task.init(reports, request);
			task.execute();
		}
	}
	
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a fling stops recording; any other state after a fling rebinds cells once and
		// refreshes NetManager.
		if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
			isIdle = false;
		} else {
			// After a fling, idle or a touch scroll rebinds visible cells so they get cached, then
			// refreshes the net manager.
			if (isIdle == false) {
				isIdle = true;
				notifyDataSetChanged();
				NetManager.getInstance().refresh();
			}
		}
		
	}
}
