/*
 * Confirm-button handler for a dialog about one AppItem: it dismisses the dialog first, then asks
 * the activity to uninstall that item.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class ConfirmDialogClickListener implements View.OnClickListener {
  final SafeAppListActivity activity;
  final ShowDialog dlg;
  final AppItem item;

  ConfirmDialogClickListener(final SafeAppListActivity activity, final ShowDialog dlg, final AppItem item) {
    this.activity = activity;
    this.dlg = dlg;
    this.item = item;
  }

  @Override
  public void onClick(final View v) {
    dlg.dismiss();
    activity.uninstallApp(item);
  }
}
