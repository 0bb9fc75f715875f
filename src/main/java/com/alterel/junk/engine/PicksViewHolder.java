package com.alterel.junk.engine;

import com.alterel.scanengin.IScanTaskCallback;

/**
 * Progress sink of the engine's progress controllers: each step goes to the engine callback as
 * an engine message (step, total).
 */
class PicksViewHolder implements IScanTaskCallback {
	final JunkEngine engine;

	PicksViewHolder(JunkEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onMessage(int msgId, int arg1, int arg2, Object data) {
		IJunkEngine.IEngineCallback callback = engine.engineCallback;
		if (callback != null) {
			callback.onEngineMessage(arg1, arg2);
		}
	}
}
