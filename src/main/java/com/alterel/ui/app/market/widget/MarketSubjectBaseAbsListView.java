/*
 * Adds an adapter slot to the subject views and forwards refresh to reportShownApps and filter to
 * updateAppStatus. Both do nothing while the adapter is null, which is the case when a subclass
 * received null items.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;

import com.alterel.ui.app.market.adapter.MarketSubjectBaseAdapter;

import java.util.List;

public abstract class MarketSubjectBaseAbsListView extends MarketSubjectBaseView {

	protected MarketSubjectBaseAdapter adapter = null;

	public MarketSubjectBaseAbsListView(Context context, int imageSize,
			String iconUrl, String iconDesc, String subjectId,
			String subjectType, List items) {
		super(context, imageSize, iconUrl, iconDesc, subjectId, subjectType,
				items);
	}

	@Override
	public void refresh() {
		if (null != adapter) {
			adapter.reportShownApps();
		}
	}

	@Override
	public void filter(String subjectIds) {
		if (null != adapter) {
			adapter.updateAppStatus(subjectIds);
		}
	}

}
