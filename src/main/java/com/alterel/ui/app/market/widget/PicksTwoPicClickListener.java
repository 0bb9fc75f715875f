/*
 * Forwards a click on a two-picture card to that card's item listener with the card's position id
 * and the first app of the captured list. With no listener set, the click does nothing.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

import java.util.List;

class PicksTwoPicClickListener implements View.OnClickListener {

	final MarketPicksTwoPicLayout card;
	final List apps;

	PicksTwoPicClickListener(MarketPicksTwoPicLayout card, List apps) {
		this.card = card;
		this.apps = apps;
	}

	@Override
	public void onClick(View v) {
		if (card.mOnItemOperListener != null) {
			card.mOnItemOperListener.onItemClick(card.mPosId, (MarketApp) apps.get(0));
		}
	}
}
