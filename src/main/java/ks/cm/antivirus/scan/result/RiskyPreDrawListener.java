/*
 * Before each draw, waits for the risky result list to get a nonzero height. It then records the
 * container height as scrollOffset, computes viewportHeight, wires the header, option container
 * and list into the push container, and removes itself. A scrollOffset of zero marks this setup as
 * still pending.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;
import android.view.ViewTreeObserver;

class RiskyPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final ScanPageResultRisky owner;
    final ViewTreeObserver observer;

    RiskyPreDrawListener(ScanPageResultRisky mainPage, ViewTreeObserver observer) {
        this.owner = mainPage;
        this.observer = observer;
    }

    @Override
    public boolean onPreDraw() {
        if (owner.scrollOffset == 0) {
            // Height is zero before the first layout pass, so setup waits for a later pre-draw.
            if (owner.resultList != null && owner.resultList.getHeight() != 0) {
                owner.scrollOffset = owner.contentContainer.getHeight();
                owner.viewportHeight = owner.computeViewportHeight();
                owner.contentContainer.setup(owner.activity.getHeaderView(), owner.optScrollContainer, owner.resultList, owner.viewportHeight);
                owner.optScrollContainer.setVisibility(View.VISIBLE);
                owner.contentContainer.setMinHight(0);
                // Calling remove on an observer that is no longer alive throws, so it is checked
                // first.
                if (observer.isAlive())
                    observer.removeOnPreDrawListener(this);
            }
        }
        // Returning true lets every draw go ahead, including those before setup.
        return true;
    }
}
