/*
 * Closes the given dialog when its view is clicked; as the feedback dialog's cancel button, it
 * leaves markType unchanged.
 */
package com.drarivik.duba.antiharass.ui;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class DismissDialogListener implements View.OnClickListener {
    final CheatSmsActivity activity;
    final ShowDialog dialog;

    DismissDialogListener(CheatSmsActivity activity, ShowDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
