/*
 * Ignore button for the risky-URL item: it dispatches a UrlCleanOperationEvent with 2 as its
 * second argument plus the URL category and count from PageShareData, then has the adapter dismiss
 * the item. Unlike TrustClickListener, it leaves adapter.operateState unchanged.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.report.EventDispatcher;
import ks.cm.antivirus.report.UrlCleanOperationEvent;
import ks.cm.antivirus.scan.PageShareData;

class IgnoreClickListener implements View.OnClickListener {
  final ScanListResultAdapter adapter;
  final ScanItemHolder item;

  IgnoreClickListener(final ScanListResultAdapter adapter, final ScanItemHolder item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(final View v) {
  	EventDispatcher.dispatch(new UrlCleanOperationEvent(
    			PageShareData.getInstance().getUrlCategory(),
    			(short) 2,
    			PageShareData.getInstance().getUrlXxxCount(),
    			0,
    			(byte) 1));

    adapter.doDismissRiskyUrl(item);
  }
}
