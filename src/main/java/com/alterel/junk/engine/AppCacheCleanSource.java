/*
 * Hands queued ApkModel objects to a clean task and forwards the task's messages 2, 3 and 4 to the
 * engine handler as 73, 74 and 75. EngineHandler uses these to report the model, report the path,
 * and schedule removal of the file.
 */
package com.alterel.junk.engine;

import com.alterel.model.ApkModel;
import com.alterel.scanengin.IScanTaskCallback;
import com.alterel.scanengin.cleantask.AbstractCleanDataSrc;
import com.alterel.scanengin.cleantask.CleanEntry;
import com.drarivik.junk.model.FileType;

import java.util.Queue;

class AppCacheCleanSource extends AbstractCleanDataSrc implements IScanTaskCallback{
	final JunkEngine engine;
	final Queue pending;
	
	AppCacheCleanSource(JunkEngine engine, Queue pending){
		this.engine = engine;
		this.pending = pending;
	}

	@Override
	public void onMessage(int msgId, int arg1, int arg2, Object data) {
        switch(msgId){
		case 2:
			engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(73,arg1,arg2,data));
			break;
		case 3:
			engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(74,arg1,arg2,data));
			break;
		case 4:
			engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(75,arg1,arg2,data));
			break;
		}
		
	}

	@Override
	public CleanEntry nextEntry() {
		ApkModel itm = (ApkModel) this.pending.poll();
		// Every entry uses the model's single path, clean flag 0 and FileType.File; a drained
		// queue returns null.
		return itm == null ? null : new CleanEntry(itm.getPath(), itm, 0, FileType.File, itm.getSize());
	}
}
