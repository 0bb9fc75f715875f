package ks.cm.antivirus.scan.result;

import android.view.View;
import android.view.animation.Animation;

/**
 * The result list slid in: it stays shown, and the first row's processing may start.
 */
class SlideAnimationListener implements Animation.AnimationListener {

    final ScanPageResultRisky owner;

    SlideAnimationListener(ScanPageResultRisky owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (owner.listLayout != null) {
            owner.listLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.adapter.notifyDataSetChanged();
    }
}
