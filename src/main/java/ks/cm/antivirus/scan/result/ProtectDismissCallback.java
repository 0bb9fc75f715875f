/*
 * Turns on a protection setting once the row offering it has been dismissed. For install, URL and
 * cloud protection it sets the matching GlobalPref flag and clears that entry from PageShareData.
 * For every subtype it then removes the item from the adapter list, restores the row, re-enables
 * clicks, starts the transition and refreshes. A skip report goes out only when one of the three
 * subtypes matched.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.report.AntivirusReporter;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.ScanSubType;

class ProtectDismissCallback implements DismissItemFunction.DismissCallbacks {
  final ScanListResultAdapter adapter;
  final ScanItemHolder item;

  ProtectDismissCallback(final ScanListResultAdapter adapter, final ScanItemHolder item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onDismiss(final View view) {
    adapter.animating = true;
    // isValid records whether one of the known protect subtypes matched, and gates the report at
    // the end.
    int isValid = 0;
    switch (item.scanDb.subType) {
      case PROTECT_INSTALL:
        GlobalPref.getInstance().setInstallProtect(true);
        isValid = 1;
        adapter.operating = true;
        PageShareData.getInstance().removeProtect(ScanSubType.PROTECT_INSTALL);
        break;
      case PROTECT_URL:
        GlobalPref.getInstance().setUrlProtect(true);
        isValid = 1;
        adapter.operating = true;
        PageShareData.getInstance().removeProtect(ScanSubType.PROTECT_URL);
        break;
      case PROTECT_CLOUD:
        GlobalPref.getInstance().setCloudProtect(true);
        isValid = 1;
        adapter.operating = true;
        PageShareData.getInstance().removeProtect(ScanSubType.PROTECT_CLOUD);
        break;
    }

    if (adapter.items != null && adapter.items.size() > 0 && item.scanDb != null)
      adapter.items.remove(item.scanDb);

    view.setVisibility(View.VISIBLE);
    adapter.itemClickListener.setEnabled(true);
    adapter.startTransitionAnimation();

    adapter.notifyDataSetChanged();
    if (isValid != 0) {
      Byte[] byteList = {(byte) 4, adapter.operateState};
      AntivirusReporter.getInstance().reportSkip(item.scanDb.subType,
              byteList);
    }
  }
}
