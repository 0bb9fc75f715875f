/*
 * Text watcher for the place-name input that validates each edit through the helper. Empty text
 * hides the clear icon and drops the selected place. Valid text clears the error and passes the
 * name on. Over-long text is cut to length 30 and an error is shown. After a valid or over-long
 * result, the clear icon is shown.
 */
package ks.cm.antivirus.find.friends.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alterel.security_x86.R;

class NameTextWatcher implements TextWatcher {
    final MarkPlaceDialogHelper helper;
    final ImageView clearIcon;
    final EditText editText;
    /**
     * When false, the next valid edit keeps the current error shown; that edit then resets the
     * flag to true.
     */
    private boolean clearErrorOnChange = true;

    NameTextWatcher(MarkPlaceDialogHelper markPlaceDialogHelper, ImageView imageView, EditText editText) {
        this.helper = markPlaceDialogHelper;
        this.clearIcon = imageView;
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (this.helper.validateInput(editable)) {
            case EMPTY:
                this.clearIcon.setVisibility(View.GONE);
                this.helper.clearSelectedPlace();
                // Returns early so the icon stays hidden for empty text.
                return;
            case OK:
                if (this.clearErrorOnChange) {
                    this.helper.showError(0);
                }
                this.clearErrorOnChange = true;
                this.helper.onNameChanged(editable.toString());
                break;
            case TOO_LONG:
                // setText below re-enters this method with valid text; the flag
                // keeps that call from clearing the too-long error
                CharSequence truncateToLength = this.helper.truncateToLength(editable, 30);
                this.clearErrorOnChange = false;
                this.helper.showError(R.string.intl_findmyfamily_menu_float_user_rename_too_long);
                this.editText.setText(truncateToLength);
                // Moves the caret to the end of the shortened text.
                this.editText.setSelection(truncateToLength.length());
                this.helper.clearSelectedPlace();
                break;
            default:
                break;
        }
        this.clearIcon.setVisibility(View.VISIBLE);
    }
}
