/*
 * Swaps two views when an animation ends: hiddenView becomes INVISIBLE and shownView VISIBLE, and
 * when refreshOnEnd is set the page's progress resumes.
 */
package ks.cm.antivirus.scan;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class SwapViewAnimListener implements Animation.AnimationListener {
    final ScanPage page;
    final View hiddenView;
    final TextView shownView;
    final boolean refreshOnEnd;

    SwapViewAnimListener(final ScanPage scanPage, final View hiddenView, final TextView shownView,
            final boolean refreshOnEnd) {
        page = scanPage;
        this.hiddenView = hiddenView;
        this.shownView = shownView;
        this.refreshOnEnd = refreshOnEnd;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // INVISIBLE rather than GONE keeps the hidden view's layout space, so the swap does not
        // shift surrounding views.
        hiddenView.setVisibility(View.INVISIBLE);
        shownView.setVisibility(View.VISIBLE);
        if (refreshOnEnd) {
            page.resumeProgress();
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

}
