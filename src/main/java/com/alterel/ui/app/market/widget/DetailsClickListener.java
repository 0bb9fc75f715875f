/*
 * One click listener shared by several details views that dispatches on the clicked view's id:
 * close and blank hide the details, and the play button opens the app in the market.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketViewUtils;

class DetailsClickListener implements View.OnClickListener {
    final MarketDetailsLayout layout;

    DetailsClickListener(MarketDetailsLayout owner) {
        layout = owner;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are looked up by resource name on every click; a view matching none of the three
        // names does nothing.
        if (id == ResourceHelper.getId(layout.context, "btn_close")
                || id == ResourceHelper.getId(layout.context, "blank")) {
            if (layout.recommendOperListener != null) {
                layout.recommendOperListener.onHide();
            }
        } else if (id == ResourceHelper.getId(layout.context,
                "market_detail_playbt_id")) {
            MarketViewUtils.openInMarket(layout.context, layout.adId,
                    layout.appInfo, null, false);
        }
    }
}
