/*
 * After a row's dismiss ends, sets animating to false and operating to true, then restores the
 * row, re-enables clicks, starts the transition and refreshes, without removing any item from the
 * list.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

class ReloadDismissCallback implements DismissItemFunction.DismissCallbacks {
  final ScanListResultAdapter adapter;

  ReloadDismissCallback(final ScanListResultAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onDismiss(final View view) {
    adapter.animating = false;
    adapter.operating = true;

    view.setVisibility(View.VISIBLE);
    adapter.itemClickListener.setEnabled(true);

    adapter.startTransitionAnimation();

    adapter.notifyDataSetChanged();
  }

}
