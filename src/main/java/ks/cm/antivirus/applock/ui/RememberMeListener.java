/*
 * Handles the three remember-me choices: each marks its icon, passes the matching RememberMeOption
 * to the dialog's listener if one is set, and then the dialog closes.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import com.alterel.security_x86.R;

/**
 * Event listener for RememberMeAlertDialog
 */
class RememberMeListener implements View.OnClickListener {

    final AppLockDialogFactory$RememberMeAlertDialog dialog;
    
    RememberMeListener(AppLockDialogFactory$RememberMeAlertDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The view id picks the option: session, five minutes or disable; an unlisted id changes
        // nothing but still closes the dialog.
        switch(v.getId()) {
            case R.id.remember_me_session:
                dialog.updateOptionIcons(dialog.view, R.id.remember_me_session);
                if(dialog.listener != null) {
                    dialog.listener.onOptionSelected(RememberMeOption.OPT_SESSION);
                }
                break;
            case R.id.remember_me_5min:
                dialog.updateOptionIcons(dialog.view, R.id.remember_me_5min);
                if(dialog.listener != null) {
                    dialog.listener.onOptionSelected(RememberMeOption.OPT_5MIN);
                }
                break;
            case R.id.remember_me_disable:
                dialog.updateOptionIcons(dialog.view, R.id.remember_me_disable);
                if(dialog.listener != null) {
                    dialog.listener.onOptionSelected(RememberMeOption.OPT_DISABLE);
                }
                break;
        }
        // Runs after the switch for every click, whether or not a listener received an option.
        dialog.dismiss2();
    }
}
