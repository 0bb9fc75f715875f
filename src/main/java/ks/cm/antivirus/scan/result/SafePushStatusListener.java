/*
 * Tracks the safe page's push-scroll state in resultExpanded and reports card events on expansion
 * and collapse. It hides the info view while scrolling and shows it again once expanded.
 */
package ks.cm.antivirus.scan.result;

import ks.cm.antivirus.view.PushScrollLayout;

import android.view.View;

import ks.cm.antivirus.view.PushScrollLayout;

class SafePushStatusListener implements PushScrollLayout.OnStatusChangeListener {

    final ScanPageResultSafe owner;

    SafePushStatusListener(ScanPageResultSafe mainPage) {
        this.owner = mainPage;
    }

    @Override
    public void onExpanded() {
        owner.resultExpanded = true;
        // scrollAnimating gates the report, so reportCard(1) runs only on the first expansion.
        if (!owner.scrollAnimating) {
            owner.reportCard(1);
        }
        owner.scrollAnimating = true;
        owner.safeInfoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMoveDown() {
    }

    @Override
    public void onCollapsed() {
        owner.resultExpanded = false;
        // scrollReported likewise limits reportCard(2) to the first collapse.
        if (!owner.scrollReported) {
            owner.reportCard(2);
        }
        owner.scrollReported = true;
    }

    @Override
    public void onMoveUp() {
    }

    @Override
    public void onScrollProgress(float percent) {
        // Called repeatedly while scrolling; the check limits it to a single visibility change.
        if (owner.safeInfoView.getVisibility() != View.GONE) {
            owner.safeInfoView.setVisibility(View.GONE);
        }
    }
}
