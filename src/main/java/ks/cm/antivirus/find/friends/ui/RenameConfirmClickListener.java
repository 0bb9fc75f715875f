/*
 * Confirm handler for the rename dialog. It checks the typed name through the helper and shows the
 * empty-name error for empty input. For a valid name, it closes the dialog and then saves the
 * name.
 */
package ks.cm.antivirus.find.friends.ui;

import android.text.Editable;
import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class RenameConfirmClickListener implements View.OnClickListener {
    final RenameDialogHelper helper;
    final CommonShowDialog dialog;

    RenameConfirmClickListener(RenameDialogHelper helper, CommonShowDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Editable name = helper.nameInput.getText();
        NameLengthStatus status = helper.checkName(name);

        switch (status) {
        case EMPTY:
            helper.showError(R.string.intl_findmyfamily_menu_float_user_rename_empty);
            break;

        case OK:
            dialog.dismiss();
            helper.saveName(name.toString());
            break;

        // Any other status leaves the dialog open and shows nothing.
        default:
            break;
        }
    }

}
