/*
 * Finishes clearing an item once its row is dismissed. It reports the action for
 * adapter.pendingItem, removes that item's hole result from PageShareData, and removes the item
 * held by currentHolder from the list. SetCurrentItemRunnable sets pendingItem and currentHolder
 * together from one holder.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.report.AntivirusReporter;
import ks.cm.antivirus.scan.PageShareData;

class ClearItemDismissCallback implements DismissItemFunction.DismissCallbacks {
  final ScanListResultAdapter adapter;

  ClearItemDismissCallback(final ScanListResultAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onDismiss(final View view) {
    // The report is sent before and outside the try block, so an exception there propagates
    // instead of being ignored.
    if (adapter.pendingItem != null)
      AntivirusReporter.getInstance().reportApkAction(adapter.pendingItem.apkResult,
              (byte) 8,
              adapter.operateState);
    try {
      if (adapter.pendingItem != null) {
      	PageShareData.getInstance().removeHoleResult(adapter.pendingItem.apkResult);
        if (adapter.items.size() > 0)
          adapter.items.remove(adapter.currentHolder.scanDb);
      }
      // pendingItem is cleared on every call, so a second dismiss finds it null and neither
      // reports nor removes anything.
      adapter.pendingItem = null;
      adapter.notifyDataSetChanged();
      view.setVisibility(View.VISIBLE);
      adapter.itemClickListener.setEnabled(true);
      adapter.startTransitionAnimation();
    } catch (Exception e) {
      // failures while removing the item are ignored
    }
  }
}
