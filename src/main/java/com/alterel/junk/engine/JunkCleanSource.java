/*
 * Feeds queued JunkEntry objects to a PathCleanTask and relays the task's messages 2, 3 and 4 to
 * the engine as 69, 70 and 71. While handing out entries, it records each item for a cloud query.
 * It also takes the SD card and system cache filters from the first cache item whose name matches
 * the placeholder string. EngineHandler later uses those filters on message 76 to delete media
 * rows.
 */
package com.alterel.junk.engine;

import com.alterel.scanengin.IScanTaskCallback;
import com.alterel.scanengin.cleantask.AbstractCleanDataSrc;
import com.alterel.scanengin.cleantask.CleanEntry;
import com.alterel.scanengin.cleantask.PathCleanTask;
import com.alterel.security_x86.R;
import com.drarivik.junk.model.FileType;
import com.drarivik.junk.model.JunkEntry;
import com.drarivik.junk.model.JunkFileItem;
import com.drarivik.junk.model.BaseJunkItem;

import java.util.List;
import java.util.Queue;

class JunkCleanSource extends AbstractCleanDataSrc implements IScanTaskCallback{
	final JunkEngine engine;
	final Queue pending;
	final PathCleanTask pathTask;
	
	JunkCleanSource(JunkEngine engine, Queue pending, PathCleanTask pathTask){
		this.engine = engine;
		this.pending = pending;
		this.pathTask = pathTask;
	}

	@Override
	public CleanEntry nextEntry(){
		JunkEntry orgPolicy = (JunkEntry)this.pending.poll();
		if(orgPolicy == null) return null;
		BaseJunkItem baseItem = orgPolicy.getItem();
		if (baseItem != null)
		{
			// Every entry that has an item is recorded, before the placeholder test.
			this.engine.recordCloudQuery((JunkFileItem) baseItem);
		}
		BaseJunkItem item = baseItem;
		List<String> paths = orgPolicy.getPaths();
		int junkType = orgPolicy.getCleanFlag();
		// The match needs junk type 0, cache type 1 and a name equal to the placeholder resource
		// string, and the same test below picks the flags. For example, task flags of 15 become 15
		// & ~9 = 6, and junk type 0 replaces the entry's clean flag.
		if ( item!=null && (item.getJunkType() == 0 &&
				((JunkFileItem)item).getCacheType() == 1 && engine.appContext.getResources().getString(
                        R.string.porting_dummy).equals(item.getName())))
		{
			//filter 的类型为空的时候，赋值
			if ( null == engine.sdCacheFilter )
			{
				// Only the first matching item sets each filter; later matches leave it as is.
				engine.sdCacheFilter = ((JunkFileItem)item).getSdCacheFilter();
			}
			if ( null == engine.sysCacheFilter )
			{
				engine.sysCacheFilter = ((JunkFileItem)item).getSysCacheFilter();
			}
		}
		// an entry without an item is still cleaned, with no file type or size to report
		if (item == null) return new CleanEntry(paths, orgPolicy, junkType, FileType.Unknown, 0);
		// cache items named like the placeholder string use the task's flags without bits 1 and 8
		return (item.getJunkType() == 0 && 
				((JunkFileItem)item).getCacheType() == 1 && 
				engine.appContext.getResources().getString(
                        R.string.porting_dummy).equals(item.getName()))?
				new CleanEntry(this.pathTask.getFlags() & ~9, paths, orgPolicy, 0, item.getFileType(), item.getSize()):
				new CleanEntry(paths, orgPolicy, junkType, item.getFileType(), item.getSize());
	}

	@Override
	public void onMessage(int msgId, int arg1, int arg2, Object data){
        // Message 2 becomes 69, which reports the file item; 3 becomes 70, which reports the path;
        // and 4 becomes 71, which schedules removal and adds progress.
        switch(msgId)
        {
			case 2:
			{
				engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(69,arg1,arg2,data));
			}
				break;
			case 3:
			{
				engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(70,arg1,arg2,data));
			}
				break;
			case 4:
			{
				engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(71,arg1,arg2,data));
			}
				break;
        }
	}
}
