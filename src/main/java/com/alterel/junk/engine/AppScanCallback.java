/*
 * Translates messages from the APK scan into engine handler messages and drives a
 * ProgressController that throttles scan progress. Message 7 starts it, 6 advances it, and -1
 * finishes it before posting 25, on which EngineHandler delivers the APK files and may end the
 * scan.
 */
package com.alterel.junk.engine;

import com.alterel.scanengin.IScanTaskCallback;
import com.alterel.util.ProgressController;

class AppScanCallback implements IScanTaskCallback{
	final JunkEngine engine;
	private ProgressController throttle;
	AppScanCallback(JunkEngine engine){
		this.engine = engine;
		this.throttle = new ProgressController(new PicksViewHolder(engine), 0);
	}

	@Override
	public void onMessage(int msgId, int arg1, int arg2, Object data) {
        switch(msgId)
        {
        case -1:
			this.throttle.finish();
			engine.messageHandler.sendEmptyMessage(25);
			break;
		case 5:
			// Found files are dropped once the scan is cancelled, and EngineHandler checks the
			// flag again when it handles 24.
			if ( engine.scanCancelled )
				break;
			engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(24,data));
			break;
		case 4:
			engine.junkScanManager.notifyPath(JunkType.APKFILE, (String)data);
			break;
		case 7:
			// 2000 fills the same startControl slot that MultiScanCallback fills from limitFor.
			this.throttle.startControl(engine.scanProgress, 2000, true);
			break;
		case 6:
			this.throttle.advance();
			break;
		case 8:
			if ( engine.scanCancelled )
				break;
			engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(8,arg1,arg2,data));
			break;
		case 9:
			engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(9,arg1,arg2,data));
			break;
		}
		
	}

}
