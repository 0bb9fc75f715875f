/*
 * Shows one card of the guess-you-want list. initView, overriding MarketBaseCardLayout, inflates
 * the item layout and keeps its children in a GuessYouWantViewHolder, which load later fills from
 * a MarketApp. load also replaces the click listeners of the card and its download button with new
 * ones holding this card and the app, so a reused card acts on its latest app. appInfo is public
 * and is read by MarketGuessYouWantLayout to count described cards and to find cards by package
 * name.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;

public class MarketGuessCardLayout extends MarketBaseCardLayout {

	private GuessYouWantViewHolder holder;

	public MarketApp appInfo;

	public MarketGuessCardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarketGuessCardLayout(Context context) {
		super(context);
	}

	@Override
	protected void initView(Context context) {
		// The passed context does the inflating, but ids are resolved through the base class's
		// mContext.
		LayoutInflater.from(context).inflate(
				ResourceHelper.getLayoutId(mContext,"market_guess_list_item_layout"), this);
		this.holder = new GuessYouWantViewHolder();
		this.holder.icon = (AppIconImageView) this
				.findViewById(ResourceHelper.getId(mContext, "imageview_icon"));
		this.holder.title = (TextView) this.findViewById(ResourceHelper.getId(mContext,
				"app_name"));
		this.holder.desc = (TextView) this.findViewById(ResourceHelper.getId(mContext,
				"app_desc"));
		this.holder.imageView = (ImageView) this
				.findViewById(ResourceHelper.getId(mContext,"app_tag"));
		this.holder.subtitle = (TextView) this.findViewById(ResourceHelper.getId(mContext,
				"app_use_num"));
		this.holder.downloadButton = (MarketButton) this
				.findViewById(ResourceHelper.getId(mContext, "btn_download"));
		this.holder.itemView = this.findViewById(ResourceHelper.getId(mContext, "cover"));
	}

	/**
	 * Both animations wait delay milliseconds and then run together for 200 ms: the card fades in
	 * while sliding down from one of its own heights above into place. Fill before keeps it
	 * transparent and offset during the wait, so with delay 100 it appears between 100 and 300 ms.
	 * setAnimation attaches the set so it runs at the next draw.
	 */
	public void showAnimated(int delay) {
		AnimationSet set = new AnimationSet(false);
		AlphaAnimation alphaAnim = new AlphaAnimation(0.0F, 1.0F);
		alphaAnim.setStartOffset(delay);
		alphaAnim.setFillBefore(true);
		alphaAnim.setFillEnabled(true);
		alphaAnim.setFillAfter(true);
		alphaAnim.setDuration(200L);
		TranslateAnimation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		transAnim.setStartOffset(delay);
		transAnim.setFillBefore(true);
		transAnim.setFillEnabled(true);
		transAnim.setFillAfter(true);
		transAnim.setDuration(200L);
		set.addAnimation(alphaAnim);
		set.addAnimation(transAnim);
		setAnimation(set);
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void load(MarketApp appInfo, int rank, boolean recycle,
			boolean posIsSelected) {
		this.appInfo = appInfo;

		String title = appInfo.getTitle();
		if (!TextUtils.isEmpty(title)) {
			this.holder.title.setText(title);
		} else {
			this.holder.title.setText("");
		}
		// The text is built even when the like count is empty, e.g. "12" gives "12", a space and
		// the liked label. An empty count hides the line instead.
		String subtitle = appInfo.getLikeCount() + " "
				+ mContext.getString(ResourceHelper.getStringId("market_guess_like"));
		if (TextUtils.isEmpty(appInfo.getLikeCount())) {
			MarketViewUtils.setVisibility(this.holder.subtitle, View.GONE);
		} else {
			MarketViewUtils.setVisibility(this.holder.subtitle, View.VISIBLE);
		}
		this.holder.subtitle.setText(subtitle);

		String desc = appInfo.getDescription();
		if (TextUtils.isEmpty(desc)) {
			MarketViewUtils.setVisibility(this.holder.desc, View.GONE);
		} else {
			MarketViewUtils.setVisibility(this.holder.desc, View.VISIBLE);
		}
		this.holder.desc.setText(desc);

		// rank is passed as the last argument of the icon load.
		this.holder.icon.load(appInfo.getIconUrl(), 0, recycle, rank);

		// Tag type 1 shows the new badge and 2 shows the hot badge; 0, 3 and any other value hide
		// the tag image.
		switch (appInfo.getTagType()) {
		case 0:
			MarketViewUtils.setVisibility(this.holder.imageView, View.GONE);
			break;
		case 1:
			MarketViewUtils.setVisibility(this.holder.imageView, View.VISIBLE);
			this.holder.imageView.setImageResource(ResourceHelper.getDrawableId(mContext,
					"market_app_new"));
			break;
		case 2:
			MarketViewUtils.setVisibility(this.holder.imageView, View.VISIBLE);
			this.holder.imageView.setImageResource(ResourceHelper.getDrawableId(mContext,
					"market_app_hot"));
			break;
		case 3:
		default:
			MarketViewUtils.setVisibility(this.holder.imageView, View.GONE);
		}

		setOnClickListener(new GuessCardClickListener(MarketGuessCardLayout.this, appInfo));
		
		
		MarketViewUtils.bindDownloadButton(this.holder.downloadButton, appInfo);
		this.holder.downloadButton
		.setOnClickListener(new GuessCardItemClickListener(MarketGuessCardLayout.this,appInfo));
	}

	/**
	 * Prepends to whatever title is current, so it must come after load, and a second call adds a
	 * second prefix, e.g. "1. " on "Foo" gives "1. Foo". Does nothing until initView has filled
	 * the holder.
	 */
	public void setTopNum(String text) {
		if (this.holder != null && this.holder.title != null) {
			this.holder.title.setText(text + this.holder.title.getText());
		}
	}
}
