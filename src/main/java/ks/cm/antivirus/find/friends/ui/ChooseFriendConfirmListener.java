/*
 * Handles the confirm button of a contact dialog in the guide screen. It closes the dialog and
 * records that the guide is done, then reports the click and opens the invite screen for the
 * chosen contact.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.find.friends.adapter.ContactInfo;
import ks.cm.antivirus.find.friends.report.ItemClickReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.main.GlobalPref;

class ChooseFriendConfirmListener implements View.OnClickListener {
    final private int position;
    final private ContactInfo item;
    final private CommonShowDialog dialog;
    final private ChooseFriendGuideActivity activity;

    ChooseFriendConfirmListener(ChooseFriendGuideActivity activity, CommonShowDialog dialog, int position, ContactInfo ent) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
        this.item = ent;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The guide flag is set before the adapter check, so it is stored even when no invite
        // screen opens.
        GlobalPref.getInstance().setFindFamilyGuideDone(true);
        // With a null adapter the click only closes the dialog and marks the guide done; nothing
        // is reported.
        if (activity.mAdapter != null) {
            ReportManagerFactory.create().reportItemClick(new ItemClickReport(2, 19, position));
            
            activity.openInviteScreen(item);
        }
    }
}
