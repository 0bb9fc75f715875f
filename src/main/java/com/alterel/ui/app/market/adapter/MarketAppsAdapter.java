/*
 * Backs a flat list of market apps. addItem appends apps, and a package-name set rejects
 * duplicates. getView binds each row to a recycled holder, or uses a view from the optional item
 * listener. remove and refreshStatus edit an entry or recompute its status by package name. The
 * imageLoadEnabled flag follows the scroll state and decides both whether rows load icons and
 * whether they are registered with the base class for shown-reporting. apps and packageNames must
 * stay in step, so addItem and remove always update both.
 */
package com.alterel.ui.app.market.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resources.ResourceHelper;
import com.alterel.net.NetManager;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;
import com.alterel.ui.app.market.widget.MarketButton;
import com.alterel.ui.app.market.widget.MarketStarView;
import com.alterel.util.DimenUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 列表适配器
 * 
 */
public class MarketAppsAdapter extends MarketBaseAdapterImp{

	private LayoutInflater	inflater;
	private Context			context;
	/**
	 * Passed unchanged as the last argument of every icon load in getView.
	 */
	private int 			imageId;
	/** 是否加载图片 */
	private boolean			imageLoadEnabled		= true;
	/** 列表数据 */
	private ArrayList 		apps					= new ArrayList();
	/**
	 * Optional hook asked first for each row; a non-null view it returns replaces the default
	 * layout entirely.
	 */
	private MarketGetViewListener itemListener;
	
	// 查重
	private HashSet packageNames = new HashSet();
	
	AdActionListener adActionListener;

	public MarketAppsAdapter(Context context, int imageId, String source) {
		super(source);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.imageId = imageId;
	}

