package ks.cm.antivirus.scan.result;

import android.view.KeyEvent;
import android.view.View;

/**
 * Consumes every menu-key press, closing the trust popup if it is open.
 */
class RiskyMenuKeyListener implements View.OnKeyListener {
    final ScanPageResultRisky page;

    RiskyMenuKeyListener(ScanPageResultRisky scanPageResultRisky) {
        this.page = scanPageResultRisky;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // 82 is KeyEvent.KEYCODE_MENU and 0 is ACTION_DOWN. Key-up and other keys pass through
        // unhandled.
        if (keyCode != 82 || keyEvent.getAction() != 0) {
            return false;
        }
        if (this.page.trustPopup.isShowing()) {
            this.page.trustPopup.dismiss();
        }
        return true;
    }
}
