/*
 * Sets the adapter's pending item and current holder from one holder in the same step, so the
 * dismiss callbacks reading either field refer to the same entry.
 */
package ks.cm.antivirus.scan.result;

class SetCurrentItemRunnable implements Runnable {
  final ScanListResultAdapter adapter;
  final ScanItemHolder item;

  SetCurrentItemRunnable(final ScanListResultAdapter adapter, final ScanItemHolder item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void run() {
    adapter.pendingItem = item.scanDb;
    adapter.currentHolder = item;
  }
}
