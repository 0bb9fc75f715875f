/*
 * Clear button of the rename field. Emptying the text makes the watcher hide this icon, and
 * showError(0) then hides any error, which the watcher's empty branch leaves as it is.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;
import android.widget.EditText;

class RenameClearClickListener implements View.OnClickListener {
    final RenameDialogHelper dialogHelper;
    final EditText input;

    RenameClearClickListener(RenameDialogHelper dialogHelper, EditText input) {
        this.dialogHelper = dialogHelper;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        input.setText("");
        dialogHelper.showError(0);
    }
}
