package com.alterel.ui.app.market.widget;

import com.alterel.ui.app.market.MarketApp;

/**
 * Handles an item click by showing the app's details through the loader, then notifying the guess
 * layout's operation listener.
 */
class ItemClickForwarder implements ItemClickListener {
    final GuessYouWantLoader holder;

    ItemClickForwarder(GuessYouWantLoader owner) {
        holder = owner;
    }

    @Override
    public void onItemClick(String tag, MarketApp info) {
        holder.showDetail(info);
        // showDetail runs even for a null app; the listener hears only of non-null apps.
        if (info != null && holder.guessLayout.operListener != null) {
            holder.guessLayout.operListener.onItemOper(info);
        }
    }
}
