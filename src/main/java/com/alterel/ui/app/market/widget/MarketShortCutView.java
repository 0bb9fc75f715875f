/*
 * Builds a horizontally scrolling strip of fixed-width image items inside a MyScrollView. The
 * constructor inflates the layout and looks up the container and the scroll view. setItems then
 * creates one image view per URL, appends it to the container and asks the scroll view to
 * recompute its snap positions.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alterel.bitmapcache.MarketSelfWidthView;
import com.alterel.bitmapcache.ViewIdGenerator;
import com.alterel.util.DimenUtils;
import com.alterel.resources.ResourceHelper;

public class MarketShortCutView extends FrameLayout {

	private Context context;
	private LinearLayout container;
	MyScrollView scrollView;
	
	public MarketShortCutView(Context context) {
		this(context, null);
	}

	public MarketShortCutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(this.context, "market_short_cut_view_layout"), this);
		initViews();
	}

	private void initViews() {
		container = (LinearLayout) findViewById(ResourceHelper.getViewId(context, "container"));
		scrollView = (MyScrollView) findViewById(ResourceHelper.getViewId(context, "scroll"));
		// The scroll view is given the same 10 dp spacing that createItemView puts between
		// neighbouring items.
		scrollView.setItemMargin(DimenUtils.dpToPx(context, 10));
	}

	private View createItemView(String url, boolean first) {
		MarketSelfWidthView img = new MarketSelfWidthView(context, DimenUtils.dpToPx(context, 180));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtils.dpToPx(context, 125), LinearLayout.LayoutParams.MATCH_PARENT);
		// Only the first child gets no left margin, so gaps appear between items but not before
		// the first one.
		if (!first) {
			params.leftMargin = DimenUtils.dpToPx(context, 10);
		}
		img.setLayoutParams(params);
		img.setDefaultImageType(9);
		img.loadWithCallback(url, 0, true,
				ViewIdGenerator.nextId(), new ShortCutLoadListener(this), 5);
		return img;
	}

	public void setItems(String[] urls) {
		// Items are appended, not replaced: a second call adds its URLs after the existing ones,
		// and each of them gets a left margin. urls must not be null.
		for (int i = 0; i < urls.length; i++) {
			container.addView(createItemView(urls[i], container.getChildCount() == 0));
		}
		scrollView.updateSnapPositions();
	}
}
