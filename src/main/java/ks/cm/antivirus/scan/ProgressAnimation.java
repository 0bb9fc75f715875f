/*
 * Serves as a per-frame tick rather than a visual effect: each frame it pulls a snapshot from
 * ScanProgressController and passes it to the controller's callback.
 */
package ks.cm.antivirus.scan;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ProgressAnimation extends Animation {
    final ScanProgressController owner;

    ProgressAnimation(ScanProgressController scanProgressController) {
        owner = scanProgressController;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // getProgress advances the controller on every call and returns null once progress reaches
        // 1, so the callback gets no more frames after that.
        ScanSnapshot progress = owner.getProgress();
        if (owner.callback != null && progress != null) {
            owner.callback.onProgressChanged(progress);
        }
    }
};
