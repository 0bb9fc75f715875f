/*
 * Consumes every touch on its view while the risky adapter reports an animation, so rows cannot be
 * used mid-animation.
 */
package ks.cm.antivirus.scan.result;

import android.view.MotionEvent;
import android.view.View;

class RiskyTouchBlocker implements View.OnTouchListener {

    final ScanPageResultRisky owner;

    RiskyTouchBlocker(ScanPageResultRisky mainPage) {
        this.owner = mainPage;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return owner.adapter.isAnimating();
    }
}
