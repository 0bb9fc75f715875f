/*
 * Once the row's dismiss animation ends, loads SMS details through the adapter, marks the adapter
 * operating, restores the row, re-enables clicks, starts the transition and refreshes; no item is
 * removed from the list here.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

class UpdateDismissCallback implements DismissItemFunction.DismissCallbacks {
  final ScanListResultAdapter adapter;

  UpdateDismissCallback(final ScanListResultAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onDismiss(final View view) {

    adapter.loadSmsDetails();

    adapter.operating = true;

    view.setVisibility(View.VISIBLE);
    adapter.itemClickListener.setEnabled(true);

    adapter.startTransitionAnimation();

    adapter.notifyDataSetChanged();
  }
}
