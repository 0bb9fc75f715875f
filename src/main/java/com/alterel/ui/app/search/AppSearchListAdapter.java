/*
 * Adapter for app search results shown as list rows with icon, title, category line, rating, tag
 * badge and an open, update or download button. Exposure tracking works through pendingApps: each
 * row bound while the list is idle records its item by package name. reportExposure sends
 * everything recorded but not yet sent as one report task and marks those entries as sent. Scroll
 * state drives this: during a fling, rows skip recording and pass false to the icon loader. When
 * the fling ends, the adapter rebinds visible rows so they get recorded and loaded, and asks
 * NetManager to refresh. clearAll sends pending exposures before dropping the data.
 */
package com.alterel.ui.app.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.common.ReportRequest;
import com.alterel.common.ReportItem;
import com.alterel.common.ReportTask;
import com.alterel.resources.ResourceHelper;
import com.alterel.net.NetManager;
import com.alterel.search.AppSearchItem;
import com.alterel.ui.app.market.MarketViewUtils;
import com.alterel.ui.app.market.widget.MarketButton;
import com.alterel.ui.app.market.widget.MarketStarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppSearchListAdapter extends BaseAdapter {

	List results = null;
	
	Context context = null;
	
	LayoutInflater inflater = null;

	ItemActionListener listener = null;
	
	/**
	 * False only between a fling and the next scroll state change; it gates exposure recording and
	 * icon loading.
	 */
	private boolean isIdle = true;
	
	int iconSize;
	
	/**
	 * Maps package name to the item awaiting report, or to null once reported; the key stays so
	 * the package is not recorded again.
	 */
	private Map pendingApps = new HashMap();
	
	/**
	 * Selects the report code "16013" with flag "g" when true, otherwise code "16" with no flag.
	 */
	private boolean isRecommend = false;
	
	public AppSearchListAdapter(Context c, int iconSize){
		super();
		context = c;
		results = new ArrayList();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.iconSize = iconSize;
	}
	
	public void setListener(ItemActionListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= results.size() ? null : results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		final AppSearchItem item = (AppSearchItem)this.getItem(position);
	    if (item == null) {
	    	view = null;
	    } else {
	    	if(isIdle){
	    		// Rows bound during a fling are not recorded here; the rebind after the fling
	    		// records whatever is then visible.
	    		cacheItem(item);
	    	}
	    	
		    AppViewHolder holder = null;  
		    // A convertView without a holder tag is not reused; a new row is inflated instead.
		    if(null == convertView || null == convertView.getTag()){
		    	holder = new AppViewHolder();
		    	view = inflater.inflate(ResourceHelper.getLayoutId(context, "market_adapter_listadapter"), null);
			    holder.appIcon = (AppIconImageView) view.findViewById(ResourceHelper.getViewId(context, "imageview_icon"));
			    holder.titleView = (TextView) view.findViewById(ResourceHelper.getViewId(context, "app_name"));
			    holder.subtitleView = (TextView) view.findViewById(ResourceHelper.getViewId(context, "app_use_num"));
			    holder.actionButton = (MarketButton) view.findViewById(ResourceHelper.getViewId(context, "btn_download"));
			    holder.iconView =(ImageView) view.findViewById(ResourceHelper.getViewId(context, "app_tag"));
			    holder.rootLayout = (RelativeLayout) view.findViewById(ResourceHelper.getViewId(context, "listitem_layout"));
			    holder.ratingView = (MarketStarView) view.findViewById(ResourceHelper.getViewId(context, "app_star"));			    
			    
				view.setTag(holder);
		    }else{
		    	view = convertView;
		    	holder = (AppViewHolder)view.getTag();
		    }

		    holder.titleView.setText(item.title);
		    
		    holder.subtitleView.setText(buildSubtitle(item));
		    
		    // The star view takes twice the rating, e.g. a rating of 3.5 gives level 7.
		    holder.ratingView.setLevel(item.rating * 2.0f);
		    
		    // Status 1 shows open and 2 shows update; any other value shows download.
		    if (item.status == 1) {
		    	holder.actionButton.setCurrent(ResourceHelper.getDrawableId(context, "market_btn_open"), 
		    			context.getString(ResourceHelper.getStringId("market_open_text")));
		    } else if (item.status == 2) {
		    	holder.actionButton.setCurrent(ResourceHelper.getDrawableId(context, "market_btn_update"),
		    			context.getString(ResourceHelper.getStringId("market_updat_text")));
		    } else {
		    	holder.actionButton.setCurrent(ResourceHelper.getDrawableId(context, "market_btn_download"),
		    			context.getString(ResourceHelper.getStringId("market_update_btn_download")));
		    }
		    
		    // isIdle is passed as the icon load flag, so it is false for rows bound during a fling
		    // and true after the idle rebind.
		    holder.appIcon.load(item.iconUrl, 0, isIdle, iconSize);
		    
		    
		    // Tag 1 shows the new badge and 2 the hot badge; other values hide the badge view.
		    switch (item.tag) {
				case 1:
					MarketViewUtils.setVisibility(holder.iconView, View.VISIBLE);
					holder.iconView.setImageResource(ResourceHelper.getDrawableId(context, "market_app_new"));
					break;
				case 2:
					MarketViewUtils.setVisibility(holder.iconView, View.VISIBLE);
					holder.iconView.setImageResource(ResourceHelper.getDrawableId(context, "market_app_hot"));
					break;
	
				default:
					MarketViewUtils.setVisibility(holder.iconView, View.GONE);
					break;
			}
		    
		    // Listeners are recreated on every bind, so a recycled row always reports its current
		    // position and item.
		    holder.rootLayout.setOnClickListener(new AppItemPrimaryClickListener(this, position, item));
		    holder.actionButton.setOnClickListener(new AppItemSecondaryClickListener(this, position, item));		  
	    }
		return view;
	}

	/**
	 * Joins category and subtitle with two spaces, e.g. "Tools" and "5MB" give "Tools  5MB"; a
	 * category alone keeps the trailing spaces, and both empty give "".
	 */
	private CharSequence buildSubtitle(AppSearchItem item) {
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
	
	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}
	
	private void cacheItem(AppSearchItem item) {
		// Skips items with an empty package name, and keeps only the first item seen for each
		// package.
		if (item != null 
			&& !TextUtils.isEmpty(item.packageName)
			&& !pendingApps.containsKey(item.packageName)) {
			pendingApps.put(item.packageName, item);
		}
	}
	
	public void reportExposure() {
		ArrayList appList = new ArrayList();
		
		// Setting an entry's value is not a structural change, so nulling values while iterating
		// the entry set is allowed.
		Set<Map.Entry> entries = pendingApps.entrySet();
		
		// keys stay in the map so an item is reported only once
		for (Map.Entry entry : entries) {
			if (entry.getValue() instanceof AppSearchItem) {
				appList.add(entry.getValue());
				entry.setValue(null);
			}
		}
		
		if (!appList.isEmpty()){		
			// The keyword comes from whichever collected item comes first in HashMap order, which
			// is not the display order.
			ReportRequest requst = ReportRequest.create(isRecommend ? "16013" : "16")
											.withKeyword(((AppSearchItem)appList.get(0)).keyword)
											.withFlag(isRecommend ? "g" : null);
			List reports = new ArrayList();
			AppSearchItem item = null;
			ReportItem repotItem = null;
			for(int i = 0; i < appList.size(); i++){
				item = (AppSearchItem) appList.get(i);
				repotItem = item.toReportItem();
				// Items whose toReportItem returns null are left out of the report but are still
				// marked as reported above.
				if(null != repotItem){
					reports.add(repotItem);
				}			
			}
			ReportTask task = new ReportTask();
			task.init(reports, requst);
			task.execute();
		}
	}

	public void addItems(List items) {
		if (null == items || items.isEmpty())
			return;
		
		results.addAll(items);
		
		notifyDataSetChanged();
	}

	/**
	 * Exposures are reported before pendingApps is cleared, so they are not lost; after clearing,
	 * the same packages can be recorded again for new results.
	 */
	public void clearAll() {
		if(null != results){
			results.clear();
			notifyDataSetChanged();
		}
		reportExposure();
		pendingApps.clear();
	}

	/**
	 * Fling turns idle off. Any later state, idle or touch scroll, turns it back on once, rebinds
	 * the rows and refreshes NetManager.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
			isIdle = false;
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (isIdle == false) {
				isIdle = true;
				notifyDataSetChanged();
				NetManager.getInstance().refresh();
			}
		} else {
			// A touch scroll that interrupts a fling also rebinds the rows bound during the fling.
			if (isIdle == false) {
				isIdle = true;
				notifyDataSetChanged();
				NetManager.getInstance().refresh();
			}
		}
	}
}
