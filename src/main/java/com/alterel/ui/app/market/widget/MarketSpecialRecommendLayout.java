/*
 * Shows a recommendation card with a title and four sub-apps, each with an icon, a name and its
 * own click target. initView inflates the layout named by getLayoutId and caches its views in an
 * AppListViewHolder. load fills those views from a MarketApp, reports each sub-app once and sizes
 * the icons from the screen width. Package names already reported stay in reportedItems for the
 * life of this view, so reloading the same apps does not report them again.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.util.DimenUtils;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;
import com.alterel.common.ClickReporter;
import com.alterel.resources.ResourceHelper;
import com.fenlatra.PicksMob;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketSpecialRecommendLayout extends MarketBaseCardLayout {

	protected AppListViewHolder holder;
	private boolean listenItemClick = true;
	/**
	 * Keyed by package name. It holds every sub-app accepted by reportAppItem and is passed whole
	 * to reportShow.
	 */
	private Map reportedItems = new HashMap();

	public MarketSpecialRecommendLayout(Context context) {
		this(context, (AttributeSet) null);
	}

	public MarketSpecialRecommendLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Subclasses can override this to inflate a different layout. initView uses it, so any
	 * replacement layout must still hold the ids looked up there.
	 */
	protected int getLayoutId() {
		return ResourceHelper
				.getLayoutId(mContext, "market_adapter_special_recommend_listadapter");
	}

	@Override
	protected void initView(Context context) {
		LayoutInflater.from(context).inflate(getLayoutId(), this);
		holder = new AppListViewHolder();
		holder.descView = (TextView) findViewById(ResourceHelper.getViewId(mContext,
				"title"));
		holder.icon1 = (AppIconImageView) findViewById(ResourceHelper.getViewId(
				mContext, "app_1"));
		holder.icon2 = (AppIconImageView) findViewById(ResourceHelper.getViewId(
				mContext, "app_2"));
		holder.icon3 = (AppIconImageView) findViewById(ResourceHelper.getViewId(
				mContext, "app_3"));
		holder.icon4 = (AppIconImageView) findViewById(ResourceHelper.getViewId(
				mContext, "app_4"));
		holder.titleView1 = (TextView) findViewById(ResourceHelper.getViewId(mContext,
				"app_tv_1"));
		holder.titleView2 = (TextView) findViewById(ResourceHelper.getViewId(mContext,
				"app_tv_2"));
		holder.titleView3 = (TextView) findViewById(ResourceHelper.getViewId(mContext,
				"app_tv_3"));
		holder.titleView4 = (TextView) findViewById(ResourceHelper.getViewId(mContext,
				"app_tv_4"));
		holder.divider1 = findViewById(ResourceHelper
				.getViewId(mContext, "to_subject"));
		holder.divider2 = findViewById(ResourceHelper.getViewId(mContext, "more"));
		holder.actionButton = (MarketButton) findViewById(ResourceHelper.getViewId(
				mContext, "btn_download"));
		holder.container1 = (LinearLayout) findViewById(ResourceHelper.getViewId(
				mContext, "app_layout_1"));
		holder.container2 = (LinearLayout) findViewById(ResourceHelper.getViewId(
				mContext, "app_layout_2"));
		holder.container3 = (LinearLayout) findViewById(ResourceHelper.getViewId(
				mContext, "app_layout_3"));
		holder.container4 = (LinearLayout) findViewById(ResourceHelper.getViewId(
				mContext, "app_layout_4"));
	}

	public void setListenItemClick(boolean listen) {
		listenItemClick = listen;
	}

	@Override
	public void load(final MarketApp app, int parentId, boolean viewIsInList,
			boolean scrollIdleState) {
		final String desc = app.getTitle();
		if (!TextUtils.isEmpty(desc)) {
			holder.descView.setText(desc);
		} else {
			holder.descView.setText(mContext.getString(ResourceHelper
					.getStringId("market_picks_subject_default_title")));
		}

		// At least four sub-apps are required, because the loop and the bindings below read
		// indexes 0 to 3.
		final List<MarketApp> items = app.getSubApps();

		for (int j = 0; j <= 3; j++) {
			MarketApp mApp = items.get(j);
			// Each sub-app takes the card's position id before it is reported.
			mApp.setPosId(app.getPosId());
			reportAppItem(mApp);
		}

		// Sent after the loop, so the show report includes all four sub-apps plus any reported by
		// earlier loads.
		MarketViewUtils.reportShow(reportedItems, mParentId, null);

		holder.icon1.load(items.get(0).getIconUrl(),
				0, Boolean.valueOf(viewIsInList), parentId);
		holder.icon2.load(items.get(1).getIconUrl(),
				0, Boolean.valueOf(viewIsInList), parentId);
		holder.icon3.load(items.get(2).getIconUrl(),
				0, Boolean.valueOf(viewIsInList), parentId);
		holder.icon4.load(items.get(3).getIconUrl(),
				0, Boolean.valueOf(viewIsInList), parentId);

		holder.titleView1.setText(items.get(0).getTitle());
		holder.titleView2.setText(items.get(1).getTitle());
		holder.titleView3.setText(items.get(2).getTitle());
		holder.titleView4.setText(items.get(3).getTitle());

		// Icons are resized only once a screen width is known. A zero width would give a negative
		// item width.
		if (getScreenWidth() != 0) {
			int width = getItemWidth();
			// getMaxItemWidth returns Integer.MAX_VALUE here, so this cap only takes effect in
			// subclasses that override it.
			if (width > getMaxItemWidth()) {
				width = getMaxItemWidth();
			}
			setViewHeight(holder.icon1, width);
			setViewHeight(holder.icon2, width);
			setViewHeight(holder.icon3, width);
			setViewHeight(holder.icon4, width);
		}

		holder.container1
				.setOnClickListener(new SpecialRecommendItem0ClickListener(this, items));

		holder.container2
				.setOnClickListener(new SpecialRecommendItem1ClickListener(this, items));

		holder.container3
				.setOnClickListener(new SpecialRecommendItem2ClickListener(this, items));

		holder.container4
				.setOnClickListener(new SpecialRecommendItem3ClickListener(this, items));

		// When disabled, a listener set by an earlier load is removed.
		if (listenItemClick) {
			holder.divider1
					.setOnClickListener(new SpecialRecommendItemClickListener(this, app));
		} else {
			holder.divider1.setOnClickListener(null);
		}

		// actionButton is null when the inflated layout has no btn_download view.
		if(holder.actionButton != null) {
			holder.actionButton.setCurrent(ResourceHelper.getDrawableId(mContext,
					"market_btn_open"), mContext.getResources().getString(
					ResourceHelper.getStringId("market_btn_open")));
		}
	}

	/**
	 * Splits the screen width into four equal items after subtracting 7 dp on each side, a 93 dp
	 * block and four 10 dp gaps. For example, at density 1 on a 400 px screen: (400 - 14 - 93 -
	 * 40) / 4 = 63 px, using integer division.
	 */
	protected int getItemWidth() {
		return (getScreenWidth()
				- DimenUtils.dpToPx(mContext, 7) * 2
				- DimenUtils.dpToPx(mContext, 93) - (DimenUtils.dpToPx(
				mContext, 10) * 4)) / 4;
	}

	protected int getMaxItemWidth() {
		return Integer.MAX_VALUE;
	}

	/**
	 * Applies the value as the view's layout height. If the view has no layout params yet, new
	 * ones are created with the value as both width and height. Nothing changes if the view
	 * already measures at that height.
	 */
	private void setViewHeight(View view, int height) {
		if (view.getHeight() != height) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params != null) {
				params.height = height;
			} else {
				params = new ViewGroup.LayoutParams(height, height);
			}
			view.setLayoutParams(params);
			view.requestLayout();
		}
	}

	/**
	 * Records a sub-app the first time its non-empty package name is seen; null apps, empty
	 * package names and repeats are skipped. A ClickReporter is sent with the PicksMob context
	 * only for resource type 1001, and only when both the report URL and the report parameter are
	 * set.
	 */
	protected void reportAppItem(MarketApp mApp) {
		if (mApp != null && !TextUtils.isEmpty(mApp.getPkgName())
				&& !reportedItems.containsKey(mApp.getPkgName())) {
			reportedItems.put(mApp.getPkgName(), mApp);
			if (mApp.getResType() == 1001
					&& !TextUtils.isEmpty(mApp.getReportUrl())
					&& !TextUtils.isEmpty(mApp.getReportParam())) {
				new ClickReporter(PicksMob.getInstance().getContext(),
						mApp.getReportUrl(),
						mApp.getReportParam()).report();
			}
		}
	}

}
