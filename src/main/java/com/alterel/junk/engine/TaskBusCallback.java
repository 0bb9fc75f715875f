/*
 * Ends a clean: when the task bus reports status 2, this posts message 13. On 13, EngineHandler
 * clears the clean request, reports final completion and sets the engine idle.
 */
package com.alterel.junk.engine;

import com.alterel.scanengin.IScanTask;
import com.alterel.scanengin.TaskBus;

class TaskBusCallback implements TaskBus.ITaskBusCallback{
	final JunkEngine engine;
	
	TaskBusCallback(JunkEngine engine){
		this.engine = engine;
	}

	@Override
	public void onStatusChanged(int msgID, int progress){
		if(2 == progress)
		{
			engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(13,0,0));
		}
	}
	
	@Override
	public void onTaskSkipped(IScanTask task) {
	}
}
