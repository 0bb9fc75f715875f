/*
 * On each global layout, decides once whether the risky page's push container allows push
 * scrolling. Push is turned off when the last adapter row is visible and isItemInView accepts its
 * view, and turned on otherwise.
 */
package ks.cm.antivirus.scan.result;

import android.view.ViewTreeObserver;

class RiskyLayoutListener  implements ViewTreeObserver.OnGlobalLayoutListener {

    final ScanPageResultRisky owner;

    RiskyLayoutListener(ScanPageResultRisky mainPage) {
        this.owner = mainPage;
    }

    @Override
    public void onGlobalLayout() {
        // Waits until RiskyPreDrawListener has computed viewportHeight, and skips once isRestored
        // shows the decision was already made.
        if (owner.isRestored || owner.viewportHeight == 0) return;

        // The list fits on screen when the last visible position is count - 1 and the last child
        // passes isItemInView, so there is nothing to push.
        if (null != owner.resultList &&
                null != owner.resultList.getAdapter() &&
                owner.resultList.getLastVisiblePosition() == owner.resultList.getAdapter().getCount() - 1 &&
                owner.isItemInView(owner.resultList.getChildAt(owner.resultList.getChildCount() - 1))) {
            if (null != owner.contentContainer) {
                owner.contentContainer.setPushSupport(false);
            }
        } else {
            if (null != owner.contentContainer) {
                owner.contentContainer.setPushSupport(true);
            }
        }
        // Set even when contentContainer is null, so later layouts never re-evaluate.
        owner.isRestored = true;

    }
}
