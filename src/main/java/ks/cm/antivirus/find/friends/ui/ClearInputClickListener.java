/*
 * Click listener that clears the activity's code input by setting its text to an empty string.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
    final ConfirmCodeActivity2 activity;
    
    ClearInputClickListener(ConfirmCodeActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.inputEdit.setText("");
    }
}
