/*
 * After the junk row is dismissed, has the adapter remove the junk item, marks the adapter
 * operating, restores the row and re-enables clicks before the transition starts; it makes no
 * notifyDataSetChanged call of its own.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

class RefreshDismissCallback implements DismissItemFunction.DismissCallbacks {
  final ScanListResultAdapter adapter;

  RefreshDismissCallback(final ScanListResultAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onDismiss(final View view) {

    adapter.removeJunkItem();
    adapter.operating = true;

    view.setVisibility(View.VISIBLE);
    adapter.itemClickListener.setEnabled(true);

    adapter.startTransitionAnimation();

  }
}
