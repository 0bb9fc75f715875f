/*
 * Runs on the given Looper and applies scan and clean events to the shared JunkEngine state. Scan
 * events add items to junkScanManager unless scanCancelled is set. Each deliver event is followed
 * by a check that sends the scan-finished notice when the manager is idle and finishSent is false.
 * Clean events from the clean sources report results to the engine, and when cleanDataConfig
 * exists they schedule updates and add to its progress. Message 13 ends a clean and posts 76 for
 * the after-clean bookkeeping.
 */
package com.alterel.junk.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alterel.dao.DaoFactory;
import com.alterel.dao.SDCardCachePathDAO;
import com.alterel.func.cache.DiskCache;
import com.alterel.func.process.ProcessModel;
import com.alterel.progress.ScanProgressTracker;
import com.alterel.model.ApkModel;
import com.alterel.scanengin.ScanResultPair;
import com.alterel.scanengin.cleantask.CleanEntry;
import com.alterel.scanengin.cleantask.SizedEntry;
import com.drarivik.junk.model.JunkEntry;
import com.drarivik.junk.model.JunkFileItem;
import com.drarivik.junk.model.JunkItem;
import com.drarivik.junk.model.BaseJunkItem;
import com.keniu.security.AppHolder;

import java.util.ArrayList;
import java.util.List;

class EngineHandler extends Handler {
	final JunkEngine engine;
	EngineHandler(JunkEngine engine, Looper messageLoop){
		super(messageLoop);
		this.engine = engine;
	}

