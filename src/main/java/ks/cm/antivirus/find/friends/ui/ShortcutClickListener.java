/*
 * Handles the shortcut dialog's button: once the shortcut is marked created, a click only
 * dismisses the dialog; otherwise it starts creation and sends a shortcut report with this
 * dialog's reportType.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.find.friends.report.ShortcutReport;

class ShortcutClickListener implements View.OnClickListener {
    final ShortcutDialogHelper helper;
    final int reportType;

    ShortcutClickListener(ShortcutDialogHelper helper, int reportType) {
        this.helper = helper;
        this.reportType = reportType;
    }

    @Override
    public void onClick(View v) {
        if (this.helper.created) {
            this.helper.dialog.dismiss();
            return;
        }
        this.helper.startCreating();
        ReportManagerFactory.create().reportShortcut(new ShortcutReport(this.reportType, 2));
    }
}
