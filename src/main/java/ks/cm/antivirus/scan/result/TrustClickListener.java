/*
 * Trust button for the risky-URL item: it dispatches a UrlCleanOperationEvent with 1 as its second
 * argument plus the URL category and count from PageShareData, then sets operateState to 1 and
 * asks the adapter to fix the item.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.report.EventDispatcher;
import ks.cm.antivirus.report.UrlCleanOperationEvent;
import ks.cm.antivirus.scan.PageShareData;

class TrustClickListener implements View.OnClickListener {
  final ScanListResultAdapter adapter;
  final ScanItemHolder item;

  TrustClickListener(final ScanListResultAdapter adapter, final ScanItemHolder item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(final View v) {
    EventDispatcher.dispatch(new UrlCleanOperationEvent(
        PageShareData.getInstance().getUrlCategory(),
        (short) 1,
        PageShareData.getInstance().getUrlXxxCount(),
        0,
        (byte) 1));

    // Set before doFixRiskyUrl, so anything that method reads from operateState already sees 1.
    this.adapter.operateState = 1;
    this.adapter.doFixRiskyUrl(item);
  }
}
