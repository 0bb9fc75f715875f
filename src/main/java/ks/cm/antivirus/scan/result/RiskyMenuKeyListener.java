/*
 * Key listener that consumes menu key-down events on the risky page and closes the trust popup if
 * it is showing.
 */
package ks.cm.antivirus.scan.result;

import android.view.KeyEvent;
import android.view.View;

class RiskyMenuKeyListener implements View.OnKeyListener {
    final ScanPageResultRisky page;

    RiskyMenuKeyListener(ScanPageResultRisky scanPageResultRisky) {
        this.page = scanPageResultRisky;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Key-up and other keys pass through
        // unhandled.
        if (keyCode != KeyEvent.KEYCODE_MENU || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // A menu key-down is consumed even when the popup is already closed, because true is
        // returned either way.
        if (this.page.trustPopup.isShowing()) {
            this.page.trustPopup.dismiss();
        }
        return true;
    }
}
