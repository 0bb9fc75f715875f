/*
 * Bao card layout whose animation callbacks drive the fragment's fake card, divider and list
 * snapshot. Prepare shows the fake card and divider, start plays the fake animation, and end
 * undoes what BaoLayoutListener set up.
 */
package com.alterel.ui.app.market.fragment;

import android.content.Context;
import android.view.View;

import com.alterel.ui.app.market.widget.MarketBaoCardLayout;

class MarketBaoCardView extends MarketBaoCardLayout {
	final MarketPicksFragment fragment;
	
	MarketBaoCardView(MarketPicksFragment f, Context context) {
		super(context);
		fragment = f;
	}
	
	@Override
	protected void onAnimationStart() {
		if (null != fragment.mBaoFake) {
			fragment.mBaoFake.playAnimation();
		}
	}
	
	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		// End re-enables the list, records that the animation has shown, and drops the snapshot
		// bitmap and drawing cache before hiding the fakes.
		fragment.mListView.setEnabled(true);
		fragment.mIsBaoShowedAnim = true;
		fragment.mListCache.setImageBitmap(null);
		fragment.mListView.setDrawingCacheEnabled(false);
		fragment.mBaoFake.setVisibility(View.GONE);
		fragment.mBaoTopFakeDivide.setVisibility(View.GONE);
		fragment.mListCache.setVisibility(View.GONE);
	}
	
	@Override
	protected void onAnimationPrepare() {
		super.onAnimationPrepare();
		fragment.mBaoFake.setVisibility(View.VISIBLE);
		fragment.mBaoTopFakeDivide.setVisibility(View.VISIBLE);
	}
}
