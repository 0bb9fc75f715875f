package com.alterel.junk.engine;

import com.alterel.scanengin.IScanTaskCallback;
import com.alterel.scanengin.SdCardCacheScanTask;
import com.alterel.util.ProgressController;

/**
 * Relays the SD card cache scan to the engine: 5 starts the progress with its divisor, 6
 * advances it, 3 carries a found cache item (code 7), 2 the folder being scanned, 1 the end
 * (code 5).
 */
class SdCacheTaskCallback implements IScanTaskCallback {
	final JunkEngine engine;
	private final ProgressController throttle;

	SdCacheTaskCallback(JunkEngine engine) {
		this.engine = engine;
		this.throttle = new ProgressController(new PicksViewHolder(engine), 0);
	}

	@Override
	public void onMessage(int msgId, int arg1, int arg2, Object data) {
		switch (msgId) {
		case SdCardCacheScanTask.MSG_SCAN_COUNT:
			throttle.startControl(engine.scanProgress, 3600, true);
			throttle.setDivisor(arg1);
			break;
		case SdCardCacheScanTask.MSG_SCAN_START:
			throttle.advance();
			break;
		case SdCardCacheScanTask.MSG_ITEM_FOUND:
			if (!engine.scanCancelled) {
				engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(7, data));
			}
			break;
		case SdCardCacheScanTask.MSG_SCAN_PATH:
			engine.junkScanManager.notifyPath(JunkType.SDCACHE, (String) data);
			break;
		case SdCardCacheScanTask.MSG_SCAN_FINISHED:
			throttle.finish();
			engine.messageHandler.sendEmptyMessage(5);
			break;
		default:
			break;
		}
	}
}
