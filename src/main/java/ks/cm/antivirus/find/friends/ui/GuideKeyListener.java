/*
 * Back-key handler for the guide dialog. Pressing back while the dialog is showing dismisses it
 * and reports a click with the stored list position. It then returns false, so the event is not
 * consumed.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import ks.cm.antivirus.find.friends.report.ItemClickReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;

class GuideKeyListener implements DialogInterface.OnKeyListener {
    final private int position;
    final private ChooseFriendGuideActivity activity;

    GuideKeyListener(ChooseFriendGuideActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The report is sent only when the dialog was showing, so a back press on a dialog
            // that is already closed is not counted.
            if (((Dialog) dialog).isShowing()) {
                dialog.dismiss();
                ReportManagerFactory.create().reportItemClick(new ItemClickReport(2, 20, position));
            }
        }
        return false;
    }
}
