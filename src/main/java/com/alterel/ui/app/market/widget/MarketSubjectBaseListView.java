/*
 * Builds a subject page as a ListView of apps in the default adapter style. The list is topped by
 * an editor header with an icon and advice text when both are present, and by a 10 dp blank spacer
 * otherwise. initView runs from the constructor, after the base class has stored every argument it
 * reads.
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
import com.alterel.util.DimenUtils;
import com.alterel.ui.app.market.adapter.MarketSubjectBaseListAdapter;
import com.alterel.resources.ResourceHelper;

import java.util.List;

public class MarketSubjectBaseListView extends MarketSubjectBaseAbsListView {

	public MarketSubjectBaseListView(Context context, int imageSize,
			String iconUrl, String iconDesc, String subjectId,
			String subjectType, List items) {
		super(context, imageSize, iconUrl, iconDesc, subjectId, subjectType, items);
		
		initView();
	}

	protected void initView(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(ResourceHelper.getLayoutId(context, "market_fragment_app_subject_card"), this);

		ListView cardListView = (ListView)rootView.findViewById(ResourceHelper.getViewId(context, "card_listview"));
		
		// The editor header needs both a non-empty icon URL and non-empty advice; if either is
		// missing, the spacer is used instead.
		if (!TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(advice)) {
			View headerView = inflater.inflate(ResourceHelper.getLayoutId(context, "market_fragment_collection_grid_header"), null);
			// Added before setAdapter, which older Android versions require for headers.
			cardListView.addHeaderView(headerView);

			AppIconImageView editorIcon = (AppIconImageView) headerView.findViewById(ResourceHelper.getViewId(context, "editor_icon"));
			TextView adviceTv = (TextView) headerView.findViewById(ResourceHelper.getViewId(context, "tv_advice"));
			
			editorIcon.setDefaultImageType(4);
			editorIcon.load(iconUrl,
					0, true, imageSize);
			adviceTv.setText(advice);
			
		} else {
			AbsListView.LayoutParams emptLayoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(context, 10));
			View headerView = new View(context);
			headerView.setLayoutParams(emptLayoutParams);
			cardListView.addHeaderView(headerView);
		}
		
		// Without items no adapter exists, so the inherited refresh and filter are no-ops.
		if(null != items){
			adapter = new MarketSubjectBaseListAdapter(context, imageSize, 
					subjectId, subjectType, items);
			cardListView.setAdapter(adapter);
			// The scroll listener is built with this view.
			cardListView.setOnScrollListener(new SubjectBaseListScrollListener(this));
		}
	}
}
