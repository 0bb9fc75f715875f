/*
 * Validates the rename field after each edit. Empty text hides the clear icon; over-long text is
 * cut back to 14 units and an error is shown; valid text clears the error unless that text was
 * just produced by the cut.
 */
package ks.cm.antivirus.find.friends.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alterel.security_x86.R;

class RenameTextWatcher implements TextWatcher {
    final RenameDialogHelper dialogHelper;
    final ImageView icon;
    final EditText input;
    /**
     * False right after a truncation, so the re-entrant OK pass keeps the too-long error visible.
     */
    private boolean nameAccepted;

    RenameTextWatcher(RenameDialogHelper helper, ImageView icon, EditText input) {
        this.dialogHelper = helper;
        this.icon = icon;
        this.input = input;
        this.nameAccepted= true;
    }



    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        NameLengthStatus status = dialogHelper.checkName(s);

        switch (status) {
        case EMPTY:
            icon.setVisibility(View.GONE);
            // Returns early, leaving the error row as it was and the icon hidden.
            return;

        case TOO_LONG:
            CharSequence ts = dialogHelper.truncateToWidth(s,
                    14);

            nameAccepted = false;

            dialogHelper
                    .showError(R.string.intl_findmyfamily_menu_float_user_rename_too_long);

            // setText re-enters afterTextChanged with text that is now OK. Because nameAccepted is
            // false there, the error stays and the flag turns true, so the next valid edit clears
            // the error.
            input.setText(ts);
            input.setSelection(ts.length());
            break;

        case OK:
            if (nameAccepted) {
                dialogHelper.showError(0);
            }
            nameAccepted = true;
            break;
        }

        icon.setVisibility(View.VISIBLE);
    }

}
