/*
 * Click handler that empties the dialog's name input and hides the error by passing 0 to
 * showError, as the name watcher does for valid text. It also drops any selected place.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener {
    final MarkPlaceDialogHelper helper;
    final EditText editText;

    ClearTextClickListener(MarkPlaceDialogHelper markPlaceDialogHelper, EditText editText) {
        this.helper = markPlaceDialogHelper;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        this.editText.setText("");
        this.helper.showError(0);
        this.helper.clearSelectedPlace();
    }
}
