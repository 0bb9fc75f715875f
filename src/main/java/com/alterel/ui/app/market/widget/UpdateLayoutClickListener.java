/*
 * Forwards a click to the update layout's listener as a dismiss notice, skipping it when no
 * listener is set.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

class UpdateLayoutClickListener implements View.OnClickListener {
    final MarketUpdateLayout layout;

    UpdateLayoutClickListener(MarketUpdateLayout owner) {
        layout = owner;
    }

    @Override
    public void onClick(View v) {
        if(layout.updateListener != null) {
            layout.updateListener.onDismiss();
        }
    }
}
