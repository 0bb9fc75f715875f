package ks.cm.antivirus.junk.ui;

import com.alterel.junk.DisplayRow;
import com.alterel.junkcleandata.IJunkEventObserver;
import com.drarivik.junk.model.BaseJunkItem;

import java.util.List;

/* ScanEventObserver - implementation of IJunkEventObserver that forwards the cleaning
 * events to the dialog handler, at most one every 20 ms*/
 
 class ScanEventObserver implements IJunkEventObserver {
				/**
				 * The throttle state lastCheckedTime lives on the helper, where -1 means no event
				 * has been sent yet.
				 */
				final JunkScanResultDialogV2Helper helper;
				ScanEventObserver(
								final JunkScanResultDialogV2Helper helper) {
						this.helper = helper;
						}
				@Override
				public void onScanFinished(List<DisplayRow> rows) {
					//nothing to do
				}

				@Override
				public void onScanStart() {
					//nothing to do
				}

				public void onScanFinished() {
					//nothing to do	
				}

				public void onCacheScanFinished() {
					//nothing to do	
				}

				public void onResidualScanFinished() {
					//nothing to do	
				}

				@Override
				public void onApkScanFinished() {
					//nothing to do	
				}

				public void onMemoryScanFinished() {
					//nothing to do	
				}

				public void onCleanStarted() {
					//nothing to do	
				}

				public void onWaitLoop(int loopid, int waittime) {
					//nothing to do	
					
				}

				@Override
				public void onCleanFinished() {
						// Events are spaced rather than dropped. Each one is slotted 20 ms after
						// the previous slot and delayed until that slot if it is still ahead.
						int interval = 20;
						// The first event goes out at once and starts the schedule.
						if (helper.lastCheckedTime == -1) {
								helper.handler.sendEmptyMessage(4);
								helper.lastCheckedTime = System.currentTimeMillis();
						} else {
								// For example, a previous slot at 1000 and now at 1005 give slot
								// 1020, so the message is delayed by 15 ms.
								helper.lastCheckedTime += interval;
								final long nowtime = System.currentTimeMillis();
								if (nowtime < helper.lastCheckedTime) {
										helper.handler.sendEmptyMessageDelayed(4, helper.lastCheckedTime - nowtime);
								} else {
										helper.handler.sendEmptyMessage(4);
										// Once the clock has passed the slot, spacing restarts
										// from now instead of building up a backlog.
										helper.lastCheckedTime = nowtime;
								}
						}				
				}

				/**
				 * Item events share the same slots as the finish event. Because of this, the
				 * finish message is always queued behind the last item message.
				 */
				@Override
				public void onItemFound(BaseJunkItem item) {
						int interval = 20;
						if (helper.lastCheckedTime == -1) {
								helper.handler.sendMessage(helper.handler.obtainMessage(2, item));
								helper.lastCheckedTime = System.currentTimeMillis();
						} else {
								helper.lastCheckedTime += interval;
								final long nowtime = System.currentTimeMillis();
								if (nowtime < helper.lastCheckedTime) {
										helper.handler.sendMessageDelayed(helper.handler.obtainMessage(2, item), helper.lastCheckedTime - nowtime);
								} else {
										helper.handler.sendMessage(helper.handler.obtainMessage(2, item));
										helper.lastCheckedTime = nowtime;
								}
						}			
				}

				public void onScanCanceled() {
					//nothing to do	
					
				}

				public void onCleanCanceled() {
					//nothing to do	
					
				}

				public void onScanSizeChanged(long size) {
					//nothing to do
				}

				public void onScanPathChanged(String path) {
					//nothing to do
				}

				public void onCleanPathChanged(String path) {
					//nothing to do
					
				}

				public void onCleanSizeChanged(long size) {
					//nothing to do
					
				}

				public void onScanPaused() {
					//nothing to do
					
				}

				public void onScanResumed() {
					//nothing to do
					
				}
		}
