/*
 * Click handler for the share button; it toggles the same share panel that the cancel button
 * toggles.
 */
package ks.cm.antivirus.applock.theme.ui;

import android.view.View;

class ShareButtonClickListener implements View.OnClickListener {
    final PromoteThemeActivity activity;

    ShareButtonClickListener(PromoteThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.toggleShareLayout();
    }
}
