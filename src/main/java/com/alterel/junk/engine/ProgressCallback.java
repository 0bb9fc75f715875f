/*
 * Forwards clean messages 1 and 2 to the engine handler as 62 and 63. On 62, EngineHandler sets
 * cleanFinished from a Boolean payload. On 63, it reports a JunkItem and schedules a stat update
 * or its removal, depending on arg1.
 */
package com.alterel.junk.engine;

import com.alterel.scanengin.IScanTaskCallback;

class ProgressCallback implements IScanTaskCallback{
	final JunkEngine engine;
	ProgressCallback(JunkEngine engine){
		this.engine = engine;
	}

	@Override
	public void onMessage(int msgId, int arg1, int arg2, Object data) {
        switch(msgId)
        {
		
		case 1:
			engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(62,arg1,arg2,data));
        	break;
		case 2:
			engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(63,arg1,arg2,data));
        	break;
		}
		
	}

}
