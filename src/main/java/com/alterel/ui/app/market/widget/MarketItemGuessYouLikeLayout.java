/*
 * Shows three fixed app slots above a heart view; each slot is an icon and a title inside a layout
 * with its own click listener class, and the root layout takes a NoOpClickListener. loadItems
 * drops the current list, hides the row and starts a GuessYouLikeLoader for a non-empty keyword.
 * bindItems fills the slots from the first three apps, caches all of them by package name and
 * reports the cache. refresh shows and rebinds only when the row is hidden and holds at least
 * three apps, then plays or hides the heart.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.bitmapcache.ViewIdGenerator;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketItemGuessYouLikeLayout extends LinearLayout {

	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;

	private MarketAnimHeart heartView;
	private AppIconImageView icon1;
	private AppIconImageView icon2;
	private AppIconImageView icon3;

	private TextView title1;
	private TextView title2;
	private TextView title3;
	private Map adCache = new HashMap();
	/**
	 * A fresh id from ViewIdGenerator, shared as the last argument of all three icon loads.
	 */
	private int imageSize = ViewIdGenerator.nextId();
	/**
	 * The list last accepted by bindItems; it is null after loadItems until a new list is bound.
	 */
	List items;
	private Context context;

	public MarketItemGuessYouLikeLayout(Context context) {
		super(context);
		initView(context);
	}

	public MarketItemGuessYouLikeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater
				.from(this.context)
				.inflate(
						ResourceHelper.getLayoutId(this.context,
								"market_item_guess_you_like_layout"), this);
		this.heartView = ((MarketAnimHeart) this.findViewById(ResourceHelper
				.getId(context, "heart")));
		this.findViewById(ResourceHelper.getId(context, "root_layout"))
				.setOnClickListener(new NoOpClickListener(this));
		icon1 = (AppIconImageView) findViewById(ResourceHelper.getId(context,
				"app_1"));
		icon2 = (AppIconImageView) findViewById(ResourceHelper.getId(context,
				"app_2"));
		icon3 = (AppIconImageView) findViewById(ResourceHelper.getId(context,
				"app_3"));
		title1 = (TextView) findViewById(ResourceHelper.getId(context, "app_tv_1"));
		title2 = (TextView) findViewById(ResourceHelper.getId(context, "app_tv_2"));
		title3 = (TextView) findViewById(ResourceHelper.getId(context, "app_tv_3"));
		layout1 = (LinearLayout) findViewById(ResourceHelper.getId(context,
				"app_layout_1"));
		layout2 = (LinearLayout) findViewById(ResourceHelper.getId(context,
				"app_layout_2"));
		layout3 = (LinearLayout) findViewById(ResourceHelper.getId(context,
				"app_layout_3"));
		layout1.setOnClickListener(new GuessYouLikeFirstClickListener(this));
		layout2.setOnClickListener(new GuessYouLikeClickListener(this));
		layout3.setOnClickListener(new GuessYouLikeCardClickListener(this));
	}

	public boolean shouldShow() {
		return getVisibility() == View.GONE && countItems() >= 3;
	}

	private int countItems() {
		return items == null ? 0 : items.size();
	}

	/**
	 * 加载猜你喜欢数据
	 * 
	 */
	public void bindItems(List appList) {
		// Lists of fewer than three apps are ignored, and items keeps its old value.
		if ((appList == null) || (appList.isEmpty()) || appList.size() < 3)
			return;
		items = appList;

		MarketApp info1 = (MarketApp) items.get(0);
		// Only the first icon gets this default image type.
		icon1.setDefaultImageType(1);
		icon1.load(info1.getIconUrl(), 0, true, imageSize);
		String title = info1.getTitle();
		if (!TextUtils.isEmpty(title)) {
			title1.setText(title);
		} else {
			title1.setText("");
		}

		MarketApp info2 = (MarketApp) items.get(1);
		icon2.load(info2.getIconUrl(), 0, true, imageSize);
		String title2Str = info2.getTitle();
		if (!TextUtils.isEmpty(title2Str)) {
			title2.setText(title2Str);
		} else {
			title2.setText("");
		}

		MarketApp info3 = (MarketApp) items.get(2);
		icon3.load(info3.getIconUrl(), 0, true, imageSize);
		String title3Str = info3.getTitle();
		if (!TextUtils.isEmpty(title3Str)) {
			title3.setText(title3Str);
		} else {
			title3.setText("");
		}

		// The size is already at least three here, so this equals the list size and every app is
		// cached, e.g. 5 apps cache indices 0 to 4.
		int limit = Math.max(appList.size(), 3);
		for (int i = 0; i < limit; i++) {
			cacheItem((MarketApp) appList.get(i));
		}
		// The whole cache is reported on each bind, including apps from earlier lists.
		reportShown();
	}

	protected void onItemClick(MarketApp info) {
		MarketViewUtils.handleAppClick(this.getContext(),
				"32", info, null, false);
	}

	public void refresh() {
		// shouldShow requires the row to be hidden, so refresh on a visible row does nothing.
		// Otherwise the row is shown and rebound, which caches and reports again.
		if (shouldShow()) {
			show();
			bindItems(items);
			if (MarketViewUtils.shouldHideHeart()){
				heartView.setVisibility(View.GONE);
			}else{
				heartView.playAnimation();
			}
			
		}
	}

	/**
	 * @param keyword
	 */
	public void loadItems(String keyword) {
		// Clearing items first keeps shouldShow false until new apps are bound.
		items = null;
		this.hide();
		if (!TextUtils.isEmpty(keyword)) {
			new GuessYouLikeLoader(this, keyword).execute(new Void[0]);
		}
	}

	private void cacheItem(MarketApp itemList) {
		if ((itemList != null) && (!TextUtils.isEmpty(itemList.getPkgName()))
				&& (!this.adCache.containsKey(itemList.getPkgName())))
			this.adCache.put(itemList.getPkgName(), itemList);
	}

	public void hide() {
		// Only visibility changes here; unlike MarketGuessYouWantLayout.hide, the layout params
		// stay as they are.
		if (getVisibility() != View.GONE) {
			setVisibility(View.GONE);
		}
	}

	public void show() {
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}
	}

	public void reportShown() {
		MarketViewUtils.reportShow(adCache,
				"32", null);
	}
}
