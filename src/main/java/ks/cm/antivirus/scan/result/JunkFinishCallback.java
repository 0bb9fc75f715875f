/*
 * Stores the holder passed to onFinishWithItem and, on onFinish, passes it to
 * adapter.handleJunkAction; onFinish does nothing until a holder has been stored.
 */
package ks.cm.antivirus.scan.result;

class JunkFinishCallback implements ScanListResultAdapter$ICleanJunkFinish {
  final ScanListResultAdapter adapter;
  private ScanItemHolder item;

  JunkFinishCallback(final ScanListResultAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onFinish() {
    if (item != null)
      adapter.handleJunkAction(item);
  }

  @Override
  public void onFinishWithItem(final ScanItemHolder holder) {
    item = holder;
  }
}
