package com.alterel.ui.app.market.widget;

import android.view.View;

/**
 * Forwards a click to the update layout's listener through onDismiss, the same call
 * UpdateLayoutClickListener makes; without a listener, nothing happens.
 */
class UpdateLayoutRetryListener implements View.OnClickListener {
    final MarketUpdateLayout layout;

    UpdateLayoutRetryListener(MarketUpdateLayout owner) {
        layout = owner;
    }

    @Override
    public void onClick(View v) {
        if(layout.updateListener != null) {
            layout.updateListener.onDismiss();
        }
    }
}
