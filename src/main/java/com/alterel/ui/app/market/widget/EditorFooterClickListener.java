/*
 * Binds one footer entry's title, subtitle and description to a click, passing them to the
 * footer's child click listener.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

class EditorFooterClickListener implements View.OnClickListener {
    final MarketPicksEditorUserFooter footer;
    final String title;
    final String subtitle;
    final String desc;

    EditorFooterClickListener(MarketPicksEditorUserFooter footer, String title, String subtitle, String desc) {
        this.footer = footer;
        this.title = title;
        this.subtitle = subtitle;
        this.desc = desc;
    }

    @Override
    public void onClick(View v) {
        // childClickListener must be set before any click, since it is called without a null
        // check.
        footer.childClickListener.notifyChildOnClickToFragment(title, subtitle, desc);
    }
}
