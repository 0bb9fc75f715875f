/*
 * Finds app cache folders on external storage by asking a cloud cache query which cache paths each
 * supplied package has, then measuring each path on disk and sending the results to the task
 * callback. scan() wraps runScan() in stats begin, end and report calls. runScan() needs a
 * PackageManager and package list set beforehand; it loads the native helper library and the cache
 * whitelist, works out a scan mode from the flags and starts queryCloudCache(). Results come back
 * asynchronously through PkgQueryCallback into onCloudQueryResult(), which turns cloud items into
 * JunkItems and passes each package's list to processJunkItems(). finishCloudQuery() blocks on the
 * query, then cancels the callback, clears the whitelist and sends MSG_SCAN_FINISHED.
 */
package com.alterel.scanengin;

import com.alterel.cleancloud.IKCacheCloudQuery;

import com.alterel.cleancloud.CleanCloudDef;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.cleancloud.CacheItem;
import com.alterel.cleancloud.CleanCloud;
import com.alterel.cleancloud.CleanCloudDef;
import com.alterel.cleancloud.IKCacheCloudQuery;
import com.alterel.cleancloud.PkgKey;
import com.alterel.cleancloud.PkgQueryItem;
import com.alterel.common.AppInfoUtil;
import com.alterel.common.KcmUtilLoader;
import com.alterel.common.LocaleListProvider;
import com.alterel.dao.DaoFactory;
import com.alterel.dao.JunkLockedDaoImp;
import com.alterel.func.process.ProcessModel;
import com.alterel.junk.engine.JunkType;
import com.alterel.settings.WhiteListsWrapper;
import com.alterel.report.scan.ScanEngine;
import com.alterel.util.FileCanonHelper;
import com.alterel.util.IPathListCallback;
import com.alterel.util.IProgressCtrl;
import com.alterel.util.MediaFileCounter;
import com.alterel.util.PathOperFunc;
import com.alterel.util.TimeoutProgressCtrl;
import com.drarivik.junk.model.JunkItem;
import com.keniu.security.AppHolder;
import ks.cm.antivirus.configmanager.ConfigCache;
import ks.cm.antivirus.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SdCardCacheScanTask extends BaseScanTask {

	private final String TAG                        = "SdCardCacheScanTask";
	private final long   DAY_MILLIS                 = 24 * 60 * 60 * 1000;
	private final long   DAY_SECONDS                = 24 * 60 * 60;
	
	public static final int MSG_SCAN_FINISHED       = 1;
	public static final int MSG_SCAN_PATH           = 2;
	public static final int MSG_ITEM_FOUND          = 3;
	public static final int MSG_ITEM_IGNORED        = 4;
	public static final int MSG_SCAN_COUNT          = 5;
	public static final int MSG_SCAN_START          = 6;
	public static final int MSG_PROGRESS            = 7;
	
	public static final int FLAG_MEDIA_SCAN         = 1 << 0;
	public static final int FLAG_DIRECTORY_SCAN     = 1 << 1;
	public static final int FLAG_FILE_SCAN          = 1 << 2;
	public static final int FLAG_SKIP_WHITELIST     = 1 << 3;
	public static final int FLAG_CHECK_LEVEL_16     = 1 << 4;
	public static final int FLAG_CHECK_LEVEL_32     = 1 << 5;
	public static final int FLAG_LOCK_CHECK         = 1 << 6;
	public static final int FLAG_CHECK_LEVEL_128    = 1 << 7;
	public static final int FLAG_NO_MEDIA_COUNT     = 1 << 8;
	
	private static final int MAX_CHECK_COUNT        = 10;
	
	/**
	 * Set by finishCloudQuery(); true only when queryUpdateCount() returned 0.
	 */
	private boolean cloudQueryOk;
    /**
     * Package name to PackageInfo, filled in queryCloudCache() so each cloud result can be matched
     * back to its installed package.
     */
    private final HashMap<String, PackageInfo> packageInfoMap = new HashMap<String, PackageInfo>();
    /**
     * Looked up per package in onCloudQueryResult(); a package with no entry starts from a new
     * empty list.
     */
    private final HashMap<String, ArrayList<JunkItem>> pendingJunkMap = new HashMap<String, ArrayList<JunkItem>>();
	/**
	 * Every JunkItem built during one query, across all packages; cleared at the start of each
	 * query and appended to while synchronized on the list itself.
	 */
	private ArrayList<JunkItem> junkItems = new ArrayList();
	private static final int CLOUD_QUERY_TIMEOUT_MS = 5 * 60 * 1000;
	private IKCacheCloudQuery cloudQuery;
	private List<PackageInfo> packageInfos = null;
	private PackageManager packageManager = null;
	private PkgQueryCallback pkgQueryCallback;
	/**
	 * Starts at -1, so every flag bit is set until setScanFlags() is called; with all three level
	 * bits set, runScan() picks mode 0.
	 */
	private int scanFlags = -1;
	private ScanEngine statsReporter = new ScanEngine();
	private Context appContext;
	
	private int whiteListCount = 0;
	/**
	 * Filled by loadWhiteList() keyed by package name, while processJunkItems() looks it up with a
	 * "package:path" key.
	 */
	private ConfigCache<String, ProcessModel> whiteListMap = new ConfigCache<String, ProcessModel>();
	/**
	 * Mode chosen in runScan(); it is sent to the cloud as the PkgKey version and drives
	 * shouldReportItem() and buildJunkItem().
	 */
	private int scanType = -1;
	
	public void setScanFlags(int flags) {
		this.scanFlags = flags;
	}
	public int getScanFlags() {
		return scanFlags;
	}
	// stats setting
	public void setStatsType(byte type) {
		statsReporter.setType(type);
	}
	public void finishStats() {
		statsReporter.setFinished(true);
	}
	
	@Override
	public boolean scan(IScanTaskController ctrl){
	    AppInfoUtil.markScanStart("sd_cache_scan");
	    statsReporter.beginScan(2, ctrl);
	    appContext = AppHolder.getInstance().getContext();
		boolean bUpdate = false;
		try {
			bUpdate = runScan(ctrl);
		} finally {
		    statsReporter.endScan();
			statsReporter.report();
		}
		return bUpdate;
	}
	
	/**
	 * Returns false only when no PackageManager was set, in which case no callback message is
	 * sent; the empty-list and library-load-failure paths still report a zero count and
	 * MSG_SCAN_FINISHED (arg2 -1 for the library failure) and return true.
	 */
	private boolean runScan(final IScanTaskController ctrl) {
		// 1. check dependent info is ready
		if(null == packageManager){
			return false;
		}
		if(null == packageInfos || packageInfos.isEmpty()){
			if(null != callback){
				callback.onMessage(MSG_SCAN_COUNT, 0, 0, null);
				callback.onMessage(MSG_SCAN_FINISHED, 0, 0, null);
			}
			return true;
		}
		
		if(!KcmUtilLoader.loadLibrary(false)){
			if(null != callback){
				callback.onMessage(MSG_SCAN_COUNT, 0, 0, null);
				callback.onMessage(MSG_SCAN_FINISHED, 0, -1, null);
			}
			return true;
		}
		
		loadWhiteList();
		
		// The flags are tested in order, so the first missing bit wins: no LEVEL_128 gives 3, else
		// no LEVEL_16 gives 2, else no LEVEL_32 gives 4, else 0. Example: flags 0x90 (LEVEL_128
		// and LEVEL_16) gives mode 4.
		int mode = 0;
		if((scanFlags & FLAG_CHECK_LEVEL_128) == 0) {
			mode = 3;
		}else if((scanFlags & FLAG_CHECK_LEVEL_16) == 0){
			mode = 2;
		}else if((scanFlags & FLAG_CHECK_LEVEL_32) == 0){
			mode = 4;
		}
		
		scanType = mode;
		
		if(null != callback){
			callback.onMessage(MSG_SCAN_COUNT, packageInfos.size(), 0, null);
		}
		
		// Blocks until the cloud query finishes, so by the time runScan() returns, each package
		// result has been processed.
		queryCloudCache(ctrl);
		
		return true;
	}
	
	public int getScanType(){
		return scanType;
	}
	
	
	public void setPackageInfos(List<PackageInfo> list){
		this.packageInfos = list;
	}
	
	public void setPackageManager(PackageManager pm){
		this.packageManager = pm;
	}

	/**
	 * 处理完一个包的缓存项后，发送此消息
	 */
	private void notifyScanStart(){
		if(null != callback){
			callback.onMessage(MSG_SCAN_START, 0,0,null);
		}
	}
    /**
     * 收到某个包的云端查询结果时，上报包名
     */
	private void notifyScanPath(String packageName) {
		if(null != callback){
			callback.onMessage(MSG_SCAN_PATH, 0, 0, packageName);
		}
	}
	
	// 文件路径处理
	private void processJunkItems(ArrayList<JunkItem> junkItems, IScanTaskController ctrl) {
		// fileInfo holds total size, folder count and file count; mediaInfo holds size and count
		// of files older than the clean-days limit. Both arrays are reused for every item and
		// zeroed at the top of each pass.
		JunkLockedDaoImp junkLockedDao = DaoFactory.getJunkLockedDao(AppHolder.getInstance().getContext());
		long[] fileInfo = new long[3];
		long[] mediaInfo = new long[2];
		if(null != junkItems){
			for(int i = 0; i < junkItems.size(); i++){
				boolean found = false;
				boolean scanned = false;
				// Age filtering applies only in mode 4 and only when cleanDays is between 1 and
				// 65534; 0 and 65535 mean no age limit here.
				boolean checkModifyTime = (scanType == 4)&&(junkItems.get(i).getCleanDays() > 0 && junkItems.get(i).getCleanDays() != 65535);
				
				JunkItem junkItem = junkItems.get(i);
				String whiteKey = junkItem.getPackageName() + ":" + junkItem.getPath();
				
				// A whitelisted item is always reported as ignored; with FLAG_SKIP_WHITELIST it is
				// dropped, otherwise it is marked ignored but still measured and may also be
				// reported as found.
				if(whiteListCount > 0 && whiteListMap.get(whiteKey) != null) {
					if(null != callback){
						junkItems.get(i).getName();
						callback.onMessage(MSG_ITEM_IGNORED, 0, 0, junkItems.get(i));
					}
					if ((scanFlags & FLAG_SKIP_WHITELIST) != 0) { continue; }
					junkItems.get(i).setIgnore(true);
				}
				// 缓存先改成默认勾上
				junkItems.get(i).setCheck(!junkItems.get(i).isUncheckedByDefault());
				// Unless FLAG_LOCK_CHECK is set, the lock store decides the check state, keyed by
				// lock id when one is given and by path otherwise.
				if ((scanFlags & FLAG_LOCK_CHECK) == 0 && junkLockedDao != null) {
					if (junkItems.get(i).getLockId() != 0) {
						junkItems.get(i).setCheck(!junkLockedDao.checkLocked(junkItems.get(i).getLockId(), junkItems.get(i).isCheck()));
					} else {
						junkItems.get(i).setCheck(!junkLockedDao.checkLocked(junkItems.get(i).getPath(), junkItems.get(i).isCheck()));
					}
				}
				fileInfo[0] = 0;
				fileInfo[1] = 0;
				fileInfo[2] = 0;
				mediaInfo[0] = 0;
				mediaInfo[1] = 0;
				// Size is measured only when both FLAG_MEDIA_SCAN and FLAG_FILE_SCAN are set; the
				// directory-scan flag leads to no work.
				if( (scanFlags & FLAG_MEDIA_SCAN) != 0 ) {
					MediaFileCounter mediaCounter = null;
					if((scanFlags & FLAG_DIRECTORY_SCAN) != 0) {
						// scan directory.
					}
					if((scanFlags & FLAG_FILE_SCAN) != 0) {
						if((scanFlags & FLAG_NO_MEDIA_COUNT) == 0) {
							// The counter adds old files into mediaInfo as it walks, and its media
							// counts and list are copied onto the item after the walk.
							mediaCounter = new OldFileSizeCallback(checkModifyTime, junkItems.get(i), mediaInfo);
							mediaCounter.setMaxLevel(-1);
						}
						TimeoutProgressCtrl progress = new TimeoutProgressCtrl(ctrl, 60 * 1000, 32);
						long beginTime = progress.begin();
						if(mediaCounter != null) {
							PathOperFunc.computePathSize(junkItems.get(i).getPath(),
									fileInfo, progress, mediaCounter);
						} else {
							// In age mode without a media counter, MediaStore is asked first; the
							// disk is walked only when that list is empty or one of its first
							// files no longer exists, otherwise found stays false and the
							// MediaStore totals are used.
							if(checkModifyTime && Build.VERSION.SDK_INT >= 11) {
								queryMediaFiles(junkItems.get(i).getPath(), junkItems.get(i).getCleanDays(), mediaInfo,
										junkItems.get(i).getFileList());
								if (areFilesMissing(junkItems.get(i).getFileList())) {
									junkItems.get(i).getFileList().clear();
									found = PathOperFunc.computePathInfo(junkItems.get(i).getPath(),
											true, checkModifyTime, junkItems.get(i).getCleanDays(),
											fileInfo, mediaInfo, progress,
											junkItems.get(i).getFileList(), callback != null ? new MediaPathListCallback() : null);
								} else {
									found = false;
								}
							} else {
								found = PathOperFunc.computePathInfo(junkItems.get(i).getPath(),
										true, checkModifyTime, junkItems.get(i).getCleanDays(),
										fileInfo, mediaInfo, progress,
										junkItems.get(i).getFileList(), callback != null ? new PathListCallback() : null);
							}
						}
						long costTime = SystemClock.uptimeMillis() - beginTime;
						if(progress.release()) {
							
						}
						if (null != callback) {
							callback.onMessage(MSG_PROGRESS, 0, 0, null);
						}
						if(mediaCounter != null) {
							junkItems.get(i).setVideoNum(mediaCounter.getVideoNum());
							junkItems.get(i).setImageNum(mediaCounter.getImageNum());
							junkItems.get(i).setAudioNum(mediaCounter.getAudioNum());
							junkItems.get(i).addMediaList(mediaCounter.getMediaList());
						}
						scanned = true;
					}
				}
				
				boolean empty = false;
				// An item that was not measured gets a content check to depth 3; if it reports no
				// content, empty stays true only when a direct child is a folder or a non-empty
				// file, and a listing failure or only zero-length files resets it to false.
				if(!scanned) {
					empty = !PathOperFunc.hasContent(
							junkItems.get(i).getPath(), 3, new ScanStopProgressCtrl(ctrl),
							List.class.cast(null), List.class.cast(null));
					if(empty){
						File file = new File(junkItems.get(i).getPath());
						File[] subFiles = PathOperFunc.listFiles(file.getPath());
						if(subFiles != null){
							boolean fileExist = false;
							for(int j = 0 ; j < subFiles.length; j++){
								if(subFiles[j].isDirectory()){
									fileExist = true;
									break;
								}else{
									if(subFiles[j].length() > 0){
										fileExist = true;
										break;
									}
								}
							}
							if(!fileExist){
								empty = false;
							}
						}else{
							empty = false;
						}
					}
				}
				
				if (checkModifyTime) {
					// Age-mode items are dropped when the walk found files but none old enough, or
					// when no old file paths were gathered; the size is overwritten only when the
					// path was measured.
					if ((found && mediaInfo[0] <= 0)) {
						continue;
					}
					
					ArrayList<String> files = junkItems.get(i).getFileList();
					if (files == null || files.isEmpty()) {
						continue;
					}	
					
					if (scanned) {
						junkItems.get(i).setSize(mediaInfo[0]);
					}
					junkItems.get(i).setFileCount(mediaInfo[1]);
					junkItems.get(i).setName(junkItems.get(i).getName() + " daysago");
					// stats report
					statsReporter.increaseItemCount();
					statsReporter.addSize(junkItems.get(i).getSize());
					statsReporter.addFileCount((int)junkItems.get(i).getFileCount());
				} else {
					// Items with no bytes, or with at most one folder and no files, are skipped
					// unless they were unmeasured and flagged empty. Example: {4096, 1, 0} is
					// skipped, {4096, 2, 0} is kept.
					if ((fileInfo[0] <= 0 || (fileInfo[1] <= 1 && fileInfo[2] <= 0)) && !(!scanned && empty)) {
						continue;
					}
					
					if (scanned) {
						junkItems.get(i).setSize(fileInfo[0]);
					}
					junkItems.get(i).setFileCount(fileInfo[2]);
					// stats report
					statsReporter.increaseItemCount();
					statsReporter.addSize(junkItems.get(i).getSize());
					statsReporter.addFileCount((int)junkItems.get(i).getFileCount());
					statsReporter.addFolderCount((int)fileInfo[1]);
				}
				if(null != callback){
					junkItems.get(i).getName();
					callback.onMessage(MSG_ITEM_FOUND, 0, 0, junkItems.get(i));
				}
			}
		}
	}

	/**
	 * Always returns 0 regardless of the item.
	 */
	private byte resolveJunkType(JunkItem junkItem) {
		return 0;
	}
	
	private boolean queryCloudCache(final IScanTaskController ctrl){
		List<String> localeList = new LocaleListProvider().getLocaleList();
		// With no locale list it returns false before clearing junkItems or sending any callback
		// message.
		if(localeList == null || localeList.isEmpty()) { return false; }
		
		junkItems.clear();

		int handle = -1;
		TaskController taskController = null;
		// The query is created only on the first run and later runs reuse it; its controller
		// observer and the callback are made for each run, since the last run cancelled its own.
		if(cloudQuery == null) {
		    cloudQuery = CleanCloud.getCacheQuery();
            CleanCloud.stopBackground();
		}
		taskController = new TaskController();
		
		if( ctrl != null ) {
			handle = ctrl.addObserver(new ScanTaskObserver(taskController));
		}

		pkgQueryCallback = new PkgQueryCallback(taskController);
		
		String cloudCfg = LocaleUtils.getDefaultLocale();
		cloudQuery.initialize();		
		cloudQuery.setLanguage(cloudCfg);
		
		cloudQuery.setLocaleList(localeList.toArray(new String[localeList.size()]));

		// One key per package, each carrying the scan mode as its version, while packageInfoMap is
		// filled so results can be matched back.
		ArrayList<PkgKey> pkgKeyList = new ArrayList<PkgKey>(packageInfos.size());
		for(int i = 0; i < packageInfos.size(); i++){
			PackageInfo pkgInfo = packageInfos.get(i);
			PkgKey pkgKey = new PkgKey();
			pkgKey.version = scanType;
            pkgKey.name = pkgInfo.packageName;
			pkgKeyList.add(pkgKey);
			packageInfoMap.put(pkgKey.name, pkgInfo);
		}
		
		if(pkgKeyList != null && pkgKeyList.size() > 0) {
			cloudQuery.queryAsync(pkgKeyList, 
					pkgQueryCallback, 
					false, 
					false);
		}
				
		// Runs even when no keys were sent, so the wait, the cancel and MSG_SCAN_FINISHED still
		// happen.
		finishCloudQuery(ctrl, taskController, pkgKeyList.size());
		
		// The observer is removed only after the blocking wait, so pause and stop changes reach
		// the per-run TaskController for the whole query.
		if( ctrl != null ) {
			ctrl.removeObserver(handle);
		}
		
		return true;
	
	}
	
	/**
	 * Mode 3 reports clean types 1 and 2; otherwise type 1 needs FLAG_CHECK_LEVEL_16 and type 2
	 * needs FLAG_CHECK_LEVEL_32 or a risk between 1 and 65534. The caller passes cleanTime as
	 * risk. Example: mode 4 implies LEVEL_32 is unset, so a type 2 item with cleanTime 7 is
	 * reported and one with cleanTime 0 is not.
	 */
	private boolean shouldReportItem(int scanType, int cleanType, int risk,
			int scanFlags) {
		if (scanType == 3
				&& (cleanType == 1 || cleanType == 2)) { return true; }
		if (cleanType == 1 && (scanFlags & FLAG_CHECK_LEVEL_16) != 0) {
			return true;
		}
		if (cleanType == 2
				&& ((scanFlags & FLAG_CHECK_LEVEL_32) != 0 || (risk > 0 && risk != 65535))) {
			return true;
		}

		return false;
	}
	
	/**
	 * Called from the query callback. A stop request ends it at once, leaving later packages in
	 * the batch unprocessed.
	 */
	public void onCloudQueryResult(Collection<PkgQueryItem> queryItems, IScanTaskController ctrl) {
		if((queryItems == null)||(queryItems.isEmpty()) || (ctrl != null && ctrl.isStop())) {
			return;
		}
		JunkLockedDaoImp junkLockedDao = DaoFactory.getJunkLockedDao(AppHolder.getInstance().getContext());
		if(packageManager != null){
			for(PkgQueryItem pkgInfo : queryItems){
				
		    	final PackageInfo packageInfo = packageInfoMap.get(pkgInfo.key.name);
		    	if( packageInfo != null) {
		    		
		    		notifyScanPath(pkgInfo.key.name);
		    		
		    		ArrayList<JunkItem> junkItems = pendingJunkMap.get(pkgInfo.key.name);
		        	if(junkItems == null) {
		        		junkItems = new ArrayList<JunkItem>();
		        	}
		        	
		        	// A failed result, a group status other than 3, or no items still passes the
		        	// package's list through onPackageCacheQueried(), so MSG_SCAN_START is sent
		        	// once for every known package in the batch.
		        	if( pkgInfo.resultCode != 0 ) 
		        	{
		        		onPackageCacheQueried(pkgInfo.key.name, ctrl, junkItems);
			        	continue;
		        	}
		        	
		        	if( pkgInfo.group.status != 3 ){
	        			onPackageCacheQueried(pkgInfo.key.name, ctrl, junkItems);
	        			continue;
	        		}
		        			
	        		if((pkgInfo.group.result != 0) && pkgInfo.group.items != null){
	        			if(!pkgInfo.group.items.isEmpty()){
	        				if( ctrl!= null && ctrl.isStop() ) {
        						return;
        					}
	        				
	        				List<JunkItem> list = new LinkedList<JunkItem>();
	        				for(CacheItem cacheItem : pkgInfo.group.items){
	        					if( ctrl!= null && ctrl.isStop() ) {
	        						return;
	        					}
	        					// Only items with a non-empty path that the cloud marks as
	        					// existing are considered.
	        					if(!TextUtils.isEmpty(cacheItem.pathString) && cacheItem.pathExists && packageManager != null){
	        						if (shouldReportItem(scanType, cacheItem.cleanType, cacheItem.cleanTime, scanFlags)) {
		        						final int cacheLevel = mapCacheLevel(pkgInfo);
		        						JunkItem junkItem = buildJunkItem(junkLockedDao, cacheItem, packageInfo,
		        								pkgInfo.pkgName, cacheLevel, cacheItem.signId);
		        						list.add(junkItem);
		    				        	if(junkItem != null) {
		    				        		synchronized (this.junkItems) {
		    				        			this.junkItems.add(junkItem);
		    				        		}
		    				        	}
	        						}
	        					}
	        				}
	        				
	        				// The package's items are measured and reported together through
	        				// processJunkItems() once all its cache items are built.
	        				junkItems.addAll(list);
	                		onPackageCacheQueried(pkgInfo.key.name, ctrl, junkItems);
	        			}else{
	        				onPackageCacheQueried(pkgInfo.key.name, ctrl, junkItems);
	        			}
	        		}else{
	        			onPackageCacheQueried(pkgInfo.key.name, ctrl, junkItems);
	        		}
		    	}
			}
		}else{
			Log.e(TAG, "SdCardCacheScanTask.onGetCacheCloudQueryCallback( mPM == null)");
		}
	}

	private void onPackageCacheQueried(String pkgName, final IScanTaskController ctrl, 
			ArrayList<JunkItem> junkItems) {
		processJunkItems(junkItems, ctrl);
		notifyScanStart();
	}

	/**
	 * Maps path level 1, 2, 3 to 6, 4, 5; any other level gives -1.
	 */
	private int mapCacheLevel(PkgQueryItem pkgInfo) {
		int level = -1;
		switch (pkgInfo.pathLevel) {
		  case 1:
			  level = 6;
			  break;
		  case 2:
			  level = 4;
			  break;
		  case 3:
			  level = 5;
			  break;
		}
		
		return level;
	}

	private JunkItem buildJunkItem(JunkLockedDaoImp junkLockedDao, CacheItem cacheItem, PackageInfo packageInfo, String pkgName, 
			final int cacheLevel, String signature) {
		
		JunkItem junkItem = new JunkItem(JunkType.SDCACHE);
		junkItem.setSignId(signature);
		junkItem.setPackageInfo(packageInfo);
		junkItem.setName((cacheItem.localizedText != null) ? cacheItem.localizedText.name : "");
		// Items start checked in modes 4 and 1 or for clean type 1, but processJunkItems() later
		// resets the check state from isUncheckedByDefault() and the lock store.
		junkItem.setCheck((scanType == 4) || (scanType == 1) || (cacheItem.cleanType == 1));
		junkItem.setPathType(-1);
		String pathString = cacheItem.pathString;
		try {
			// A path that cannot be canonicalized keeps the cloud's raw string.
			pathString = FileCanonHelper.canonicalize(new File(pathString)).getPath();
		} catch (IOException e) { /* fall through */ }
		junkItem.setPath(pathString);
		junkItem.setScanType(scanType);
		
		junkItem.setPrivacyType(cacheItem.privacyType);
		junkItem.setCategory(2);

		// The text is empty for items checked by default and otherwise the clean type as a string,
		// such as "2".
		junkItem.setCleanTypeText((scanType == 4) || (scanType == 1) || (cacheItem.cleanType == 1) ? "" : "" + (cacheItem.cleanType));
		junkItem.setDescription((cacheItem.localizedText!=null) ? cacheItem.localizedText.description : "");
		// A signature that is not a decimal integer makes parseInt throw NumberFormatException out
		// of the result handler.
		junkItem.setCacheInfo(cacheLevel, Integer.parseInt(cacheItem.signature));
		junkItem.setMediaType(cacheItem.mediaType);
		junkItem.setQueryPkgName(pkgName);
		junkItem.setAttribute( (cacheItem.attribute == 1) ? 1 : 0);
		junkItem.setCleanMode(cacheItem.cleanMode);
		junkItem.setCleanTime(cacheItem.cleanTime);
		
		return junkItem;
	}
	
	/**
	 * Passes a 300 000 ms limit and, when a controller exists, a stop checker to
	 * queryUpdateCount(), then cancels the callback so results arriving after the wait are
	 * dropped.
	 */
	private void finishCloudQuery(IScanTaskController ctrl, TaskController taskController, int count) {
		if( cloudQuery != null ) {
			
			int ret = cloudQuery.queryUpdateCount(CLOUD_QUERY_TIMEOUT_MS, true, 
					ctrl==null ? null : new ScanTaskStopChecker(ctrl));
			
			cloudQueryOk = (ret==0);
			
			if( taskController != null ) {
				taskController.markRunning();
			}
			
			if( pkgQueryCallback != null ) {
				pkgQueryCallback.cancel();
			}
		}
		
		resetAfterQuery(ctrl);
	}
	
	private void resetAfterQuery(IScanTaskController ctrl) {
		whiteListMap.clear();
		if( callback != null ) {
			// arg1 is 1 when the outer controller's status is 2, and 0 otherwise or when there is
			// no controller.
			callback.onMessage(MSG_SCAN_FINISHED, (ctrl != null && 2 == ctrl.getStatus()) ? 1 : 0, 0, null);
		}
		
		// cloudQuery is non-null here because queryCloudCache() creates it before reaching this
		// call.
		cloudQuery.cleanUp(); // reset 
	}
	
	@Override
	public String getTaskName() {
		return TAG;
	}

	/**
	 * Forwards results to onCloudQueryResult() with the per-run TaskController. cancel() mutes
	 * results locally, while isCancelled() reports only the controller's stop state to the query.
	 */
	private class PkgQueryCallback implements IKCacheCloudQuery.IPkgQueryCallback {
        private volatile boolean cancelled;
        private IScanTaskController ctrl;

        public PkgQueryCallback(IScanTaskController ctrl) {
            cancelled = false;
            this.ctrl = ctrl;
        }

		@Override
		public void onResult(int handle, Collection<PkgQueryItem> queryResult,
				boolean finished) {
            if (!cancelled) {
                onCloudQueryResult(queryResult, ctrl);
            }
		}

		@Override
		public void onFinished(int id) {
		}

        public void cancel() {
            cancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return (ctrl==null) ? false : ctrl.isStop();
        }
        
	};
	
	/**
	 * Entries with an empty package name are skipped; a duplicate name replaces the earlier entry,
	 * and whiteListCount is the map size after that.
	 */
	private void loadWhiteList() {
		whiteListCount = 0;
		whiteListMap.clear();
		
		List<ProcessModel> cacheList = WhiteListsWrapper.getCacheWhiteList();
		if( cacheList != null ) {
			
			for (ProcessModel i : cacheList) {
				if(!TextUtils.isEmpty(i.getPkgName())) {
					whiteListMap.put(i.getPkgName(), i);
				}
			}
			
			whiteListCount = whiteListMap.size();
		}
	}
	
	/**
	 * Made only when a controller exists, since isCancelled() dereferences it.
	 */
	class ScanTaskStopChecker implements CleanCloudDef.IScanTaskCtrl {
		private IScanTaskController ctrl;

		public ScanTaskStopChecker(IScanTaskController ctrl) {
			this.ctrl = ctrl;
		}

		@Override
		public boolean isCancelled() {
			return ctrl.isStop();
		}
	}
	
	/**
	 * Passes each state change of the outer controller on to the per-run TaskController that the
	 * query callback checks.
	 */
	class ScanTaskObserver implements IScanTaskControllerObserver {
		TaskController taskController;
		
		public ScanTaskObserver(TaskController taskController) {
			this.taskController = taskController;
		}

		@Override
		public void onRunning() {
			taskController.markRunning();
		}
		
		@Override
		public void onStopped() {
			taskController.markStopped();
		}

		@Override
		public void onPaused() {
			taskController.markPaused();
		}

		@Override
		public void onSuspend(long suspendTime) {
			taskController.suspendFor(suspendTime);
		}
		
		@Override
		public void onResumed() {
			taskController.markResumed();
		}
	}
	
	/**
	 * Built only when callback is non-null, since onPathCount() calls it directly; a positive
	 * count is sent as a Long with MSG_PROGRESS.
	 */
	class PathListCallback implements IPathListCallback {
		@Override
		public void onPathCount(int count) {
			if (count > 0L)
				callback.onMessage(MSG_PROGRESS, 0, 0, (long) count);
		}
	}
	
	class MediaPathListCallback implements IPathListCallback {
		@Override
		public void onPathCount(int count) {
			if (count > 0L)
				callback.onMessage(MSG_PROGRESS, 0, 0, (long) count);
		}
	}
	
	/**
	 * Adds each scanned path older than the item's clean days to sizeAndCount, which is the
	 * caller's mediaInfo array, and records the path on the item. Example: cleanDays 7 means older
	 * than 604 800 000 ms.
	 */
	private class OldFileSizeCallback extends MediaFileCounter {
		final boolean checkModifiedTime;
		final JunkItem junkItem;
		final long[]  sizeAndCount;
		public OldFileSizeCallback(boolean checkModifiedTime, JunkItem junkItem, long[] sizeAndCount) {
			this.checkModifiedTime = checkModifiedTime;
			this.junkItem = junkItem;
			this.sizeAndCount = sizeAndCount;
		}
		@Override
		public void onScanPath(String path, long size, int files, int target, int level) {
			super.onScanPath(path, size, files, target, level);
			
			if (checkModifiedTime) {
				File file = new File(path);
				if ((System.currentTimeMillis() - file.lastModified()) > (junkItem.getCleanDays() * DAY_MILLIS)) {
					sizeAndCount[0] += size;
					sizeAndCount[1] += 1;
					junkItem.addFile(path);
				}
			}
			// Progress is sent for every path with a positive size, whether or not it passed the
			// age test.
			if (size > 0 && callback != null){
				callback.onMessage(MSG_PROGRESS, 0, 0, size);
			}
		}
		
	}
    
	class ScanStopProgressCtrl implements IProgressCtrl {
		final IScanTaskController ctrl;
		ScanStopProgressCtrl(IScanTaskController ctrl) {
			this.ctrl = ctrl;
		}
		@Override
		public boolean isStop() {
			return ctrl.isStop();
		}
	};
	
	/**
	 * Adds size and count of MediaStore files under path, modified more than daysAgo days ago,
	 * into fileInfo and their paths into filelist. Example: daysAgo 3 sets the cutoff at now in
	 * seconds minus 259 200.
	 */
	private void queryMediaFiles(String path, long daysAgo, long[] fileInfo,
			ArrayList<String> filelist) {
		
		if (TextUtils.isEmpty(path) || filelist == null) { return; }
		
		long lessSeconds = System.currentTimeMillis()/1000 - daysAgo * DAY_SECONDS;
		String _path = FileUtil.ensureTrailingSeparator(path);
		String _pathEnd = FileUtil.withZeroSuffix(_path);
		Cursor cursor = null;
		try {
			cursor = AppHolder.getInstance().getContentResolver().query(
					MediaStore.Files.getContentUri("external"),
					new String[] { MediaStore.Files.FileColumns.DATA,
							MediaStore.Files.FileColumns.SIZE },
					MediaStore.Files.FileColumns.FORMAT + "!=12289 AND "
							+ MediaStore.Files.FileColumns.DATE_MODIFIED + " < ? AND " + MediaStore.Files.FileColumns.DATA + " > ? AND " + MediaStore.Files.FileColumns.DATA + " < ?",
					new String[] { String.valueOf(lessSeconds), _path, _pathEnd },
					null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					String value = null;
					do {
						value = cursor.getString(0);
						// .nomedia marker files are left out of totals and the list.
						if (!value.endsWith(".nomedia")) {
							fileInfo[0] = fileInfo[0] + cursor.getLong(1);
							fileInfo[1] = fileInfo[1] + 1L;
							filelist.add(value);
						}
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}
	
	/**
	 * An empty list counts as missing, a null list as not missing. Only the first nine paths are
	 * checked: count reaches 10 on the tenth path and breaks before testing it.
	 */
	private boolean areFilesMissing(ArrayList<String> filelist) {
		if (filelist != null) {
			if (filelist.isEmpty()) { return true; }
			int count = 0;
			for (String path : filelist) {
				if ((++count) >= MAX_CHECK_COUNT) { break; }
				File file = new File(path);
				if (!file.exists()) {
					return true;
				}
			}
		}
		return false;
	}
}
