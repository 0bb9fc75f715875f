/*
 * Consumes all touches while the adapter animates. While the push layout is collapsed it also
 * consumes ACTION_MOVE drags, and every other event passes through.
 */
package ks.cm.antivirus.scan.result;

import android.view.MotionEvent;
import android.view.View;

class RiskyTouchGuard implements View.OnTouchListener {

    final ScanPageResultRisky owner;

    RiskyTouchGuard(ScanPageResultRisky mainPage) {
        this.owner = mainPage;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return owner.adapter.isAnimating() || (!owner.isExpanded && event.getAction() == MotionEvent.ACTION_MOVE);

    }
}
