/*
 * Card list of subject apps whose header depends on both the editor icon URL and the advice being
 * set. When both are set, the header shows the loaded icon and the advice text; otherwise a blank
 * 10 dp header pads the top. The adapter and scroll listener are attached only when items exist.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resources.ResourceHelper;
import com.alterel.util.DimenUtils;

import java.util.List;

/**
 * 专题-List
 */
public class MarketSubjectListCmFamily extends MarketSubjectBaseAbsListView{
	public MarketSubjectListCmFamily( Context context,  int viewId, String titlePosId, String iconUrl, String advice,  String selectTypeId, List<?> items) {
		super( context,  viewId, titlePosId, iconUrl, advice, selectTypeId, items);
		// Setup runs right after the base constructor has stored the fields it reads.
		this.initListView();
	}
	
	protected void initListView() {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		final View contentView = inflater.inflate(
				ResourceHelper.getLayoutId(this.context, "market_fragment_app_subject_card"), this);
		ListView cardListView = (ListView) contentView.findViewById(ResourceHelper.getId(this.context, "card_listview"));
		// Unlike the grid, this needs both values to be non-empty; either one alone gives the
		// blank header.
		if (!TextUtils.isEmpty(this.iconUrl) && !TextUtils.isEmpty(this.advice)) {
			final View headerView =  inflater.inflate(
					ResourceHelper.getLayoutId(this.context, "market_fragment_collection_grid_header"), null);
			cardListView.addHeaderView(headerView);
			AppIconImageView avatar = (AppIconImageView) headerView.findViewById(ResourceHelper.getId(this.context, "editor_icon"));
			TextView adviceTextView = (TextView) headerView.findViewById(ResourceHelper.getId(this.context, "tv_advice"));
			avatar.setDefaultImageType(4);
			avatar.load(this.iconUrl, 0, Boolean.valueOf(true), this.imageSize);
			adviceTextView.setText(this.advice);
		} else {
			// The spacer spans the full width and is 10 dp tall.
			final AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, DimenUtils.dipToPx(this.context, 10.0f));
			View headerView = new View(this.context);
			headerView.setLayoutParams(params);
			cardListView.addHeaderView(headerView);
		}
		// With null items, the list has a header but no adapter or scroll listener.
		if (this.items != null) {
			this.adapter = new MarketSubjectCmFamilyAdapter(this, this.context, this.subjectId, this.subjectType, this.items);
			cardListView.setAdapter(this.adapter);
			cardListView.setOnScrollListener(new ListCmFamilyScrollListener(this));
		}
	}
}
