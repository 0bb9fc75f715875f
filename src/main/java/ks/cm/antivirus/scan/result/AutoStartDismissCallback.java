/*
 * Runs after the auto-start item's row has finished its dismiss animation. It removes that item,
 * restores the row, re-enables clicks, starts the transition, refreshes and reports. The item
 * removed is the one in adapter.currentHolder, so that holder must be set before the dismiss
 * begins.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.report.AntivirusReporter;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.ScanSubType;

class AutoStartDismissCallback implements DismissItemFunction.DismissCallbacks {
  final ScanListResultAdapter adapter;

  AutoStartDismissCallback(final ScanListResultAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onDismiss(final View view) {
    // An exception at any step ends the rest silently, so an early failure leaves the list
    // unrefreshed and clicks possibly still disabled.
    try {
      //在adapter.items中删除当前处理的自启动项
      if (adapter.items.size() > 0)
        adapter.items.remove(adapter.currentHolder.scanDb);

      //在page share data中做同样的
      PageShareData.getInstance().removeProtect(ScanSubType.PROTECT_MIUI_AUTO_START);

      view.setVisibility(View.VISIBLE);

      adapter.itemClickListener.setEnabled(true);
      adapter.startTransitionAnimation();

      adapter.notifyDataSetChanged();
      AntivirusReporter.getInstance().reportCount(1);
    } catch (Exception e) {
      // failures while removing the item are ignored
    }
  }
}
