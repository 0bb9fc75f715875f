package ks.cm.antivirus.scan.result;

import android.view.ViewTreeObserver;

class SafePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final ScanPageResultSafe owner;

    SafePreDrawListener(ScanPageResultSafe mainPage) {
        this.owner = mainPage;
    }

    @Override
    public boolean onPreDraw() {
        // cancelPendingMessages holds the layout height, and 0 means nothing is bound yet. The
        // listener is never removed, so this check alone keeps binding to one run, as long as the
        // height is nonzero.
        if (owner.cancelPendingMessages == 0) {
            owner.cancelPendingMessages = owner.scrollLayout.getHeight();
            owner.hideSafeViews = owner.computeListHeight(owner.listHeightBase);
            owner.scrollLayout.bindViews(owner.activity.getHeaderView(), owner.initScanLayout, owner.resultList, owner.hideSafeViews);
            owner.scrollLayout.setCenterLayout(owner.loadFadeInAnimation, owner.showRateDialogIfNeeded, owner.promptText);
            owner.onLayoutReady();
        }
        return true;
    }
}
