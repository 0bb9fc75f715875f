/*
 * Opens the theme promotion page, closes the theme activity dialog, then tells its listener so the
 * caller can react, such as by closing the theme list.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import ks.cm.antivirus.applock.theme.ui.PromoteThemeInstanceActivity;

/**
 * Opens the theme promotion page via PromoteThemeInstanceActivity, dismisses the dialog and notifies its listener
 */
class PromoteThemeListener implements View.OnClickListener {

    final AppLockDialogFactory.ThemeActivityDialog dialog;

    PromoteThemeListener(AppLockDialogFactory.ThemeActivityDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The page is opened with a fixed promotion URL, regardless of which view was clicked.
        PromoteThemeInstanceActivity.launchInstance(dialog.context, "https://promo.example/diwali/?cmsInstalled=1");
        // Dismisses the wrapped Android dialog held in the dialog's dialog field.
        dialog.dialog.dismiss();
        if(dialog.listener != null) {
            dialog.listener.onThemeActivityClick();
        }
    }
}
