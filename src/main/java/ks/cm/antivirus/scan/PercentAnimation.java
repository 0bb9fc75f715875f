package ks.cm.antivirus.scan;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * The frame tick of PercentSurfaceViewController: each frame the progress grows by the elapsed
 * time times the controller's speed, from where the last speed change left it.
 */
class PercentAnimation extends Animation {

    final PercentSurfaceViewController controller;

    PercentAnimation(PercentSurfaceViewController controller) {
        this.controller = controller;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        long now = AnimationUtils.currentAnimationTimeMillis();
        if (controller.startTime == -1) {
            controller.startTime = now;
        }
        float value = controller.currentValue + (now - controller.startTime) * controller.speed;
        if (value > 1f) {
            value = 1f;
        }
        controller.currentOffset = value;
        controller.onProgressFrame(value);
    }
}
