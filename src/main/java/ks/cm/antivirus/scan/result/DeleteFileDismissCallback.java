/*
 * Dismiss callback that deletes the scanned file behind an item once its row has been dismissed.
 * It tries a plain delete first, then ScanFileUtils' full delete. Only when a delete succeeds does
 * it remove the item from the adapter's list, refresh the list, re-enable item clicks and report
 * to the finish listener.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import java.io.File;

import com.alterel.util.DebugLog;

import ks.cm.antivirus.scan.sdscan.ScanFileUtils;

class DeleteFileDismissCallback implements DismissItemFunction.DismissCallbacks {

	final ScanListResultAdapter adapter;
	final ScanItemHolder item;
	
	DeleteFileDismissCallback(final ScanListResultAdapter scanListResultAdapter, final ScanItemHolder scanItemHolder) {
		this.adapter = scanListResultAdapter;
		this.item = scanItemHolder;
	}

  @Override
  public void onDismiss(final View vDismiss) {
		// getDigest() gives the file's path (getPath() gives its signature).
		File file = new File(item.scanDb.apkResult.getDigest());

		DebugLog.debug(ScanListResultAdapter.TAG, "【ScanListResultAdapter.doDeleteVirus(...).new DismissCallbacks() {...}.onDismiss()】【file="+file+"】");

		// If the file is already missing, the list is left unchanged and the item stays.
		if (file.exists()) {

			// fall back to a forced delete when the plain delete fails
			boolean delOk = file.delete();
			if (!delOk) {
				delOk = ScanFileUtils.deleteFileCompletely(file);
			}

			if (delOk) {
				// An empty list is skipped, so nothing is removed or reported.
				if (adapter.items.size() > 0) {
					adapter.items.remove(item.scanDb);
					adapter.notifyDataSetChanged();
					// Restores the dismissed row view's visibility before the list shows that view
					// again.
					vDismiss.setVisibility(View.VISIBLE);
					adapter.itemClickListener.setEnabled(true);
					if(adapter.operateFinishListener != null) {
						adapter.operateFinishListener.onFinishWithResult(item.scanDb.apkResult);
						// onFinish fires only when this removal emptied the list, for example one
						// item before and zero after.
						if(adapter.items.size() == 0) {
							adapter.operateFinishListener.onFinish();
						}
					}
				}
			}
		}
  }

}
