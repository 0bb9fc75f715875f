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
	public String nextPackageName(){
		JunkItem item = this.nextItem();
		return item == null ? null : item.getPackageName();
	}

	@Override
	public JunkItem nextItem(){
		return (JunkItem) this.cleanQueue.poll();
	}
}
