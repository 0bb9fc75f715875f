/*
 * Caps the push dialog's content area at three quarters of the screen height after a layout pass.
 * It then unregisters itself, so the check runs once per registration.
 */
package ks.cm.antivirus.pushnotification;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import ks.cm.antivirus.common.utils.ScreenUtils;

class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PushNotificationDialog dialog;

    LayoutHeightListener(PushNotificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        int width = dialog.mContentLayout.getWidth();
        int height = dialog.mContentLayout.getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                dialog.mContentLayout.getLayoutParams();
        int maxHeight = ScreenUtils.getScreenHeight(dialog.mActivity);

        // On a 1920 px tall screen the cap is 1440 px. The multiply runs before the integer
        // divide, so little precision is lost.
        if (height > maxHeight*3/4 ) {
            // set max height for push dialog, or the title and buttons maybe invisible
            // when the content text is too big
            params.height = maxHeight*3/4;
            dialog.mContentLayout.setLayoutParams(params);
        }

        // Removing the listener here also keeps the setLayoutParams call above from running this
        // check again.
        dialog.mContentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
