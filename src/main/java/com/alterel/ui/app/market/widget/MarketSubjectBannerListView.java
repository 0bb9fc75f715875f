/*
 * Builds a subject page as a ListView of apps with a header on top. The header is a banner image
 * when a banner URL is given, and a 10 dp blank spacer otherwise. The list, adapter and scroll
 * listener are created once, from the constructor.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.util.DimenUtils;
import com.alterel.ui.app.market.adapter.MarketSubjectBaseListAdapter;
import com.alterel.resources.ResourceHelper;

import java.util.List;

public class MarketSubjectBannerListView extends MarketSubjectBaseAbsListView {
	private String bannerUrl = "";

	public MarketSubjectBannerListView(Context context, int imageSize,
			String iconUrl, String iconDesc, String subjectId,
			String bannerUrl, String subjectType, List items) {
		super(context, imageSize, iconUrl, iconDesc, subjectId, subjectType,
				items);
		// This must be set before initView runs, because initView chooses the header from it.
		this.bannerUrl = bannerUrl;

		initView();
	}

	protected void initView() {

		LayoutInflater inflater = LayoutInflater
				.from(context);
		View rootView = inflater.inflate(ResourceHelper.getLayoutId(context,
				"market_fragment_app_subject_card"), this);

		ListView cardListView = (ListView) rootView
				.findViewById(ResourceHelper.getViewId(context, "card_listview"));

		if (!TextUtils.isEmpty(bannerUrl)) {
			View headerView = inflater.inflate(ResourceHelper.getLayoutId(context,
					"market_fragment_collection_banner_list_header"), null);
			// Headers are added before setAdapter, which older Android versions require.
			cardListView.addHeaderView(headerView);

			AppIconImageView editorIcon = (AppIconImageView) headerView
					.findViewById(ResourceHelper.getViewId(context, "banner"));

			// The banner uses default image type 1, whereas the editor icon headers in the other
			// subject views use type 4.
			editorIcon.setDefaultImageType(1);
			editorIcon.load(bannerUrl,
					0, true, imageSize);

		} else {
			AbsListView.LayoutParams emptLayoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					DimenUtils.dpToPx(context, 10));
			View headerView = new View(context);
			headerView.setLayoutParams(emptLayoutParams);
			cardListView.addHeaderView(headerView);
		}

		// With null items no adapter is created, so the inherited refresh and filter do nothing.
		if (null != items) {
			adapter = new MarketSubjectBaseListAdapter(
					context, imageSize, subjectId, subjectType, items);
			cardListView.setAdapter(adapter);
			cardListView.setOnScrollListener(new BannerListScrollListener(
					this));
		}
	}
}
