/*
 * Menu handler that turns on the mark for the helper's friend id, reloads the place list, reports
 * menu event 9 and closes the dialog. If a listener is set, it then reports that the user info
 * changed.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.report.MenuReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;

class MarkPlaceEnableClickListener implements View.OnClickListener {
    final MarkPlaceDialogHelper helper;
    final CommonShowDialog dialog;

    MarkPlaceEnableClickListener(MarkPlaceDialogHelper markPlaceDialogHelper, CommonShowDialog commonShowDialog) {
        this.helper = markPlaceDialogHelper;
        this.dialog = commonShowDialog;
    }

    @Override
    public void onClick(View view) {
        FindMyFamilyDataHolder.getData().enableMarker(this.helper.friendId, true);
        this.helper.reloadMarkPlaces();
        MenuReport menuReport = new MenuReport(9);
        ReportManagerFactory.create().reportMenu(menuReport);
        this.dialog.dismiss();
        // The listener is optional; with none set, only the list and the report reflect the
        // change.
        if (this.helper.listener != null) {
            this.helper.listener.onUserInfoChanged();
        }
    }
}
