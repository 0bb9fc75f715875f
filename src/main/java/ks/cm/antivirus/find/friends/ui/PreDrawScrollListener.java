/*
 * Before the next draw, scrolls the layout's scroll view to the pending selected position and then
 * removes itself, so it acts at most once per registration.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.ViewTreeObserver;

class PreDrawScrollListener implements ViewTreeObserver.OnPreDrawListener {

    final FindFamilyScrollBarLayout layout;
    final ViewTreeObserver observer;
    
    PreDrawScrollListener(FindFamilyScrollBarLayout layout, ViewTreeObserver observer) {
        this.layout = layout;
        this.observer = observer;
    }
    
    @Override
    public boolean onPreDraw() {
        // -1 marks that no scroll is pending, and resetting it afterwards stops a later pass from
        // scrolling again.
        if (layout.selectedPosition != -1) {

            layout.scrollView.smoothScrollTo(layout.selectedPosition, 0);
            layout.selectedPosition = -1;
        }
        // isAlive guards removal through the captured observer, and returning true lets the draw
        // go ahead.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        return true;
    
    }
}
