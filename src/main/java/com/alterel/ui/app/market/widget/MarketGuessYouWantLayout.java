/*
 * Holds a column of MarketGuessCardLayout cards in childContainer above a heart view, and grows
 * into view when cards arrive. setKeyword clears the cards and shown ids, registers a
 * GuessYouWantLayoutListener and starts a GuessYouWantLoader. Those helpers share the
 * package-visible fields and cacheAd with this class. updateHeart animates the height from 1 pixel
 * to a size computed from the cards, then plays or hides the heart. hide collapses the layout to
 * one pixel, and reportAdShow reports every app cached by package name.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.alterel.util.DimenUtils;
import com.alterel.bitmapcache.ViewIdGenerator;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class MarketGuessYouWantLayout extends LinearLayout {

	LinearLayout childContainer;

	private MarketAnimHeart heartView;

	String keyword;
	/**
	 * Keyed by package name and not cleared by setKeyword, so reports include apps cached under
	 * earlier keywords.
	 */
	private Map adCache = new HashMap();
	int cacheLimit = ViewIdGenerator.nextId();
	HashSet shownIds = new HashSet();

	ViewTreeObserver treeObserver;

	ItemOperListener operListener;
	Context context;

	public MarketGuessYouWantLayout(Context context) {
		super(context);

		this.context = context;
		LayoutInflater.from(this.context).inflate(
				ResourceHelper.getLayoutId(this.context, "market_guess_you_want_view_layout"),
				this);

		findViews();
	}

	private void registerLayoutListener() {
		this.treeObserver = this.getViewTreeObserver();
		this.treeObserver
				.addOnGlobalLayoutListener(new GuessYouWantLayoutListener(this));
	}

	private void findViews() {
		childContainer = (LinearLayout)this.findViewById(ResourceHelper.getId(context, "child_container"));
		heartView = (MarketAnimHeart)this.findViewById(ResourceHelper.getId(context, "heart"));
	}

	public void setOnMarketGuessOperListener(ItemOperListener operListener) {
		this.operListener = operListener;
	}

	public boolean shouldShow() {
		return getVisibility() == View.GONE && this.countCards() > 0;
	}

	private void animateTo(int height) {
		// The layout is made visible first so that the growth from 1 pixel, the height hide leaves
		// behind, can be seen.
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}
		ValueAnimator anim = new ValueAnimator();
		anim.setIntValues(new int[] { 1, height });
		anim.setDuration(200);
		anim.setInterpolator(new LinearInterpolator());
		anim.addUpdateListener(new GuessYouWantHeightAnimatorListener(MarketGuessYouWantLayout.this));
		anim.addListener(new GuessYouWantAnimatorListener(this));
		anim.start();
	}

	private int computeTargetHeight() {
		int namedCards = countNamedCards();
		// Each card adds 83 dp, each card with a description adds 35 dp more, and 36 dp are fixed.
		// E.g. 3 cards, 2 of them with descriptions, give 70 + 249 + 36 = 355 dp before conversion
		// to pixels.
		return DimenUtils.dpToPx(context,
				namedCards * 35 + countCards() * 83 + 7 + 29);
	}

	final int countCards() {
		int cards = 0;
		for (int i = 0; i < this.childContainer.getChildCount(); i++) {
			if ((this.childContainer.getChildAt(i) instanceof MarketGuessCardLayout)) {
				cards++;
			}
		}
		return cards;
	}

	private int countNamedCards() {
		int namedCards = 0;
		for (int i = 0; i < this.childContainer.getChildCount(); i++) {
			if ((this.childContainer.getChildAt(i) instanceof MarketGuessCardLayout)) {
				MarketGuessCardLayout c = (MarketGuessCardLayout) this.childContainer
						.getChildAt(i);
				// Every card's appInfo must already be set by load before this runs, or
				// getDescription is called on null.
				if (!TextUtils.isEmpty(c.appInfo.getDescription()))
					namedCards++;
			}
		}
		return namedCards;
	}

	/**
	 * Matches on package name and removes the first matching card, then one neighbour: the child
	 * that slid into its index, or the child before it when the card was last. E.g. with [card,
	 * other, card], removing the last card also removes the middle child. An empty container hides
	 * the layout, and a null adId throws once a card is reached.
	 */
	public boolean removeCard(String adId) {
		if (this.childContainer != null) {
			for (int i = 0; i < this.childContainer.getChildCount(); i++) {
				if ((this.childContainer.getChildAt(i) instanceof MarketGuessCardLayout)
						&& adId.equals(((MarketGuessCardLayout) this.childContainer
								.getChildAt(i)).appInfo.getPkgName())) {
					this.childContainer.removeView(this.childContainer
							.getChildAt(i));

					if (i < this.childContainer.getChildCount())
						this.childContainer
								.removeView(this.childContainer.getChildAt(i));
					else if (i > 0) {
						this.childContainer
								.removeView(this.childContainer.getChildAt(i - 1));

					}
					if (this.childContainer.getChildCount() == 0) {
						hide();
					}
					return true;
				}
			}
		}
		return false;
	}

	public void updateHeart() {
		animateTo(computeTargetHeight());
		if (MarketViewUtils.shouldHideHeart()){
			heartView.setVisibility(View.GONE);
		}else{
			heartView.playAnimation();
		}
	}
	

	public void setKeyword(String keyword) {
		// Cards are removed before the new keyword is stored, so an empty keyword leaves the
		// container empty with nothing loaded. Each call registers another layout listener.
		this.childContainer.removeAllViews();
		this.keyword = keyword;

		this.shownIds.clear();
		registerLayoutListener();
		if (!TextUtils.isEmpty(this.keyword))
			new GuessYouWantLoader(this, this.keyword).execute(new Void[0]);
	}

	void cacheAd(MarketApp appInfo) {
		// Null apps, empty package names and repeats are skipped, so the first app seen for each
		// package is kept.
		if ((appInfo != null) && (!TextUtils.isEmpty(appInfo.getPkgName()))
				&& (!this.adCache.containsKey(appInfo.getPkgName())))
			this.adCache.put(appInfo.getPkgName(), appInfo);
	}

	public void hide() {
		if (getVisibility() != View.GONE) {
			setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, 1));
			setVisibility(View.GONE);
		}
	}

	public void reportAdShow() {
		MarketViewUtils.reportShow(adCache,
				"32", null);
	}
}
