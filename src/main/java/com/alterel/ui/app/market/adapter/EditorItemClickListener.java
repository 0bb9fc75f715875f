package com.alterel.ui.app.market.adapter;

import android.view.View;

import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;

/**
 * A tap on an editor's pick opens it: through the adapter's ad listener when one is set, else
 * directly.
 */
class EditorItemClickListener implements View.OnClickListener {
    final MarketEditorAdapter adapter;
    final MarketApp app;

    EditorItemClickListener(MarketEditorAdapter adapter, MarketApp app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        if (adapter.adActionListener != null) {
            adapter.adActionListener.onAdOpen(app);
        } else {
            MarketViewUtils.handleAppClick(v.getContext(), adapter.getSource(), app, null, true);
        }
    }
}
