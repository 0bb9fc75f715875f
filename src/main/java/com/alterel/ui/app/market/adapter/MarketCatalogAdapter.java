/*
 * Shows a caller-supplied list of catalog entries as icon-and-name rows, registering each bound
 * app for shown-reporting while image loading is enabled. The list is held by reference, so
 * changes the caller makes appear after notifyDataSetChanged. The status, remove and add
 * operations do nothing and return false or 0.
 */
package com.alterel.ui.app.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;

import java.util.List;

/**
 * 分类列表適配器
 * 
 * 
 */
public class MarketCatalogAdapter extends MarketBaseAdapterImp{
	/** 数据源 */
	private List				apps					= null;
	private LayoutInflater		inflater				= null;
	private int 				imageId;
	/** 是否加载图片 */
	private boolean			    imageLoadEnabled		= true;
	/** Context */
	private Context context;

	/**
	 * 构造函数
	 * @param apps 数据源
	 */
	public MarketCatalogAdapter(Context context, List apps, int imageId, String source) {
		super(source);
		this.inflater = LayoutInflater.from(context);
		this.apps = apps;
		this.imageId = imageId;
		this.context = context;
	}

	@Override
	public int getCount() {
		return apps.size();
	}
	
	public MarketApp getApp(int position) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		CatalogViewHolder holder;
		// The holder is reused only when the recycled view carries one; the tag is set below only
		// for a non-null item, so a row bound to a null item is inflated again on its next use.
		if (convertView != null && convertView.getTag() != null) {
			holder = (CatalogViewHolder) convertView.getTag();
		} else {
			holder = new CatalogViewHolder(this);
			convertView = inflater.inflate(ResourceHelper.getLayoutId(context, "market_app_catalog_item"), null);
			holder.icon = (AppIconImageView) convertView.findViewById(ResourceHelper.getViewId(context, "iv_icon"));
			holder.name = (TextView) convertView.findViewById(ResourceHelper.getViewId(context, "tv_name"));
		}

		final MarketApp item = getApp(position);
		if (item != null) {
			if (imageLoadEnabled) {
				registerApp(item);
			}
			// Icons here always request loading with true, whatever imageLoadEnabled holds; the
			// flag only gates registerApp.
			holder.icon.setDefaultImageType(8);
			holder.icon.load(item.getImageUrl(), 0, true, imageId);
			holder.name.setText(item.getName());
			convertView.setTag(holder);
		}

		return convertView;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Unlike the other market adapters, returning to idle does not redraw the list or resume
		// NetManager; it only re-enables registration for later binds.
		if (OnScrollListener.SCROLL_STATE_FLING == scrollState) {
			imageLoadEnabled = false;
		} else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (!imageLoadEnabled) {
				imageLoadEnabled = true;
			}
		} else {
			imageLoadEnabled = true;
		}
	}

	@Override
	public boolean refreshStatus(String packageName) {
		return false;
	}

	@Override
	public boolean remove(String packageName) {
		return false;
	}

	@Override
	public boolean addItem(MarketApp app) {
		return false;
	}

    @Override
    public int getAppCount() {
        // Returns 0 whatever the list holds; getCount gives the real size.
        return 0;
    }
    
    @Override
    public void setAdActionListener(AdActionListener listener) {
    }
}
