/*
 * Moves the scan line upward by rewriting ScanningView.scanY each frame, the value onDraw uses to
 * clip the glow and place the light.
 */
package ks.cm.antivirus.scan.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import ks.cm.antivirus.view.HardwareAccelerationUtil;

class ScanAnimation extends Animation {

    final ScanningView view;

    ScanAnimation(ScanningView view) {
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // With scanTop 100 and scanHeight 200, t=0 gives 300 (bottom), t=0.5 gives 200, t=1 gives
        // 100 (top).
        view.scanY = view.scanTop + (view.scanHeight * (1 - interpolatedTime));
        if (HardwareAccelerationUtil.isHardwareAccelerated(view)) {
            view.invalidate();
        }
    }
}
