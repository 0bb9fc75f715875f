/*
 * Posts message 5 for any task message; on message 5, EngineHandler runs deliverSdCache and checks
 * for the scan's end.
 */
package com.alterel.junk.engine;

import com.alterel.scanengin.IScanTaskCallback;

class ScanEndCallback implements IScanTaskCallback {
	final JunkEngine engine;
	
	ScanEndCallback(JunkEngine engine){
		this.engine = engine;
	}
	@Override
	public void onMessage(int msgId, int arg1, int arg2, Object data) {
		engine.messageHandler.sendEmptyMessage(5);
	}

}
