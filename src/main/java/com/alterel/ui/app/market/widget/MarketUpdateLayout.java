/*
 * List row that advertises pending app updates, showing a count message, the names of the apps to
 * update and up to four of their icons. Callers add packages one at a time with addUpdateApp and
 * clear names and icons with reset. show and hide toggle the row and also swap its list row layout
 * parameters. Clicks on the row and on the update button go to two separate listeners, each built
 * around this layout.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.resources.ResourceHelper;
import com.alterel.ui.widget.SpecialIconView;
import com.alterel.util.DimenUtils;

public class MarketUpdateLayout extends LinearLayout {
	private TextView appNameView;
	private TextView descView;
	private SpecialIconView iconView;
	private Context context;
	/**
	 * Stays null until setOnToUpdateLinstener sets it.
	 */
	ItemDismissCallback updateListener;

	public MarketUpdateLayout(Context context) {
		this(context, null);
	}
	
	public MarketUpdateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The layout is inflated into this view, so initViews can find its child views here.
		LayoutInflater.from(this.context).inflate(ResourceHelper.getLayoutId(this.context, "market_update_enter_layout"), this);
		this.initViews();
	}
	
	/**
	 * Wrap-content height is restored because hide() shrinks the row to 1
	 * px; the params type makes this a list row.
	 */
	public void show() {
		if (super.getVisibility() != View.VISIBLE) {
			super.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			super.setVisibility(View.VISIBLE);
		}
	}
		
	private void initViews() {
		this.iconView = (SpecialIconView) this.findViewById(ResourceHelper.getId(this.context, "icon_view"));
		this.descView = (TextView) this.findViewById(ResourceHelper.getId(this.context, "update_des_tv"));
		this.appNameView = (TextView) this.findViewById(ResourceHelper.getId(this.context, "update_app_name"));
		this.findViewById(ResourceHelper.getId(this.context, "to_update")).setOnClickListener(new UpdateLayoutClickListener(this));
		final MarketButton updateButton = (MarketButton) this.findViewById(ResourceHelper.getId(this.context, "btn_update"));
		updateButton.setCurrent(ResourceHelper.getDrawableId(this.context, "market_btn_download"), this.context.getResources()
				.getString(ResourceHelper.getStringId("market_update_btn_download")));
		updateButton.setOnClickListener(new UpdateLayoutRetryListener(this));
	}
		
	public void addUpdateApp(String pkg) {
		this.appendAppName(pkg);
		// Every package adds its name, but icons stop at four; a fifth package therefore appears
		// only in the name list.
		if (this.iconView.getIconCount() < 4) {
			this.iconView.addIcon(pkg);
		}
	}
	
	/**
	 * The description text is left as it was.
	 */
	public void reset() {
		this.iconView.clearIcons();
		this.appNameView.setText("");
	}
	
	public void showUpdateCount(int count) {
		// The count fills the string resource's format argument, and the result is parsed as HTML
		// before it is shown.
		final Spanned description = Html.fromHtml(this.context.getString(ResourceHelper.getStringId("market_update_app"), new Object[] { count }));
		this.setDescription(description);
	}
	
	private void setDescription(Spanned description) {
		this.descView.setText(description);
	}
	
	/**
	 * Labels are joined with a comma and no space: starting from empty, A gives "A", and adding B
	 * then gives "A,B".
	 */
	private void appendAppName(String pkgName) {
		final String appName = DimenUtils.getAppLabel(this.context, pkgName);
		final String oldName = this.appNameView.getText().toString();
		if (TextUtils.isEmpty(oldName)) {
			this.appNameView.setText(appName);
		}
		else {
			this.appNameView.setText(oldName + new StringBuilder(",").append(appName).toString());
		}
	}
	
	public void setOnToUpdateLinstener(ItemDismissCallback listener) {
		this.updateListener = listener;
	}
	
	/**
	 * Sets the row GONE; its height is also set to 1 px.
	 */
	public void hide() {
		if (super.getVisibility() != View.GONE) {
			super.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
			super.setVisibility(View.GONE);
		}
	}
}
