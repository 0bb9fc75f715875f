/*
 * Handles the close button of a PushNotificationDialog: it sets the dialog's report focus to 6,
 * submits that report, then dismisses the dialog.
 */
package ks.cm.antivirus.pushnotification;

import android.view.View;

import ks.cm.antivirus.antitheft.report.AntitheftReportFactory;

class DialogCloseListener implements View.OnClickListener {
    
    final PushNotificationDialog mDialog;
    
    DialogCloseListener( PushNotificationDialog dialog ) {
        mDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        mDialog.mReport.focus = 6;
        AntitheftReportFactory.create().submit( mDialog.mReport );
        mDialog.mDialog.dismiss();        
    }
}
