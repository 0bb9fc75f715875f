/*
 * Click handler for a MarketSubjectGalleryItemLayout. It opens the detail for the layout's current
 * item with its posId and ignores clicks while no item is set.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

class GalleryItemClickListener implements View.OnClickListener {

    final MarketSubjectGalleryItemLayout layout;

    @Override
    public void onClick(View view) {
        if (layout.item != null)
            layout.openDetail(layout.posId, layout.item);
    }

    GalleryItemClickListener(MarketSubjectGalleryItemLayout marketsubjectgalleryitemlayout) {
        layout = marketsubjectgalleryitemlayout;
    }
}
