package com.alterel.junk.engine;

import com.alterel.scanengin.IScanTaskCallback;
import com.alterel.scanengin.SysCacheScanTask;
import com.alterel.util.ProgressController;

/**
 * Relays the system cache scan to the engine: 4 starts the progress with its divisor, 5
 * advances it, 3 carries a found cache item (code 7), 2 the package being scanned, 1 the end
 * (code 4).
 */
class AppCacheCleanCallbackHolder implements IScanTaskCallback {
	final JunkEngine engine;
	private final ProgressController throttle;

	AppCacheCleanCallbackHolder(JunkEngine engine) {
		this.engine = engine;
		this.throttle = new ProgressController(new PicksViewHolder(engine), 0);
	}

	@Override
	public void onMessage(int msgId, int arg1, int arg2, Object data) {
		switch (msgId) {
		case SysCacheScanTask.MSG_TOTAL:
			throttle.startControl(engine.scanProgress, 1100, true);
			throttle.setDivisor(arg1);
			break;
		case SysCacheScanTask.MSG_ITEM_DONE:
			throttle.advance();
			break;
		case SysCacheScanTask.MSG_ITEM_FOUND:
			if (!engine.scanCancelled) {
				engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(7, data));
			}
			break;
		case SysCacheScanTask.MSG_ITEM_START:
			if (data instanceof String) {
				engine.junkScanManager.notifyPath(JunkType.SYSCACHE, (String) data);
			}
			break;
		case SysCacheScanTask.MSG_FINISHED:
			throttle.finish();
			engine.messageHandler.sendEmptyMessage(4);
			break;
		default:
			break;
		}
	}
}
