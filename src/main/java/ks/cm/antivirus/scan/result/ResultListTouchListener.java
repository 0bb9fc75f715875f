package ks.cm.antivirus.scan.result;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the result list closes the trust popup; while rows are being removed the touch is
 * swallowed.
 */
class ResultListTouchListener implements View.OnTouchListener {

    final ScanPageResultRisky owner;

    ResultListTouchListener(ScanPageResultRisky owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.trustPopup != null && owner.trustPopup.isShowing()) {
            owner.trustPopup.dismiss();
        }
        return owner.adapter.isAnimating();
    }
}
