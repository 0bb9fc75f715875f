/*
 * Tracks push-scroll state for the risky page. isExpanded follows onExpanded and onCollapsed, and
 * the activity's divider is hidden while scrolling and shown again once the container is expanded.
 */
package ks.cm.antivirus.scan.result;

import ks.cm.antivirus.view.PushScrollLayout;

import android.view.View;

import ks.cm.antivirus.view.PushScrollLayout;

class RiskyPushStatusListener implements PushScrollLayout.OnStatusChangeListener {

    final ScanPageResultRisky owner;

    RiskyPushStatusListener(ScanPageResultRisky mainPage) {
        this.owner = mainPage;
    }

    @Override
    public void onExpanded() {
        // RiskyTouchGuard reads isExpanded to block drags while the container is collapsed.
        owner.isExpanded = true;
        if (owner.activity.getDividerView().getVisibility() == View.GONE) {
            owner.activity.getDividerView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMoveDown() {
    }

    @Override
    public void onCollapsed() {
        owner.isExpanded = false;
    }

    @Override
    public void onMoveUp() {
    }

    @Override
    public void onScrollProgress(float percent) {
        // Called repeatedly during a scroll, so the visibility check keeps this to a single
        // change.
        if (owner.activity.getDividerView().getVisibility() == View.VISIBLE) {
            owner.activity.getDividerView().setVisibility(View.GONE);
        }
    }
}
