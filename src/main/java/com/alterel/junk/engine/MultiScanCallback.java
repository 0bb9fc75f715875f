/*
 * Relays events from a RubbishFileScanTask that runs several scan types in one task. arg1 picks
 * one of four ProgressControllers through taskQueueFor: 0 appLeftoverTasks, 1 advertisementTasks,
 * 2 tempFolderTasks, 3 bigFileTasks. A start event sets a controller's limit, a step-count event
 * sets its divisor, and a step event advances it. The finished event closes all four controllers
 * before posting 6, so EngineHandler delivers the leftover results. Found and updated items go to
 * the handler as 8 and 9.
 */
package com.alterel.junk.engine;

import com.alterel.scanengin.IScanTaskCallback;
import com.alterel.scanengin.RubbishFileScanTask;
import com.alterel.util.ProgressController;

class MultiScanCallback implements IScanTaskCallback{
	final JunkEngine engine;


	private ProgressController appLeftoverTasks;
	private ProgressController advertisementTasks;
	private ProgressController tempFolderTasks;
	private ProgressController bigFileTasks;
	
	MultiScanCallback(JunkEngine engine){
		this.engine = engine;
		this.appLeftoverTasks = new ProgressController( new PicksViewHolder(engine), 0 );
		this.advertisementTasks = new ProgressController( new PicksViewHolder(engine), 0 );
		this.tempFolderTasks = new ProgressController( new PicksViewHolder(engine), 0 );
		this.bigFileTasks = new ProgressController( new PicksViewHolder(engine), 0 );
	}

	@Override
	public void onMessage(int msgId, int arg1, int arg2, Object data) {
        switch(msgId)
        {
        case RubbishFileScanTask.EVENT_SCAN_PATH:{
        	// Path events use different arg1 codes from the controller events: 4 picks
        	// ADVERTISEMENT, 5 picks TEMPFOLDER, and any other value picks APPLEFTOVER.
        	JunkType scanType = JunkType.APPLEFTOVER;
        	if ( 4 == arg1 ){
        		scanType = JunkType.ADVERTISEMENT;
        	}
        	else if ( 5 == arg1 ){
        		scanType = JunkType.TEMPFOLDER;
        	}
        	engine.junkScanManager.notifyPath(scanType, (String)data);
        	break;
        }
        case RubbishFileScanTask.EVENT_FINISHED:{
			this.appLeftoverTasks.finish();
			this.advertisementTasks.finish();
			this.tempFolderTasks.finish();
			this.bigFileTasks.finish();
			engine.messageHandler.sendEmptyMessage(6);
			break;
		}
		case RubbishFileScanTask.EVENT_STARTED: {
			// Only appLeftoverTasks gets a log prefix; the test compares identity with the
			// controller that taskQueueFor returns.
			if (appLeftoverTasks == this.taskQueueFor(arg1)){
				this.appLeftoverTasks.setLogPrefix("AppLeftoverScanTask");
			}
			// The limit comes from limitFor; for example, type 0 starts with 2600, type 2 with
			// 800, and types 1 and 3 with 0.
			this.taskQueueFor(arg1).startControl(engine.scanProgress, this.limitFor(arg1), true);
			break;
        }
		case RubbishFileScanTask.EVENT_ADD_STEPS: {
			// arg2 carries the step count that the controller divides by.
			this.taskQueueFor(arg1).setDivisor(arg2);
			break;
        }
		case RubbishFileScanTask.EVENT_STEP: {
			this.taskQueueFor(arg1).advance();
			break;
        }
		case RubbishFileScanTask.EVENT_FOUND_ITEM:
			// Found items are dropped once the scan is cancelled, while updates below are
			// forwarded regardless and EngineHandler checks the flag when it handles 9.
			if ( engine.scanCancelled )
				break;
			engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(8,arg1,arg2,data));
			break;
		
		case RubbishFileScanTask.EVENT_UPDATE_ITEM:
			
			engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(9,arg1,arg2,data));
	        break;
		case RubbishFileScanTask.EVENT_TYPE_10:
			
			engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(27,data));
	        break;
		case RubbishFileScanTask.EVENT_TYPE_11:
			
			engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(26,data));
	        break;
		case RubbishFileScanTask.EVENT_TYPE_12:
			
			engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(31,data));
	        break;

		}
		
	}
	/**
	 * Returns null for a type outside 0 to 3.
	 */
	private ProgressController taskQueueFor( int taskType ){
		ProgressController queue;
		switch (taskType) {
		case 0:
			queue = this.appLeftoverTasks;
			break;
		case 1:
			queue = this.advertisementTasks;
			break;
		case 2:
			queue = this.tempFolderTasks;
			break;
		case 3:
			queue = this.bigFileTasks;
			break;
		default:
			queue = null;
			break;
		}
		return queue;
	}
	/**
	 * Types without a case, including 1 and 3, get 0.
	 */
	private int limitFor( int taskType ){
		int with;
		switch (taskType) {
		case 0:
			with = 2600;
			break;
		case 2:
			with = 800;
			break;
		default:
			with = 0;
			break;
		}
		return with;
	}
}
