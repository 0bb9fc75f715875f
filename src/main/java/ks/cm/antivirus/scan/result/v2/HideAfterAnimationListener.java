/*
 * Hides a view when its view animation ends, then notifies the removal callback; start and repeat
 * do nothing.
 */
package ks.cm.antivirus.scan.result.v2;

import android.view.View;
import android.view.animation.Animation;

final class HideAfterAnimationListener implements Animation.AnimationListener {
    final View view;
    final RemoveItemAnimationUtil.AnimationEndCallback callback;

    HideAfterAnimationListener(View view, RemoveItemAnimationUtil.AnimationEndCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is hidden before the callback runs; INVISIBLE keeps its layout space, unlike
        // GONE.
        view.setVisibility(View.INVISIBLE);
        callback.onAnimationEnd();
    }
}
