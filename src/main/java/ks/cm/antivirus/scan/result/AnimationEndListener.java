/*
 * Animation listener for the risky-result page that only acts when an animation ends; its start
 * and repeat hooks are empty. At end it tears the page down unless the page has been started
 * again, and it calls settle(false) on the content container only when that container exists and
 * is expanded.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final ScanPageResultRisky page;

    AnimationEndListener(ScanPageResultRisky scanPageResultRisky) {
        this.page = scanPageResultRisky;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The started flag is read at end time, so a page restarted while the animation ran keeps
        // its views and items.
        if (!this.page.started) {
            if (this.page.listLayout != null) {
                // The list, result layout and header are hidden, and the adapter's
                // items are cleared.
                this.page.listLayout.setVisibility(View.GONE);
            }
            if (this.page.contentContainer != null && this.page.isExpanded) {
                this.page.contentContainer.settle(false);
            }
            this.page.scanResultLayout.setVisibility(View.GONE);
            this.page.activity.getHeaderView().setVisibility(View.GONE);
            this.page.adapter.clearItems();
        }
    }
}
