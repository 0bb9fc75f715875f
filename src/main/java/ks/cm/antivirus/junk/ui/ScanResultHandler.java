/*
 * Drives the cleaning steps on the handler's thread through four message codes that share the
 * helper's size, progress and timing fields. Code 1 starts a worker thread that registers the
 * selected-junk observer with the scanner, or jumps to code 4 when there is nothing to clean. Code
 * 2 applies one cleaned item to the remaining size and the progress bar. Code 4 schedules code 3
 * no sooner than one second after scanStartTime, and code 3 reports, records the clean time and
 * closes the dialog.
 */
package ks.cm.antivirus.junk.ui;

import android.os.Handler;
import android.os.Message;

import com.alterel.security_x86.R;
import com.drarivik.junk.model.BaseJunkItem;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.report.AntivirusReporter;

/* ScanResultHandler -
the handler that handles the callbacks of cleaning
*/
class ScanResultHandler extends Handler{
				final JunkScanResultDialogHelper helper;
				ScanResultHandler(
								final JunkScanResultDialogHelper helper) {
						this.helper = helper;
						}
				@Override
				public void handleMessage(Message msg) {
						switch (msg.what) {
						case 1:
								// A total of zero means nothing to clean, so the finishing path
								// through code 4 runs at once.
								if (helper.totalSize == 0) {
										helper.handler.sendEmptyMessage(4);
										break;
								}
								new Thread(new StartCleanRunnable(this)).start();
								break;
						case 2:
								// msg.obj must be a BaseJunkItem; the size view is updated only
								// while the remaining size is not negative.
								BaseJunkItem selectedItem = (BaseJunkItem) msg.obj;
								helper.remainingSize -= selectedItem.getSize();
								if (helper.remainingSize >= 0) {
										helper.shadowView.getSizeView().setSize(helper.remainingSize);
								}
								if (helper.totalSize > 0) {
										// Progress is computed in long arithmetic and then
										// narrowed, e.g. max 100, total 200, remaining 150 gives
										// 100 * 50 / 200 = 25; a zero total shows a full bar and
										// avoids division by zero.
										helper.progress = (int)((long)helper.progressBar.getMax() * (helper.totalSize - helper.remainingSize) / helper.totalSize);
								} else {
										helper.progress = helper.progressBar.getMax();
								}
								helper.progressBar.setProgress(helper.progress);	
								String selectedText = helper.getTipText(selectedItem.getJunkType());				
								helper.progressTextView.setText(helper.context.getString(R.string.intl_scan_junk_cleaning), selectedText);
								break;
						case 3:
								helper.progress = helper.progressBar.getMax();
								helper.progressBar.setProgress(helper.progress);	
								helper.cleaning = false;
								final long endCleanCurrTime = System.currentTimeMillis();
								final int scanType;
								final int systemJunkChecked;
								final int uninstallJunkChecked;
								// Cache and uninstall requests report both categories as checked,
								// with scan types 2 and 1; otherwise the toggles decide and the
								// type is 3.
								if (helper.cacheRequested) {
										systemJunkChecked = 1;
										uninstallJunkChecked = 1;
										scanType = 2;
								} else if (helper.uninstallRequested) {
										systemJunkChecked = 1;
										uninstallJunkChecked = 1;
										scanType = 1;
								} else {
										systemJunkChecked = helper.systemJunkToggle.isChecked() ? 1 : 0;
										uninstallJunkChecked = helper.uninstallJunkToggle.isChecked() ? 1 : 0;
										scanType = 3;
								}
								AntivirusReporter.getInstance().reportJunkClean((byte) 1, (byte) scanType, endCleanCurrTime - helper.scanStartTime, (byte) systemJunkChecked, helper.junkInfo.getSystemJunkStat());
								AntivirusReporter.getInstance().reportJunkClean((byte) 2, (byte) scanType, endCleanCurrTime - helper.scanStartTime, (byte) uninstallJunkChecked, helper.junkInfo.getUninstallJunkStat());
								
								// store the clean time when every junk category was cleaned or empty
								if ((helper.systemJunkToggle.isChecked() || (helper.systemJunkSize == 0)) &&
												(helper.uninstallJunkToggle.isChecked() || (helper.uninstallJunkSize == 0)) ||
												(helper.cacheRequested || helper.uninstallRequested)) {
										// The condition groups as (each category checked or empty)
										// or a cache/uninstall request, e.g. system checked with
										// uninstall unchecked but uninstallJunkSize 0 still stores
										// the time.
										GlobalPref.getInstance().setAllJunkCleanTime(endCleanCurrTime);
								}
								
								helper.finishCleaning(helper.dialog);
								if (helper.cleanJunkFinishListener != null) {
												helper.cleanJunkFinishListener.onFinish();
								}
								break;
						case 4:
								final long now = System.currentTimeMillis();
								long past = now - helper.scanStartTime;
								// Example: 300 ms after the start, code 3 is delayed 700 ms; at
								// 1000 ms or later it is sent at once.
								if (past < 1000) {
										helper.handler.sendEmptyMessageDelayed(3, 1000 - past);
								} else {
										helper.handler.sendEmptyMessage(3);
								}
								
								break;
						}
				}
}
