/*
 * Click listener bound to a MarketSubjectGalleryView. It keeps only the view reference, and its
 * onClick does nothing.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

class GalleryViewClickListener implements View.OnClickListener {

    final MarketSubjectGalleryView view;

    @Override
    public void onClick(View view1) {
    }

    GalleryViewClickListener(MarketSubjectGalleryView marketsubjectgalleryview) {
        view = marketsubjectgalleryview;
    }
}
