/*
 * Click handler that only closes the given settings dialog, with no report or other action.
 */
package ks.cm.antivirus.main;

import android.view.View;

class SettingDismissListener  implements View.OnClickListener {

    final SettingMainActivity activity;

    final ShowDialog dialog;

    SettingDismissListener(final SettingMainActivity activity, final ShowDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
