package com.alterel.junk.engine;

import com.alterel.scanengin.IScanTaskCallback;
import com.alterel.util.ProgressController;

/**
 * Relays the obsolete-thumbnail scan to the engine: 3 starts the progress, 4 gives its divisor
 * (arg2), 7 a replaced result pair (code 9), 2 the end (code 32).
 */
class ThumbnailTaskCallback implements IScanTaskCallback {
	final JunkEngine engine;
	private final ProgressController throttle;

	ThumbnailTaskCallback(JunkEngine engine) {
		this.engine = engine;
		this.throttle = new ProgressController(new PicksViewHolder(engine), 0);
	}

	@Override
	public void onMessage(int msgId, int arg1, int arg2, Object data) {
		switch (msgId) {
		case 3:
			throttle.startControl(engine.scanProgress, 2000, true);
			break;
		case 4:
			throttle.setDivisor(arg2);
			break;
		case 7:
			engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(9, arg1, arg2, data));
			break;
		case 8:
			engine.junkScanManager.notifyPath(JunkType.USELESSTHUMBNAIL, (String) data);
			break;
		case 2:
			throttle.finish();
			engine.messageHandler.sendEmptyMessage(32);
			break;
		default:
			break;
		}
	}
}
