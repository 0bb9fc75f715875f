/*
 * Skip button of the guide dialog. It closes the dialog and sends the same click report as the
 * back key in GuideKeyListener; it does not set the guide-done flag or send an invite.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.find.friends.report.ItemClickReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;

class SkipClickListener implements View.OnClickListener {
    final private int position;
    final private ChooseFriendGuideActivity activity;
    final private CommonShowDialog dialog;

    SkipClickListener(ChooseFriendGuideActivity activity, CommonShowDialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The stored list position is reported with the click.
        ReportManagerFactory.create().reportItemClick(new ItemClickReport(2, 20, position));
    }
}
