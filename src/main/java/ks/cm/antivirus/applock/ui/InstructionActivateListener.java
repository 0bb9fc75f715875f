/*
 * Handles clicks inside MiuiInstructionDialog; only the activate button reacts, and any other view
 * id is ignored.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import com.alterel.security_x86.R;

class InstructionActivateListener implements View.OnClickListener {
    final MiuiInstructionDialog owner;

    InstructionActivateListener(MiuiInstructionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activate_button:
                // The dialog is dismissed first, then the settings page opens, and then the
                // optional callback runs; a null callback is skipped.
                this.owner.dialog.dismiss();
                this.owner.openAppSettings();
                if (this.owner.callback != null) {
                    this.owner.callback.run();
                    break;
                }
                break;
        }
    }
}
