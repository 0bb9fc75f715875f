/*
 * Clears the risky-URL result after its row is dismissed: removes the first item of that scan type
 * from adapter.items, updates PageShareData's risk flags and clears its URL result, then restores
 * the row and clicks and refreshes.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import com.alterel.util.DebugLog;

import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.ScanResultItem;
import ks.cm.antivirus.scan.ScanType;

class RiskyUrlDismissCallback implements DismissItemFunction.DismissCallbacks {
  final ScanListResultAdapter adapter;

  RiskyUrlDismissCallback(final ScanListResultAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onDismiss(final View view) {
    DebugLog.log(ScanListResultAdapter.TAG, "[checkRiskyUrlFixed][onDismiss]");
    if (adapter.items != null) {
      int size = adapter.items.size();
      // Only the first match is removed; the break also stops the loop from reading past the
      // shortened list, since size was taken before the removal.
      for (int i = 0; i < size; i++) {
        ScanResultItem item = adapter.items.get(i);
        if (item.type == ScanType.SCAN_TYPE_RISKY_URL) {
          adapter.items.remove(i);
          break;
        }
      }
    }

    adapter.operating = true;
    view.setVisibility(View.VISIBLE);
    adapter.itemClickListener.setEnabled(true);

    PageShareData.getInstance().updateRiskFlags();
    PageShareData.getInstance().setUrlResult(null, false);

    adapter.startTransitionAnimation();

    adapter.notifyDataSetChanged();
  }
}
