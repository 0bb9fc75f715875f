/*
 * Confirm handler that validates the dialog's input through the helper. Empty text shows the
 * empty-name error and keeps the dialog open; valid text closes the dialog, then saves the name as
 * a marked place.
 */
package ks.cm.antivirus.find.friends.ui;

import android.text.Editable;
import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

/**
 * Confirm button of the add-place dialog. It saves only a name that passes validation.
 */
class MarkPlaceConfirmClickListener implements View.OnClickListener {
    final MarkPlaceDialogHelper helper;
    final CommonShowDialog dialog;

    MarkPlaceConfirmClickListener(MarkPlaceDialogHelper markPlaceDialogHelper, CommonShowDialog commonShowDialog) {
        this.helper = markPlaceDialogHelper;
        this.dialog = commonShowDialog;
    }

    @Override
    public void onClick(View view) {
        // The same Editable is validated and then saved, so the saved name is exactly the text
        // that passed the check.
        Editable text = this.helper.inputEditText.getText();
        switch (this.helper.validateInput(text)) {
            case EMPTY:
                this.helper.showError(R.string.intl_findmyfamily_menu_float_user_rename_empty);
                return;
            case OK:
                this.dialog.dismiss();
                this.helper.saveMarkPlace(text.toString());
                return;
            // TOO_LONG and any other result leave the dialog open with no change.
            default:
                return;
        }
    }
}
