package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.view.PushScrollLayout;

class SafePushStatusListener implements PushScrollLayout.OnStatusChangeListener {

    final ScanPageResultSafe owner;

    SafePushStatusListener(ScanPageResultSafe mainPage) {
        this.owner = mainPage;
    }

    @Override
    public void onExpanded() {
        owner.showScanResult = true;
        // scrollAnimating guards the report, so action 1 is reported only on the first expansion.
        if (!owner.scrollAnimating) {
            owner.reportAction(1, 0);
        }
        owner.scrollAnimating = true;
        owner.initSafeInfoViews.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollEnd() {
    }

    @Override
    public void onCollapsed() {
        owner.showScanResult = false;
        // Likewise, action 2 is reported only on the first collapse.
        if (!owner.scrollReported) {
            owner.reportAction(2, 0);
        }
        owner.scrollReported = true;
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScroll(float percent) {
        // Any scroll hides the intro views; only expansion shows them again.
        if (owner.initSafeInfoViews.getVisibility() != View.GONE) {
            owner.initSafeInfoViews.setVisibility(View.GONE);
        }
    }
}
