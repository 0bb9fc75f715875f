/*
 * Builds a strip of three navigation buttons and sends each click to the matching MarketViewUtils
 * opener for the top list, games or categories. The top button and the companion view found as
 * "for_top" are shown only when MarketRegionUtil reports SIM language support, and are removed
 * from layout otherwise. show and hide change visibility together with AbsListView layout params,
 * so the strip can sit as a row of a list. When hidden it keeps a height of one pixel instead of
 * being sized by its content.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketViewUtils;
import com.alterel.ui.app.market.region.MarketRegionUtil;

public class MarketCategoryLayout extends FrameLayout implements View.OnClickListener{
	private Context context;
	public MarketCategoryLayout(Context context) {
		this(context, null);
	}
	
	public MarketCategoryLayout(Context context, AttributeSet attrs) {
		super(context,attrs);
		
		this.context = context;
		// The layout is looked up by name through ResourceHelper and inflated into this frame, so
		// initView can only find its children after this line.
		LayoutInflater.from(this.context).inflate(ResourceHelper.getLayoutId(this.context, "market_category_view_layout"), this);
		initView();
	}

	private void initView() {
		View btn_top = findViewById(ResourceHelper.getId(context, "btn_top"));
		View for_top = findViewById(ResourceHelper.getId(context, "for_top"));
		boolean supportSim = MarketRegionUtil.isSimLanguageSupported();
		if(supportSim){
			btn_top.setVisibility(View.VISIBLE);
			for_top.setVisibility(View.VISIBLE);
		}else{
			btn_top.setVisibility(View.GONE);
			for_top.setVisibility(View.GONE);
		}
		findViewById(ResourceHelper.getId(context, "btn_top")).setOnClickListener(this);
		
		findViewById(ResourceHelper.getId(context, "btn_game")).setOnClickListener(this);
		
		findViewById(ResourceHelper.getId(context, "btn_category")).setOnClickListener(this);
	}
	
	public void show(){
		if (getVisibility() != View.VISIBLE) {
			setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			
			setVisibility(View.VISIBLE);
		}
	}
	
	public void hide(){
		if (getVisibility() != View.GONE) {
			setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, 1));
			
			setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are resolved by name on each click and compared with the clicked view's id; a click
		// from any other view matches no branch and does nothing.
		if (id == ResourceHelper.getId(context, "btn_top")) {
			MarketViewUtils.openTopList(context);
		} else if (id == ResourceHelper.getId(context, "btn_game")) {
			MarketViewUtils.openGames(context);
		} else if (id == ResourceHelper.getId(context, "btn_category")) {
			MarketViewUtils.openCategories(context);
		}
		
	}
}
