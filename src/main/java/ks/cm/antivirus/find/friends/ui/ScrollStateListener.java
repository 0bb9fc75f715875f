/*
 * Shows or hides the scroll bar's arrows from scroll-position events. The left arrow hides at the
 * start and reappears once scrolling leaves it. The right arrow hides at the end and reappears
 * when the view can scroll right again.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

class ScrollStateListener implements FindFriendsHorizontalScrollView.IScrollStateListener {
    
    final FindFamilyScrollBarLayout layout;
    
    ScrollStateListener(FindFamilyScrollBarLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onReachedEnd() {
        layout.arrowRight.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onReachedStart() {
        layout.arrowLeft.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLeftStart() {
        layout.arrowLeft.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCanScrollRight() {
        layout.arrowRight.setVisibility(View.VISIBLE);
    }
}
