/*
 * Runs the V2 cleaning flow on the handler's thread, sharing the helper's sizes, progress, pending
 * flag and timing. Code 1 starts a worker thread that registers junkEventObserver with the
 * scanner, or goes straight to code 4 when lastSize is zero. Each code 2 message takes one cleaned
 * item off selectedSize, refreshes the size text, progress bar and path text, and sends code 5
 * once selectedSize hits exactly zero. Codes 5 and 4 schedule code 3, which reports, records the
 * clean time and closes the dialog.
 */
package ks.cm.antivirus.junk.ui;

import android.os.Handler;
import android.os.Message;

import com.alterel.common.AppInfoUtil;
import com.alterel.security_x86.R;
import com.drarivik.junk.model.BaseJunkItem;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.report.AntivirusReporter;

/* ScanResultV2Handler -
the handler that handles the callbacks of cleaning
*/
class ScanResultV2Handler extends Handler{
				final JunkScanResultDialogV2Helper helper;
				ScanResultV2Handler(
								final JunkScanResultDialogV2Helper helper) {
						this.helper = helper;
						}
				@Override
				public void handleMessage(Message msg) {
						
						switch (msg.what) {
						case 1:
								if (helper.lastSize == 0) {
										helper.handler.sendEmptyMessage(4);
										break;
								}
								new Thread(new StartCleanV2Runnable(this)).start();
								break;
						case 2://update statics
								BaseJunkItem selectedItem = (BaseJunkItem) msg.obj;
								// selectedSize counts down from the chosen total, and the size
								// text is left unchanged once the count goes negative.
								helper.selectedSize -= selectedItem.getSize();
								if (helper.selectedSize >= 0) {
										helper.junkSizeText.setText(AppInfoUtil.formatSize(helper.selectedSize));
								}
								if (helper.lastSize > 0) {
										// Long arithmetic avoids int overflow before narrowing,
										// e.g. max 100, lastSize 400, selectedSize 100 gives 100 *
										// 300 / 400 = 75; a zero lastSize shows a full bar.
										helper.scanProgress = (int)((long)helper.progressBar.getMax() * (helper.lastSize - helper.selectedSize) / helper.lastSize);
								} else {
										helper.scanProgress = helper.progressBar.getMax();
								}
								helper.progressBar.setProgress(helper.scanProgress);	
								String selectedText = helper.getJunkTypeText(selectedItem.getJunkType());
								
							helper.scanPathLayout.setText(helper.activity.getString(R.string.intl_scan_junk_cleaning), selectedText);			
								// Reaching exactly zero means every selected byte has been
								// counted, so finishing is scheduled here; a later code 4 is then
								// stopped by the pending check.
								if (helper.selectedSize == 0) {
										helper.handler.sendEmptyMessage(5);
								}
								break;
						case 3://handle finish
								helper.scanProgress = helper.progressBar.getMax();
								helper.progressBar.setProgress(helper.scanProgress);	
								helper.cleaning = false;
								final long endCleanCurrTime = System.currentTimeMillis();
								final int scanType;
								final int systemJunkChecked;
								final int uninstallJunkChecked;
								// Cache and uninstall requests force both categories to checked,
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
										// or a cache/uninstall request, so cleaning only the
										// system junk while uninstall junk is empty still stores
										// the time.
										GlobalPref.getInstance().setAllJunkCleanTime(endCleanCurrTime);
								}
								
								helper.finishCleaning(helper.dialog);
								if (helper.cleanJunkFinishListener != null) {
												helper.cleanJunkFinishListener.onFinish();
								}
								break;
						// No break, so code 5 falls through to code 4.
						case 5:
								
						case 4://finish at most once, at least one second after the start
								// While pending is true, further code 4 or 5 messages schedule
								// nothing. Example: a message 250 ms after scanStartTime delays
								// code 3 by 750 ms.
								if (!helper.pending) {
										helper.pending = true;
										final long now = System.currentTimeMillis();
										long past = now - helper.scanStartTime;
										if (past < 1000) {
												helper.handler.sendEmptyMessageDelayed(3, 1000 - past);
										} else {
												helper.handler.sendEmptyMessage(3);
										}
								}
								break;
						}
				}
}
