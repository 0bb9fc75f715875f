/*
 * Turns queued leftover JunkEntry objects into CleanEntry objects for a clean task, using the same
 * flag rules as AdvertisementCleanSource. It relays task messages 1 and 2 to the engine as 80 and
 * 81. On 81, EngineHandler reports the cleaned item and posts a stat update.
 */
package com.alterel.junk.engine;

import com.alterel.scanengin.IScanTaskCallback;
import com.alterel.scanengin.cleantask.AbstractCleanDataSrc;
import com.alterel.scanengin.cleantask.CleanEntry;
import com.drarivik.junk.model.JunkEntry;
import com.drarivik.junk.model.JunkItem;
import com.drarivik.junk.model.BaseJunkItem;

import java.util.Queue;

class LeftoverCleanSource extends AbstractCleanDataSrc implements IScanTaskCallback {

	
	final JunkEngine engine;
	final Queue pending;
	final int flags;
	

	LeftoverCleanSource(JunkEngine engine, Queue pending, int flags){
		this.engine = engine;
		this.pending = pending;
		this.flags = flags;
	}

	@Override
	public CleanEntry nextEntry() {
		JunkEntry ret = (JunkEntry) this.pending.poll();
		if (ret == null)
			return null;
		BaseJunkItem item = ret.getItem();
		int junkType = ret.getCleanFlag();
		boolean running = engine.runningProcessNames.contains(((JunkItem) item).getPackageName());
		// bit 1 is always cleared
		int flags = this.flags & ~1;
		// For example, flags 7 become 7 & ~1 = 6, then 6 & ~6 = 0 when the clean type is 0 or the
		// package is running; otherwise they stay 6.
		if (((JunkItem) item).getCleanType() == 0 || running){
			// bits 2 and 4 are cleared as well and the path is remembered
			flags = flags & ~6;
			// Message 76 later passes each of these paths to the SD card cache path DAO.
			engine.cleanedPaths.add(((JunkItem) item).getPath());
		}
		return new CleanEntry(flags ,ret.getPaths(), ret, junkType, item.getFileType(), item.getSize());
	}

	@Override
	public void onMessage(int msgId, int arg1, int arg2, Object data){
        // Messages other than 1 and 2 are ignored.
        switch(msgId){
			case 1:
				engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(80,arg1,arg2,data));
				break;
			case 2:
				
				engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(81,arg1,arg2,data));
				break;
				
		}
		
	}
}
