/*
 * Finishes ignoring a vulnerability item once its row's dismiss animation ends. For the SMS,
 * towel-root and fake-id subtypes it records the ignore in that subtype's own store and removes
 * the item from the adapter list and PageShareData. It then restores the row, re-enables clicks,
 * starts the transition, reports with operateState and refreshes. Items of any other subtype are
 * left untouched.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.report.AntivirusReporter;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.ScanSubType;
import ks.cm.antivirus.scan.hole.FakeIdHole;
import ks.cm.antivirus.scan.hole.TowelRootHole;

class HoleDismissCallback implements DismissItemFunction.DismissCallbacks {
  final ScanListResultAdapter adapter;
  final ScanItemHolder item;

  HoleDismissCallback(final ScanListResultAdapter adapter, final ScanItemHolder item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onDismiss(final View view) {
    Byte[] byteList = {(byte) 6, adapter.operateState};
    switch (item.scanDb.subType) {
      case HOLE_SMS:
      case HOLE_TOWEL_ROOT:
      case HOLE_FAKE_ID:
        if (ScanSubType.HOLE_SMS == item.scanDb.subType) {
          GlobalPref.getInstance().setSmsHoleIgnored();
        } else if (ScanSubType.HOLE_TOWEL_ROOT == item.scanDb.subType) {
          TowelRootHole.setIgnored(true);
        } else if (ScanSubType.HOLE_FAKE_ID == item.scanDb.subType) {
          FakeIdHole.setIgnored(true);
        }
        if (adapter.items != null && adapter.items.size() > 0 && item.scanDb != null)
          adapter.items.remove(item.scanDb);

        adapter.operating = true;
        PageShareData.getInstance().removeHole(item.scanDb.subType);
        view.setVisibility(View.VISIBLE);
        
        adapter.itemClickListener.setEnabled(true);
        adapter.startTransitionAnimation();
        AntivirusReporter.getInstance().reportFix(item.scanDb.subType,
        			byteList);

        // The refresh runs last, after the report, so the list redraws without the removed item.
        adapter.notifyDataSetChanged();
        break;
    }
  }
}
