/*
 * Click listener for the editor header whose onClick body is empty, so clicks have no effect.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

class EditorHeaderClickListener implements View.OnClickListener {
    final MarketPicksEditorUserHeader header;

    EditorHeaderClickListener(MarketPicksEditorUserHeader owner) {
        header = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
