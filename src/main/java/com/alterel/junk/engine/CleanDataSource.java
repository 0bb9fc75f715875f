/*
 * Supplies queued JunkItems, or their package names, to a system cache clean task.
 */
package com.alterel.junk.engine;

import com.alterel.scanengin.cleantask.SysCacheCleanTask;
import com.drarivik.junk.model.JunkItem;

import java.util.Queue;

class CleanDataSource implements SysCacheCleanTask.ICleanDataSrc{
	final JunkEngine engine;
	final Queue cleanQueue;
	CleanDataSource(JunkEngine engine, Queue cleanQueue){
		this.engine = engine;
		this.cleanQueue = cleanQueue;
	}
	@Override
	public String getNextPackageName(){
		// This polls the queue, so this method and getNextJunkItem each consume their own item; a
		// drained queue gives null.
		JunkItem item = this.getNextJunkItem();
		return item == null ? null : item.getPackageName();
	}

	@Override
	public JunkItem getNextJunkItem(){
		return (JunkItem) this.cleanQueue.poll();
	}
}
