/*
 * Handles the continue button of the guide dialog. It closes the dialog and marks the guide done,
 * sends invites when contacts are selected, then opens the friends screen and finishes the guide
 * activity.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Intent;
import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.find.friends.report.ItemClickReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.main.GlobalPref;

class GuideContinueListener implements View.OnClickListener {
    final private int position;
    final private ChooseFriendGuideActivity activity;
    final CommonShowDialog dialog;

    GuideContinueListener(ChooseFriendGuideActivity activity, CommonShowDialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        GlobalPref.getInstance().setFindFamilyGuideDone(true);
        // Invites and the click report run only when the adapter exists and at least one contact
        // is selected. Otherwise the user still moves on to FindFriendsActivity.
        if (activity.mAdapter != null && activity.mSelecteds.size() > 0) {
            ReportManagerFactory.create().reportItemClick(new ItemClickReport(2, 19, position));
            activity.sendInvitesToSelected();
        }
        Intent intent = new Intent(activity, FindFriendsActivity.class);
        IntentUtils.startActivity(activity, intent);
        // The guide activity finishes after the next activity is started, so it does not stay
        // behind the friends screen.
        activity.finish();
    }
}
