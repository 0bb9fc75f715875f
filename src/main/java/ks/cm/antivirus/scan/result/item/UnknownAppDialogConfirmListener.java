/*
 * Handles the consent dialog's positive button. It flags acceptance, closes the dialog, uploads
 * the unknown apps and stores the user's choices, so later activations skip the dialog.
 */
package ks.cm.antivirus.scan.result.item;

import android.view.View;
import android.widget.CheckBox;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.main.GlobalPref;

class UnknownAppDialogConfirmListener implements View.OnClickListener {
    private final UnknownAppResultItem owner;
    private final CommonShowDialog dialog;
    private final View cardView;
    private final CheckBox checkBox;

    UnknownAppDialogConfirmListener(final UnknownAppResultItem owner, final CommonShowDialog dialog, final View cardView, final CheckBox checkBox) {
        this.owner = owner;
        this.dialog = dialog;
        this.cardView = cardView;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(final View v) {
        owner.acceptClicked = true;
        dialog.dismiss();
        // Passing true skips the upload's own setting report; the dismiss listener sends it
        // instead, with the checkbox state.
        owner.uploadUnknownApps(true, cardView);
        GlobalPref.getInstance().setUnknownAppCloudPlanChecked(checkBox.isChecked());
        GlobalPref.getInstance().setUnknownAppPactAccepted(true);
    }
}
