/*
 * Click handler that toggles the activity's share panel, as the share button's handler does.
 */
package ks.cm.antivirus.applock.theme.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PromoteThemeActivity activity;

    CancelClickListener(PromoteThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleShareLayout();
    }
}
