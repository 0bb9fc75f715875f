package ks.cm.antivirus.scan;

import android.view.ViewTreeObserver;

import com.alterel.security_x86.R;

/**
 * First pre-draw of the scanning view: the shield is set up and the sweep animations are made,
 * 2000 ms of full sweep followed by 1500 ms of half sweep. The listener removes itself.
 */
class ScanningPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private static final int FULL_SWEEP_MS = 2000;
    private static final int HALF_SWEEP_MS = 1500;

    final RiskyUrlScanActivity activity;

    ScanningPreDrawListener(RiskyUrlScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        ViewTreeObserver observer = activity.scanningView.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        activity.scanningView.showShield(R.drawable.intl_private_browser_scanning_mask,
                R.drawable.privacy_scanning_shield_light_left, null);
        activity.scanningView.initAnimations(FULL_SWEEP_MS, HALF_SWEEP_MS);
        return true;
    }
}
