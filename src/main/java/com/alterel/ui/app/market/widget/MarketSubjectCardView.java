/*
 * Builds a subject page as a ListView of apps whose adapter is switched to style 1 before it is
 * attached. The list shows an editor header with an icon and advice text when both strings are
 * non-empty, and a 10 dp blank spacer otherwise. initView runs from the constructor, once the base
 * class has stored the arguments it reads.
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

public class MarketSubjectCardView extends MarketSubjectBaseAbsListView {

	public MarketSubjectCardView(Context context, int imageSize,
			String iconUrl, String iconDesc, String subjectId,
			String subjectType, List items) {
		super(context, imageSize, iconUrl, iconDesc, subjectId, subjectType,
				items);

		initView();
	}

	protected void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(ResourceHelper.getLayoutId(context, "market_fragment_app_subject_card"), this);

		ListView cardListView = (ListView) rootView.findViewById(ResourceHelper.getViewId(context, "card_listview"));

		// The editor header needs both an icon URL and advice text; otherwise a spacer keeps a 10
		// dp gap at the top of the list.
		if (!TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(advice)) {
			View headerView = inflater.inflate(ResourceHelper.getLayoutId(context, "market_fragment_collection_grid_header"), null);
			cardListView.addHeaderView(headerView);

			AppIconImageView editorIcon = (AppIconImageView) headerView.findViewById(ResourceHelper.getViewId(context, "editor_icon"));
			TextView adviceTv = (TextView) headerView.findViewById(ResourceHelper.getViewId(context, "tv_advice"));
			editorIcon.setDefaultImageType(4);
			editorIcon.load(iconUrl, 0, true, imageSize);
			adviceTv.setText(advice);

		} else {
			AbsListView.LayoutParams emptLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(context, 10));
			View headerView = new View(context);
			headerView.setLayoutParams(emptLayoutParams);
			cardListView.addHeaderView(headerView);
		}

		// With null items there is no adapter, so refresh and filter stay no-ops.
		if (null != items) {
			// The field is typed as the base adapter, so it is cast back to set style 1 before the
			// list receives it.
			adapter = new MarketSubjectBaseListAdapter(context, imageSize,
					subjectId, subjectType, items);
			((MarketSubjectBaseListAdapter) adapter).setStyle(1);

			cardListView.setAdapter(adapter);
			cardListView.setOnScrollListener(new SubjectCardScrollListener(this));
		}
	}
}
