/*
 * Holds the constructor arguments in protected fields that subclasses read while building their
 * views. It gives refresh and filter empty defaults for subclasses to override. The icon
 * description argument is stored under the name advice.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;

public abstract class MarketSubjectBaseView extends FrameLayout {

	protected String iconUrl = "";
	protected String advice = "";
	protected int imageSize = 0;
	protected String subjectId = "";
	protected String subjectType = "";
	protected List items = null;

	protected Context context = null;

	public MarketSubjectBaseView(Context context, int imageSize,
			String iconUrl, String iconDesc, String subjectId,
			String subjectType, List items) {
		super(context);
		this.context = context;

		this.imageSize = imageSize;
		this.iconUrl = iconUrl;
		this.advice = iconDesc;
		this.subjectId = subjectId;
		this.subjectType = subjectType;
		this.items = items;
	}

	public void refresh() {
	}

	public void filter(String subjectId) {
	}
}
