/*
 * Blocks ACTION_MOVE drags on the safe page until the list's first animation has ended, and after
 * that whenever the push layout is collapsed. Other events always pass through.
 */
package ks.cm.antivirus.scan.result;

import android.view.MotionEvent;
import android.view.View;

class SafeTouchGuard implements View.OnTouchListener {

    final ScanPageResultSafe owner;

    SafeTouchGuard(ScanPageResultSafe mainPage) {
        this.owner = mainPage;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!owner.resultListReady) {
            return event.getAction() == MotionEvent.ACTION_MOVE;
        } else {
            return (!owner.resultExpanded && event.getAction() == MotionEvent.ACTION_MOVE);
        }
    }
}
