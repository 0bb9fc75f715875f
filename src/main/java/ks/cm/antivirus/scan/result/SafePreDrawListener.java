/*
 * On pre-draw, runs the safe page's scroll-layout setup once. It stores the layout height in
 * maxScrollY, hands over the header, info view, list and computed list height, sets the center
 * views, and calls onLayoutReady.
 */
package ks.cm.antivirus.scan.result;

import android.view.ViewTreeObserver;

class SafePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final ScanPageResultSafe owner;

    SafePreDrawListener(ScanPageResultSafe mainPage) {
        this.owner = mainPage;
    }

    @Override
    public boolean onPreDraw() {
        // Zero marks setup as pending; once a height is stored, later pre-draws skip this block.
        if (owner.maxScrollY == 0) {
            owner.maxScrollY = owner.scrollLayout.getHeight();
            owner.scrollLayout.setupScrollViews(owner.activity.getHeaderView(), owner.safeInfoView, owner.resultList,
                    owner.computeListHeight(owner.listHeightBase));
            owner.scrollLayout.setCenterLayout(owner.currentStateIcon, owner.currentStateText, owner.promptText);
            owner.onLayoutReady();
        }
        return true;
    }
}