	@Override
	public void handleMessage(Message msg) {		
		switch(msg.what){
		case 1:
			if(!engine.scanCancelled) engine.junkScanManager.updateProcessSize((ProcessModel) msg.obj);
			break;
		case 3:
			engine.junkScanManager.notifyPending();
			// The manager is reset only for a live scan; after a cancel, message 58 sends the
			// finish notice instead.
			if(!engine.scanCancelled) engine.resetScanManager();
			// Because of this check, whichever stage finishes while the manager is idle triggers
			// the finish notice.
			if(engine.junkScanManager.isIdle()) {
				if ( !engine.finishSent )
					engine.sendScanFinished();
			}
			break;
		case 4:
			// Posted by FinishCallback.
			engine.junkScanManager.deliverSysCache();
			if(engine.junkScanManager.isIdle()) {
				if ( !engine.finishSent )
					engine.sendScanFinished();
			}
			break;
		case 5:
			// Posted by ScanEndCallback.
			engine.junkScanManager.deliverSdCache();
			if(engine.junkScanManager.isIdle()) {
				if ( !engine.finishSent )
					engine.sendScanFinished();
			}
			break;
		case 6:
			// Posted by MultiScanCallback after it finishes its four progress controllers.
			engine.junkScanManager.deliverAppLeftover();
			if(engine.junkScanManager.isIdle()) {
				if ( !engine.finishSent )
					engine.sendScanFinished();
			}
			break;
		case 12:
			engine.junkScanManager.notifyApkFiles();
			if(engine.junkScanManager.isIdle()) {
				if ( !engine.finishSent )
					engine.sendScanFinished();
			}
			break;
		case 19:
			engine.junkScanManager.deliverProcesses();
			if(engine.junkScanManager.isIdle()) {
				if ( !engine.finishSent )
					engine.sendScanFinished();
			}
			break;
		case 32:
			engine.junkScanManager.deliverThumbnails();
			if(engine.junkScanManager.isIdle()) {
				if ( !engine.finishSent )
					engine.sendScanFinished();
			}
			break;
		case 58:
			// only finishes here when the scan was cancelled
			if(engine.scanCancelled) {
				engine.junkScanManager.onScanCancelFinish();
				if ( !engine.finishSent )
					engine.sendScanFinished();
			}
			break;
		case 7:
			// Scan items that arrive after a cancel are dropped here, as they are in cases 9, 8
			// and 11.
			if(!engine.scanCancelled) engine.junkScanManager.addJunkItem((JunkItem)msg.obj);
			break;
		case 21:
			engine.junkScanManager.deliverSysFixedCache();
			if(engine.junkScanManager.isIdle()) {
				if ( !engine.finishSent )
					engine.sendScanFinished();
			}
			break;
		case 24:
			if ( engine.scanCancelled )
				break;
			engine.recordScanFile((ApkModel) msg.obj);
			break;
		case 25:
			// Posted by AppScanCallback after its throttle finishes.
			engine.junkScanManager.deliverApkFiles();
			if(engine.junkScanManager.isIdle()) {
				if ( !engine.finishSent )
					engine.sendScanFinished();
			}
			break;
		case 9:
			if(!engine.scanCancelled) engine.junkScanManager.addPairedItem(msg.arg1, (ScanResultPair) msg.obj);
			break;
		case 8:
			if(!engine.scanCancelled) engine.junkScanManager.addFileItem(msg.arg1, (JunkFileItem) msg.obj);
			break;
		case 11:
			if(!engine.scanCancelled) engine.junkScanManager.addSelectedProcess((ProcessModel) msg.obj);
			break;
		case 13:			
			// Message 13 comes from TaskBusCallback; unlike 28, it also clears cleanRequest and
			// posts 76 for the post-clean steps.
			engine.cleanRequest = null;
			if(engine.engineCallback != null) engine.engineCallback.onFinalCompleted();
		    engine.state = ScanState.IDLE;
		    engine.messageHandler.sendMessage(engine.messageHandler.obtainMessage(76, 0, 0));			
			break;		
		case 28:
			if(engine.engineCallback != null) engine.engineCallback.onFinalCompleted();
		    engine.state = ScanState.IDLE;
			break;
		case 16:
			// A null payload, a payload that is not a BaseJunkItem, or a missing manager is
			// ignored.
			if (msg.obj != null && engine.junkScanManager != null && msg.obj instanceof BaseJunkItem)
				engine.junkScanManager.removeItem((BaseJunkItem) msg.obj);
			break;
		case 61:
		{
			final ProcessModel pm = (ProcessModel) msg.obj;
			// The process's memory is added to scannedBytes before the kill is scheduled and the
			// result is reported.
			engine.scannedBytes += pm.getMemory();
	        if ( engine.cleanDataConfig != null )
	        {	            
                engine.cleanDataConfig.scheduleKillProcess(pm, 3);
	        }
	        engine.notifyResult(pm);
		}
			break;
		case 63:
			// Message 63 comes from ProgressCallback: arg1 of 1 schedules a stat update, arg1 of 2
			// schedules removal of the item, and any other value does nothing.
			if (1 == msg.arg1)
			{
				JunkItem item = (JunkItem) msg.obj;
    	        engine.notifyResult(item);
				if ( engine.cleanDataConfig != null )
					engine.cleanDataConfig.scheduleStatUpdate(3);
			}
			if (2 == msg.arg1)
			{
				JunkItem item = (JunkItem) msg.obj;
				engine.notifyResult(item);
				if ( engine.cleanDataConfig != null )
					engine.cleanDataConfig.scheduleRemoveItem(item, 3);
			}
			break;
		case 81:

			// Sent by LeftoverCleanSource for its task message 2; the payload is the JunkEntry
			// that nextEntry wrapped.
			CleanEntry policy = (CleanEntry)msg.obj;
			JunkItem item = (JunkItem)((JunkEntry)policy.payload).getItem();
			engine.notifyResult(item);
			if ( engine.cleanDataConfig != null )
				engine.cleanDataConfig.postStatUpdate(3);
			break;
		case 73:

			// Sent by AppCacheCleanSource; a CleanEntry without a model reports nothing.
			CleanEntry policy3 = (CleanEntry)msg.obj;
			ApkModel apkModel = (ApkModel)policy3.payload;
			if(apkModel != null ){
				engine.notifyResult(apkModel);
			}

			
			break;
			
		case 65:
		{
			// Sent by AdvertisementCleanSource; msg.obj is read both as a SizedEntry and as a
			// CleanEntry, so it must be both. Parent entries are not reported.
			SizedEntry sized = (SizedEntry)msg.obj;
			CleanEntry orgPolicy = (CleanEntry)msg.obj;
			JunkEntry data = (JunkEntry)orgPolicy.payload;
			BaseJunkItem baseItem = data.getItem();
			if(baseItem != null){
				
				JunkItem item2 = (JunkItem) baseItem;
				
				if(!(data.isParent())){
					engine.notifyResult(item2);
				}
			}
		}
			break;
		case 67:

			SizedEntry sized = (SizedEntry)msg.obj;
			CleanEntry orgPolicy = (CleanEntry)msg.obj;
			JunkEntry data = (JunkEntry)orgPolicy.payload;
			BaseJunkItem baseItem = data.getItem();
			if(baseItem != null){
				JunkItem item2 = (JunkItem) baseItem;
				
				if(!(data.isParent())){
					if (engine.cleanDataConfig != null)
					{		        
							engine.cleanDataConfig.scheduleRemoveFile(item2, 3);
							// Progress grows by the files plus directories the entry covered; for
							// example, 3 files and 2 directories add 5.
							engine.cleanDataConfig.addProgress(sized.fileCount+sized.dirCount);
					}
					
					
				}
				
			}
			break;
			
		case 69:
			// Sent by JunkCleanSource for its message 2; the item must be a JunkFileItem.
			SizedEntry sized1 = (SizedEntry)msg.obj;
			CleanEntry policy1 = (CleanEntry)msg.obj;
			JunkEntry data11 = (JunkEntry)policy1.payload;
			BaseJunkItem item22 = data11.getItem();
			
			if(item22 !=null) {
				if(!(data11.isParent())){
					JunkFileItem fileItem = (JunkFileItem) item22;
					engine.notifyResult(fileItem);				
					
				}
			}
			break;			
		case 71:
			// Sent by JunkCleanSource for its message 4; it works like 67, but removal is
			// scheduled by type.
			SizedEntry sized2 = (SizedEntry)msg.obj;
			CleanEntry policy2 = (CleanEntry)msg.obj;
			JunkEntry data2 = (JunkEntry)policy2.payload;
			BaseJunkItem item3 = data2.getItem();
			if(item3 != null){
				JunkFileItem item4 = (JunkFileItem)item3;
				if(!(data2.isParent())){
					if (engine.cleanDataConfig != null)
					{		        
						engine.cleanDataConfig.scheduleRemoveByType(item4, 3);
						engine.cleanDataConfig.addProgress(sized2.fileCount+sized2.dirCount);
					}
					
					// an item without paths takes the entry's path
					List<String> paths = item4.getPathList();
					if(paths.isEmpty()){
						paths.add(data2.getPath());
					
					}
				}
			}					
			break;
		case 66:
			// 66, 70 and 74 are the path messages (task message 3) of the advertisement, junk and
			// app cache sources.
			engine.notifyPath(msg.obj);
			break;
		case 70:
			engine.notifyPath(msg.obj);
			break;
		case 74:
			engine.notifyPath(msg.obj);
			break;
			
		case 75:
			
			// Sent by AppCacheCleanSource for its message 4.
			CleanEntry pick = (CleanEntry)msg.obj;
			ApkModel apkModel3 = (ApkModel)pick.payload;
			if(apkModel3 !=null){
				if (engine.cleanDataConfig != null)
				{ 
					engine.cleanDataConfig.scheduleRemoveJunkFile(apkModel3, 3);
				
				}
			}
			break;
		case 76:
			// Progress and cached app cache sizes are reset only when message 62 has set
			// cleanFinished.
			if (engine.cleanFinished)
			{
		        ScanProgressTracker.setProgress(0);
		        //Clear all cached app cache sizes
	            DiskCache.getInstance().cleanAllAppCacheSize();
			}		
			
	        // These use the cache filters that JunkCleanSource picked up, with 1 passed for the
	        // system cache filter and 2 for the SD card one.
	        engine.deleteMediaRows(engine.sysCacheFilter, 1);
	        engine.deleteMediaRows(engine.sdCacheFilter, 2);
	        
	        // Copying first lets the loop work on a snapshot of the paths that the advertisement
	        // and leftover sources recorded.
	        List<String> lstPath = new ArrayList<String>();
	        if (engine.cleanedPaths != null)
	        {
	            lstPath.addAll(engine.cleanedPaths);
	        }
	        
	        SDCardCachePathDAO pathDao = 
	            DaoFactory.getSDCardCachePathDAO(AppHolder.getInstance().getContext());
	        if (pathDao != null && lstPath != null)
	        {
	            for (String path : lstPath)
	            {
	                pathDao.updateRecordData(path);
	            }
	        }
	        
	        break;
			
		case 62:
			// Forwarded by ProgressCallback from its message 1; msg.obj must be a non-null Boolean
			// to unbox.
			engine.cleanFinished = (Boolean)msg.obj;
			break;
		default:
		}
	}

}
