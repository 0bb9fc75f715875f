/*
 * Forwards a click on a subject card to that card's item listener, passing the card's position id
 * and the app captured at construction. With no listener set, the click does nothing.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;

class PicksSubjectClickListener implements View.OnClickListener {

	final MarketPicksItemSubjectCardLayout card;
	final MarketApp app;

	PicksSubjectClickListener(MarketPicksItemSubjectCardLayout card, MarketApp app) {
		this.card = card;
		this.app = app;
	}

	@Override
	public void onClick(View v) {
		if (card.mOnItemOperListener != null) {
			card.mOnItemOperListener.onItemClick(card.mPosId, app);
		}
	}

}
