/*
 * Click handler whose only effect is dismissing the dialog it was built with.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class DismissDialogClickListener implements View.OnClickListener {
  final SafeAppListActivity activity;
  final ShowDialog dlg;

  DismissDialogClickListener(final SafeAppListActivity activity, final ShowDialog dlg) {
    this.activity = activity;
    this.dlg = dlg;
  }

  @Override
  public void onClick(View v) {
    dlg.dismiss();
  }
}
