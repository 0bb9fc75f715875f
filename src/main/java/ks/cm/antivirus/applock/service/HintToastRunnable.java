/*
 * Replaces any hint toast with a new one on the main thread and can place it near the top centre.
 */
package ks.cm.antivirus.applock.service;

import android.view.Gravity;
import android.widget.Toast;

class HintToastRunnable implements Runnable {
    final String message;
    final boolean showAtCenter;
    final ServiceUiController uiAdapter;

    HintToastRunnable(ServiceUiController adapter, String message, boolean adjustPosition) {
        this.uiAdapter = adapter;
        this.message = message;
        showAtCenter = adjustPosition;
    }

    @Override
    public void run() {
        // Cancelling first keeps one hint on screen at a time; ServiceUiController.onAppSwitch
        // also cancels and clears this shared field.
        if (uiAdapter.service.hintToast != null) {
            uiAdapter.service.hintToast.cancel();
        }
        uiAdapter.service.hintToast = uiAdapter.service.createHintToast(message, Toast.LENGTH_SHORT);
        // createHintToast returns null when building the layout fails, and then nothing is shown.
        if (uiAdapter.service.hintToast != null) {
            if (showAtCenter) {
                // Offsets are 0 horizontally and 50 pixels down from the top edge.
                uiAdapter.service.hintToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                        0, 50);
            }
            uiAdapter.service.hintToast.show();
        }
    }
}
