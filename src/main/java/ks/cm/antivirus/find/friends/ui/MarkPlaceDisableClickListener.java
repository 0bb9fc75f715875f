/*
 * Menu handler that turns off the mark for the helper's friend id, reloads the place list, reports
 * menu event 10 and closes the dialog. If a listener is set, it then reports that the user info
 * changed.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.report.MenuReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;

class MarkPlaceDisableClickListener implements View.OnClickListener {
    final MarkPlaceDialogHelper helper;
    final CommonShowDialog dialog;

    MarkPlaceDisableClickListener(MarkPlaceDialogHelper markPlaceDialogHelper, CommonShowDialog commonShowDialog) {
        this.helper = markPlaceDialogHelper;
        this.dialog = commonShowDialog;
    }

    @Override
    public void onClick(View view) {
        FindMyFamilyDataHolder.getData().enableMarker(this.helper.friendId, false);
        // Reloading after the write keeps the shown state in step with the stored one.
        this.helper.reloadMarkPlaces();
        MenuReport menuReport = new MenuReport(10);
        ReportManagerFactory.create().reportMenu(menuReport);
        this.dialog.dismiss();
        if (this.helper.listener != null) {
            this.helper.listener.onUserInfoChanged();
        }
    }
}
