/*
 * Menu handler that deletes the mark for the helper's friend id, reloads the helper's place list,
 * reports menu event 11 and closes the dialog. If a listener is set, it then tells that listener
 * the user info changed.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.report.MenuReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;

class MarkPlaceDeleteClickListener implements View.OnClickListener {
    final MarkPlaceDialogHelper helper;
    final CommonShowDialog dialog;

    MarkPlaceDeleteClickListener(MarkPlaceDialogHelper markPlaceDialogHelper, CommonShowDialog commonShowDialog) {
        this.helper = markPlaceDialogHelper;
        this.dialog = commonShowDialog;
    }

    @Override
    public void onClick(View view) {
        FindMyFamilyDataHolder.getData().removeMarker(this.helper.friendId);
        // The reload follows the store change, so the list shows the mark already removed.
        this.helper.reloadMarkPlaces();
        MenuReport menuReport = new MenuReport(11);
        ReportManagerFactory.create().reportMenu(menuReport);
        this.dialog.dismiss();
        if (this.helper.listener != null) {
            this.helper.listener.onUserInfoChanged();
        }
    }
}
