/*
 * Adapter for the ranked list of hot search keywords. On a large screen with more than three
 * keywords, row 0 becomes a horizontal strip of the first three as icon tiles, and the remaining
 * keywords follow as numbered rows starting at 4. Otherwise every keyword is a numbered row, and
 * ranks 1 to 3 get an icon and a yellow tag. getCount, getItem and the rank shown in getView all
 * shift together on isTopGridShown, so changing one mapping requires changing the others. Clicks
 * on rows and tiles hand the keyword item to the SearchResultCallback.
 */
package com.alterel.ui.app.search;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.util.DimenUtils;
import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resources.ResourceHelper;
import com.alterel.search.AdItem;

import java.util.ArrayList;
import java.util.List;

public class AppHotKeyListAdapter extends BaseAdapter{

	/**
	 * This constant is not read anywhere in this class.
	 */
	private final int columnCount = 7;

	private List items = null;

	private Context context = null;
	
	private LayoutInflater inflater = null;

	/**
	 * Read at click time by the click listeners, so it can be set after rows are bound.
	 */
	SearchResultCallback itemClickListener = null;
	
	private boolean showImages= true;	
	
	private boolean isWideScreen = false;
	private int gridItemWidth = 0;
	private int iconSize = 0;
	
	public AppHotKeyListAdapter(Context c, int iconSize){
		super();
		context = c;
		items = new ArrayList();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.iconSize = iconSize;
		setupGridSize();
	}

	public void setItemClickListener(SearchResultCallback itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	private void setupGridSize() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Wide means at least 700 px wide and 1200 px tall; only then is the tile width computed,
		// and it stays 0 otherwise.
		isWideScreen = metrics.widthPixels >= 700 && metrics.heightPixels >= 1200;
		if (isWideScreen) {
			// Leaves room for four 7dp gaps around three tiles; at 1080 px and density 3, (1080 -
			// 4*21) / 3 = 332 px per tile.
			gridItemWidth = (metrics.widthPixels - DimenUtils.dpToPx(context, 7) * 4) / 3;
		}
	}

	@Override
	public int getCount() {
		// In grid mode the first three items share row 0, so three items take one row: 10 items
		// give 8 rows.
		return isTopGridShown() ? items.size() - 2 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Row 0 maps to item 0, the grid row, and later rows skip items 1 and 2, so row 1 is item
		// 3; positions past the end return null.
		final int pos = isTopGridShown() && position > 0 ? position + 2 : position;
		return pos >= items.size() ? null : items.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		final AdItem item = (AdItem)this.getItem(position);
	    if (item == null) {
	    	view = null;
	    } else {   
	    	// The grid row is a fresh untagged LinearLayout, so the tag check below never reuses
	    	// it as a list row.
	    	if (isTopGridShown() && position == 0) {
	    		// the first row shows the top three keys side by side
	    		LinearLayout ll = new LinearLayout(context);
	    		ll.setOrientation(LinearLayout.HORIZONTAL);
	    		ll.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
	    		view = ll;
	    		
	    		addGridItems(ll);
	    	} else {
	    		HotKeyViewHolder holder = null;
			    if(null == convertView || null == convertView.getTag()){
			    	holder = new HotKeyViewHolder();
			    	view = inflater.inflate(ResourceHelper.getLayoutId(context, "market_adapter_hot_key_item"), null);
			    	holder.appIcon = (AppIconImageView) view.findViewById(ResourceHelper.getViewId(context, "imageview_icon"));
			    	holder.nameView = (TextView) view.findViewById(ResourceHelper.getViewId(context, "hot_key"));
			    	holder.descView = (TextView) view.findViewById(ResourceHelper.getViewId(context, "num"));			    	
			    	view.setTag(holder);
			    }else{
			    	view = convertView;
			    	holder = (HotKeyViewHolder)view.getTag();
			    }
			    // The rank shown is the item index plus one: in grid mode row 1 holds item 3, so
			    // it shows 4.
			    final int displayPos = isTopGridShown() ? position + 3 : position + 1;
			    holder.descView.setText("" + displayPos);
			    holder.nameView.setText(item.keyword);
			    // Type 1 keywords get a distinct text colour; every other type uses the normal tab
			    // text colour.
			    if(1 == item.type){
			    	holder.nameView.setTextColor(context.getResources().getColor(ResourceHelper.getColorId(context, "picksmob_yongchao_blue")));
			    }else{
			    	holder.nameView.setTextColor(context.getResources().getColor(ResourceHelper.getColorId(context, "picksmob_tab_button_text_color")));
			    }
			    
			    // Only ranks 1 to 3 show an icon and the yellow tag; in grid mode list rows start
			    // at 4, so all of them take the plain style.
			    if(displayPos <= 3){
			    	holder.appIcon.load(item.getIconUrl(), 0, showImages, iconSize);
			    	holder.appIcon.setVisibility(View.VISIBLE);
			    	holder.descView.setBackgroundResource(ResourceHelper.getDrawableId(context, "market_list_num_tag_yellow"));
			    	holder.descView.setTextColor(context.getResources().getColor(ResourceHelper.getColorId(context, "picksmob_white")));
			    }else{
			    	holder.appIcon.setVisibility(View.GONE);
			    	holder.descView.setBackgroundResource(ResourceHelper.getDrawableId(context, "market_list_num_tag_white"));
			    	holder.descView.setTextColor(context.getResources().getColor(ResourceHelper.getColorId(context, "picksmob_text_gray4")));
			    }
			    view.setOnClickListener(new HotKeyClickListener(this, item));
	    	}
		}
		return view;
	}
	
	
	private void addGridItems(LinearLayout ll) {
		// Needs at least three items; a null item among the first three leaves its tile out, so
		// the strip then has fewer tiles.
		if (ll == null || items.size() < 3) {
			return;
		}
		
		for (int i = 0; i < 3; i++) {
			final AdItem item = (AdItem)items.get(i);
			if (item == null) {
				continue;
			}
			
			final View view = inflater.inflate(ResourceHelper.getLayoutId(context, "market_adapter_hot_key_grid_item"), null);
			final AppIconImageView icon = (AppIconImageView)view.findViewById(ResourceHelper.getViewId(context, "imageview_icon"));
			final TextView desc = (TextView)view.findViewById(ResourceHelper.getViewId(context, "hot_key"));
			final TextView digit = (TextView)view.findViewById(ResourceHelper.getViewId(context, "num"));
			
			digit.setText("" + (i + 1));
			desc.setText(item.keyword);
			icon.load(item.getIconUrl(), 0, showImages, iconSize);
			
			// Each tile is gridItemWidth wide and 30dp taller than wide, leaving space for the
			// text under the icon.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(gridItemWidth, gridItemWidth + DimenUtils.dpToPx(context, 30));
			lp.setMargins(DimenUtils.dpToPx(context, 7), DimenUtils.dpToPx(context, 7), 0, 0);
			view.setOnClickListener(new HotKeyGridClickListener(this, item));
			
			ll.addView(view, lp);
		}
	}
	
	private boolean isTopGridShown() {
		// Depends on the item count, so addItems can switch the layout into grid mode and change
		// every row's mapping.
		return isWideScreen && items.size() > 3;
	}

	public void addItems(List items) {
		// Null or empty lists are ignored; other items are appended after existing ones, never
		// replacing them.
		if (null == items || items.isEmpty())
			return;
		
		this.items.addAll(items);
		notifyDataSetChanged();
	}
}