	/**
	 * 设置监听器
	 */
	public void setItemListener(MarketGetViewListener listener) {
		itemListener = listener;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	public MarketApp getApp(int position) {
		// The list is raw, so this cast relies on every stored element being a MarketApp; addItem
		// is the only path in this class that adds elements.
		return (MarketApp)apps.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getApp(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final MarketApp item = getApp(position);
		// A null entry yields an empty View so the list never receives null.
		if (item==null) {
			return new View(context);
		}
		// Apps bound during a fling are not registered, so they are neither recorded for
		// shown-reporting nor sent to the click reporter until they are bound again with loading
		// enabled.
		if (imageLoadEnabled) {
			registerApp(item);
		}
		
		if (itemListener!=null) {
			View itemView = itemListener.onGetView(position, convertView, parent, item, imageLoadEnabled);
			if (itemView!=null) {
				convertView = itemView;
				return convertView;
			}
		}

		AppViewHolder holder;
		// A recycled view without a holder tag is not reused; a fresh layout is inflated and its
		// holder is stored in the tag for later binds.
		if (convertView != null && convertView.getTag() != null) {
			holder = (AppViewHolder) convertView.getTag();
		} else {
			holder = new AppViewHolder();
			convertView = inflater.inflate(ResourceHelper.getLayoutId(context, "market_adapter_listadapter"), null);
			holder.icon = (AppIconImageView) convertView.findViewById(ResourceHelper.getViewId(context, "imageview_icon"));
			holder.name = (TextView) convertView.findViewById(ResourceHelper.getViewId(context, "app_name"));
			holder.star = (MarketStarView) convertView.findViewById(ResourceHelper.getViewId(context, "app_star"));
			holder.tagView = (ImageView) convertView.findViewById(ResourceHelper.getViewId(context, "app_tag"));
			holder.useNum = (TextView) convertView.findViewById(ResourceHelper.getViewId(context, "app_use_num"));
			holder.button = (MarketButton)convertView.findViewById(ResourceHelper.getViewId(context, "btn_download"));
			holder.layout = (RelativeLayout) convertView.findViewById(ResourceHelper.getViewId(context, "listitem_layout"));
			convertView.setTag(holder);
		}
		String name = item.getName();
		if (!TextUtils.isEmpty(name)) {
			holder.name.setText(name);
		} else {
			holder.name.setText("");
		}
		// The star view takes a doubled value, so a rating of 3.5 gives level 7.0.
		holder.star.setLevel(item.getRating() * 2.0);
		String times = item.getUseCount();
		if (!TextUtils.isEmpty(times)) {
			holder.useNum.setText(times);
			MarketViewUtils.setVisibility(holder.useNum, View.VISIBLE);
		} else {
			holder.useNum.setText("");
			MarketViewUtils.setVisibility(holder.useNum, View.GONE);
		}
		
		holder.icon.load(item.getIconUrl(), 0, imageLoadEnabled, imageId);
		
		// Label type 1 shows the new badge and 2 the hot badge; 0 and any other value hide it,
		// which also clears a badge left on a recycled row.
		switch (item.getLabelType()) {
			case 1:
				MarketViewUtils.setVisibility(holder.tagView, View.VISIBLE);
				holder.tagView.setImageResource(ResourceHelper.getDrawableId(context, "market_app_new"));
				break;
			case 2:
				MarketViewUtils.setVisibility(holder.tagView, View.VISIBLE);
				holder.tagView.setImageResource(ResourceHelper.getDrawableId(context, "market_app_hot"));
				break;
			case 0:
				MarketViewUtils.setVisibility(holder.tagView, View.GONE);
				break;
			default:
				MarketViewUtils.setVisibility(holder.tagView, View.GONE);
				break;
		}

		// Listeners are rebuilt on every bind so a recycled row acts on the app it now shows, not
		// the one it showed before.
		holder.layout.setOnClickListener(new RowClickListener(this, item));
		MarketViewUtils.bindButton(holder.button, item);
		holder.button.setOnClickListener(new DownloadClickListener(this, item));
		return convertView;
	}

	@Override
	public boolean refreshStatus(String packageName) {
		// Status becomes 0 when no package info is found, 2 when the listed version code is higher
		// than the installed one (listed 12, installed 10 gives 2), and 1 otherwise; the list
		// redraws and true is returned only when the status changed.
		MarketApp item = findApp(packageName);
		if (item != null) {
		    final int oldStatus = item.status;
		    item.status = 0;
			PackageInfo info = DimenUtils.getPackageInfo(context, packageName);
			if (info != null) {
				if (item.getVersionCode() > info.versionCode ) {
				    item.status = 2;
				} else {
				    item.status = 1;
				}
			}
			if (oldStatus != item.status) {
				notifyDataSetChanged();
				return true;
			}
		}
		return false;
	}

	public MarketApp findApp(String packageName) {
		// Exact, case-sensitive match that returns the first hit or null; packageName must be
		// non-null because equals is called on it.
		for (Iterator it=apps.iterator(); it.hasNext();) {
			MarketApp item = (MarketApp)it.next();
			if (packageName.equals(item.getPackageName())) {
				return item;
			}
		}
		return null;
	}
	
	
	/**
	 * 删除列表数据
	 */
	@Override
	public boolean remove(String packageName) {
		// Matching here ignores case, unlike findApp; returning right after apps.remove means the
		// iterator is never advanced over the modified list.
		for (Iterator it=apps.iterator(); it.hasNext();) {
			MarketApp item = (MarketApp)it.next();
			if ( item == null || !item.getPackageName().equalsIgnoreCase(packageName)) {
				continue;
			}
			apps.remove(item);
			packageNames.remove(item.getPackageName());
			this.notifyDataSetChanged();
			return true;
		}
		return false;
	}

	@Override
	public boolean addItem(MarketApp app) {
		if (app == null || packageNames.contains(app.getPackageName()))
			return false;
		packageNames.add(app.getPackageName());
		apps.add(app);
		// Positions are 1-based: the first app added gets 1 and the third gets 3.
		app.setPosition(apps.size());
		
		notifyDataSetChanged();
		return true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (OnScrollListener.SCROLL_STATE_FLING == scrollState) {
			imageLoadEnabled = false;
		} else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Only an idle state that follows a fling redraws the list and resumes NetManager, so
			// rows bound during the fling get their icons loaded.
			if (!imageLoadEnabled) {
				imageLoadEnabled = true;
				notifyDataSetChanged();
				NetManager.getInstance().resume();
			}
		} else {
			imageLoadEnabled = true;
		}
		
		// 重置不可见项的状态
		if (imageLoadEnabled && view instanceof ListView) {
			ListView lv = (ListView) view;
			int firstVisibleIndex = lv.getFirstVisiblePosition();
			int lastVisibleIndex = lv.getLastVisiblePosition();
			int headerSize = lv.getHeaderViewsCount();
			for (int postion = 0; postion < apps.size(); postion++) {
				if (postion < (firstVisibleIndex - headerSize)
						|| postion > (lastVisibleIndex - headerSize)) {
					MarketApp scrollApp = (MarketApp) apps.get(postion);
					scrollApp.setVisible(false);
				}
			}
		}
	}
	
	@Override
	public void setAdActionListener(AdActionListener listener) {
		adActionListener = listener;
	}

	@Override
	public int getAppCount() {
        return getCount();
    }
}
