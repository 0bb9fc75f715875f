/*
 * Posts message 4 for any task message; on message 4, EngineHandler runs deliverSysCache and
 * checks for the scan's end.
 */
package com.alterel.junk.engine;

import com.alterel.scanengin.IScanTaskCallback;

class FinishCallback implements IScanTaskCallback {

	final JunkEngine engine;
	
	FinishCallback(JunkEngine engine){
		this.engine = engine;
	}
	
	@Override
	public void onMessage(int msgId, int arg1, int arg2, Object data) {
		engine.messageHandler.sendEmptyMessage(4);
	}

}
