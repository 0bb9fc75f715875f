/*
 * Finds files of at least 10 MiB on mounted storage and reports them as big-file junk items.
 * startScan checks a flag bit, loads a native library, records the callbacks, controller and
 * flags, gathers the mounted roots and calls scanRoots. Above SDK level 10, scanRoots runs one
 * MediaStore query; otherwise it walks each root with scanDirectory. Each candidate passes through
 * checkDirectoryState (other roots and whitelist) and classifyFile (duplicates, extension type).
 * dispatchResults then groups related files, and processFileGroup builds, sizes, locks and labels
 * a JunkFileItem, adds it to the scanEngine totals and sends it to secondaryCallback.
 */
package com.alterel.scanengin;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alterel.cleanhelper.CleanHelper;
import com.alterel.common.KcmUtilLoader;
import com.alterel.common.StorageVolumes;
import com.alterel.dao.DaoFactory;
import com.alterel.dao.JunkLockedDaoImp;
import com.alterel.func.cache.LabelNameUtil;
import com.alterel.func.cache.PackageManagerWrapper;
import com.alterel.func.process.ProcessModel;
import com.alterel.junk.engine.JunkType;
import com.alterel.model.GpkInfoReport;
import com.alterel.report.scan.ScanEngine;
import com.alterel.settings.WhiteListsWrapper;
import com.alterel.util.GpkManifest;
import com.alterel.util.ApkUtils;
import com.alterel.util.OpLog;
import com.alterel.util.PathOperFunc;
import com.drarivik.junk.model.GroupChild;
import com.drarivik.junk.model.JunkFileItem;
import com.keniu.security.AppHolder;
import com.keniu.security.codec.StringCodec;
import ks.cm.antivirus.configmanager.ConfigCache;
import ks.cm.antivirus.configmanager.ServiceConfigManager;
import ks.cm.antivirus.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LargeFileScanner
{

	/**
	 * Bit mask given to startScan. Bit 4 must be set for any scan to run, 0x4000 turns label
	 * resolution off, 0x1000 skips the lock check, and 32 turns whitelist matches into skips. It
	 * stays -1 until startScan runs.
	 */
	private int scanFlags = -1;

	/**
	 * Set by markFlushPending. finishScan sets the stop on scanEngine again after reset, so a
	 * requested stop is not lost.
	 */
	private boolean stopRequested = false;
	/**
	 * Mounted storage roots, set by startScan. scanMediaStore, dispatchResults and the label
	 * helpers treat a path as relative to whichever root it starts with, plus "/".
	 */
	ArrayList<String> rootPaths = null;
	private ScanEngine scanEngine = new ScanEngine();
	private byte scanLevel = 0;
	IScanTaskController controller = null;
	private IScanTaskCallback callback = null;
	private IScanTaskCallback secondaryCallback = null;
	/**
	 * Counts roots still to be walked. setPendingCount sets it, onItemDone takes one off for each
	 * root, and computeProgress multiplies by it.
	 */
	private int pendingCount = 1;
	/**
	 * Kind of the latest classifyFile result: 1 means drop the file, 2 means collect it for
	 * grouping in dispatchResults, and 3 means submit it at once as its own group.
	 */
	int lastResultType = 0;
	/**
	 * Filled from the whitelist by package name in loadWhiteList. checkDirectoryState and
	 * classifyFile look it up with file and directory paths.
	 */
	private ConfigCache<String, ProcessModel> whiteListMap = new ConfigCache<String, ProcessModel>();
	/**
	 * Size of whiteListMap after loadWhiteList; while it is 0, no whitelist lookups are made.
	 */
	private int whiteListSize = 0;
	private ArrayList<String> extensionNames = null;
	/**
	 * Extension to type map, built on first use by ensureExtensionMap.
	 */
	private Map<String, Integer> extensionTypes = null;
	/**
	 * A set bit (1 << type) makes classifyFile report files of that type through onPathFound and
	 * submit them directly; scanRoots resets it to 0 at the start of every scan.
	 */
	private int typeMask = 0;
	/**
	 * States returned by checkDirectoryState: NORMAL scans as usual, SKIPPED is not scanned,
	 * AS_OTHER sends every file to processFileGroup as TYPE_OTHER without the size pre-check, and
	 * WHITELISTED pre-checks collected items. Subdirectories inherit the state.
	 */
	private static final int DIR_STATE_NORMAL = 0;
	private static final int DIR_STATE_SKIPPED = 1;
	private static final int DIR_STATE_AS_OTHER = 2;
	private static final int DIR_STATE_WHITELISTED = 3;
	/**
	 * 10 * 1024 * 1024 = 10485760 bytes. The MediaStore query, the directory walk and the final
	 * check in processFileGroup all use this as the lower bound.
	 */
	public static final int LARGE_FILE_SIZE = 10 * 1024 * 1024;
	public static final int TYPE_OTHER = 10;
	public static final int TYPE_ARCHIVE = 11;
	public static final int FLAG_16 = 16;
	public static final int FLAG_32 = 32;
	public static final int FLAG_48 = 48;
	public static final int FLAG_64 = 64;
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;
	public static final int TYPE_IMAGE = 3;

	public static final int TYPE_AUDIO = 4;
	public static final int TYPE_VIDEO = 4;
	public static final int TYPE_DOCUMENT = 5;
	public static final int TYPE_GPK = 6;
	public static final int TYPE_APK = 7;
	public static final int TYPE_OBB = 8;

	public static final int FLAG_4096 = 4096;
	public static final int MODE_ONE_ALT = 1;
	public static final int MODE_Q = 1;
	public static final int MODE_R = 2;
	public static final int DEFAULT_SCAN_MODE = 3;
	public static final int MODE_T = 4;
	public static final int MODE_U = 5;
	public static final int MODE_V = 6;
	public static final int MODE_W = 7;
	public static final int MODE_X = 8;
	public static final int TYPE_MV = 9;
	/**
	 * Passed as the mode of the top-level scanDirectory call. Each descent lowers it by one, and
	 * folders are collected only while it is above 0. The default 3 therefore scans a root and
	 * three levels of subfolders below it.
	 */
	private int scanMode = DEFAULT_SCAN_MODE;
	public static final int TYPE_USERDAT_LISTED = 12;
	/**
	 * Maps a lowercase .dat path to a name taken from the config file that loadLabelMap reads.
	 */
	private ConfigCache<String, String> labelCache = null;
	public final String dataDirName = new String(StringCodec.decode(""));
	public final String obbDirName = new String(StringCodec.decode(""));
	private List<PackageInfo> packageInfos = new ArrayList<PackageInfo>();
	/**
	 * Path-prefix keys to folder info. dispatchResults groups files by these keys and
	 * resolveGroupLabel takes labels from them; reloadLabels clears it.
	 */
	private Map<String, PackageFolderInfo> packageEntries = new HashMap<String, PackageFolderInfo>();
	private PackageManager packageManager = null;
	private CleanHelper cleanHelper;
	private Context context = null;

	/**
	 * Needs the application context from AppHolder. It caches the package list and the label map,
	 * and starts the CleanHelper that processFileGroup uses to parse APK files.
	 */
	public LargeFileScanner() {
		context = AppHolder.getInstance().getAppContext();
		this.packageManager = context.getPackageManager();
		PackageManagerWrapper packageManagerWrapper = PackageManagerWrapper.getInstance();
		this.packageInfos = packageManagerWrapper.getPkgInfoList();
		reloadLabels();
		cleanHelper = new CleanHelper(AppHolder.getInstance().getAppContext());
		cleanHelper.init();
	}

	public void setScanMode(int scanMode) {
		this.scanMode = scanMode;
	}

	public int getScanMode() {
		return scanMode;
	}

	/**
	 * Stops the engine at once and records the request so finishScan can apply it again after
	 * resetting the engine.
	 */
	public void markFlushPending()
	{
		scanEngine.setStopped(true);
		stopRequested = true;
	}

	public void setScanLevel(byte level) {
		scanEngine.setScanLevel(level);
		scanLevel = level;
	}

	public void startScan(IScanTaskCallback secondaryCallback, IScanTaskCallback callback,
			IScanTaskController controller, int flags) {
		// The scan runs only when bit 4 of flags is set and the native library loads; otherwise
		// nothing is recorded and no callback is made.
		if (((flags & 4) != 0)) {
			if (!KcmUtilLoader.loadLibrary(true))
				return;
		} else {
			return;
		}

		OpLog.d("RFST", "big S.");

		scanEngine.start(7, controller);
		// callback receives progress messages; secondaryCallback receives each finished item as
		// message 6.
		this.callback = callback;
		this.secondaryCallback = secondaryCallback;
		this.controller = controller;
		scanFlags = flags;
		// Labels are resolved in fillDetails unless bit 0x4000 is set.
		resolveLabels = ((scanFlags & 0x4000) != 0 ? false : true);
		StorageVolumes storagePaths = new StorageVolumes();
		rootPaths = storagePaths.getMountedPaths();

		// Runs synchronously on the calling thread, so startScan returns only after the whole scan
		// ends or is cancelled.
		scanRoots(callback, controller, flags);

		OpLog.d("RFST", "big E.");
	}

	/**
	 * reset clears the engine's level, so the saved scanLevel and any stop request are set again
	 * after it.
	 */
	public void finishScan()
	{
		scanEngine.endScan();
		scanEngine.reportResult();

		scanEngine.reset();
		scanEngine.setScanLevel(scanLevel);
		if (stopRequested)
			scanEngine.setStopped(true);
	}

	/**
	 * Relies on startScan having set rootPaths, callback and scanFlags. It returns early when the
	 * service config turns off big-file scanning.
	 */
	public void scanRoots(IScanTaskCallback callback,
			IScanTaskController controller, int flags)
	{
		ServiceConfigManager serviceConfigManager = ServiceConfigManager.getInstance(AppHolder.getInstance().getAppContext());
		boolean isEnable = serviceConfigManager.isBigFileScanEnabled();
		if (!isEnable) {
			return;
		}

		typeMask = 0;
		loadWhiteList();
		// Above SDK level 10, one MediaStore query covers every root, and the directory walk below
		// is never used.
		if (Build.VERSION.SDK_INT > 10) {
			scanMediaStore(flags, DIR_STATE_NORMAL, callback);
			return;
		}
		if (rootPaths == null || rootPaths.isEmpty()) {
			setPendingCount(0);
			return;
		}
		setPendingCount(rootPaths.size());
		// checkDirectoryState uses binarySearch on the list of other roots, which needs sorted
		// input; sorting rootPaths first serves that as long as getOtherPaths keeps their order.
		Collections.sort(rootPaths);
		int rootCount = rootPaths.size();
		for (int i = 0; i < rootCount; i++) {
			String rootPath = rootPaths.get(i);
			if (rootPath != null) {
				boolean isCancelled = isCancelled();
				if (isCancelled) {
					break;
				}
				try {
					// Passing the other roots lets the walk mark a directory SKIPPED when it is
					// itself another root, so a nested mount is not scanned twice.
					scanDirectory(flags, new File(rootPath), 0,
							scanMode, DIR_STATE_NORMAL, callback,
							StorageVolumes.getOtherPaths(rootPaths, i));
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Does nothing without a callback or once cancelled. The depth argument is passed to
	 * checkDirectoryState as its starting state.
	 */
	private void scanMediaStore(int flags, int depth, IScanTaskCallback callback) {
		boolean needFinish = false;
		if (callback == null) {
			needFinish = true;
		} else {
			boolean isCancelled = isCancelled();
			if (isCancelled) {
				needFinish = true;
			}
		}
		if (needFinish) {
			return;
		}
		List<ScanFileEntry> files = new ArrayList<ScanFileEntry>();
		ContentResolver contentResolver = AppHolder.getInstance().getAppContext()
				.getContentResolver();
		Cursor cursor = null;
		int index = 0;
		try {
			int selectEnd = rootPaths.size();
			StringBuffer selectBuffer = new StringBuffer();
			// root paths are bound as arguments instead of being written into the selection
			List<String> selectArgs = new ArrayList<String>();
			// First argument is the size bound, then one "root/%" pattern per root. For roots /a
			// and /b the selection is "_size>= ?  and ( _data like ? or _data like ? )" with
			// arguments 10485760, /a/% and /b/%.
			selectArgs.add(String.valueOf(LARGE_FILE_SIZE));
			if (rootPaths != null && selectEnd > 0) {
				for (int i = 0; i < selectEnd; i++) {
					String rootPath = rootPaths.get(i);
					if (i == 0) {
						selectBuffer.append(" and ( _data" + " like ?");
					} else {
						selectBuffer.append(" or _data" + " like ?");
					}
					selectArgs.add(rootPath + "/%");
				}
				selectBuffer.append(" )");
			}
			cursor = contentResolver.query(MediaStore.Files.getContentUri("external"),
					new String[] { MediaStore.Files.FileColumns.DATA },
					MediaStore.Files.FileColumns.SIZE + ">= ? "
							+ selectBuffer.toString(),
					selectArgs.toArray(new String[selectArgs.size()]), null);
			if (cursor != null) {
				// The row count is sent as the progress figure for this scan.
				reportCount(cursor.getCount());
				if (cursor.moveToFirst()) {
					do {
						if (isCancelled()) {
							break;
						}
						String path = cursor.getString(0);
						File file = new File(path);
						// Single-file group, used only when classifyFile returns kind 3.
						List<File> list = new ArrayList<File>();
						list.add(file);
						onFileStarted(path, index++);
						if (file.isFile()) {
							// MediaStore gives file paths, so the whitelist and other-root state
							// is checked on the file's parent directory.
							int state = checkDirectoryState(flags, file.getParentFile(), callback, depth, null);
							if (DIR_STATE_SKIPPED != state) {
								ScanFileEntry item = classifyFile(flags, file, callback, files);
								if(item != null ) {
									switch (item.kind) {
									case 1:
										onEntryProcessed(false, file, -1);
										break;
									case 2:
										if (DIR_STATE_WHITELISTED == state) {
											item.setChecked(true);
										}
										files.add(item);
										onEntryProcessed(true, file, -1);
										break;
									case 3:
										submitFileGroup(list, item.level);
										onEntryProcessed(true, file, -1);
										break;
									}
								}
							}
						}
					} while (cursor.moveToNext());

				}
				// Entries collected so far are grouped and submitted, even when the loop ended
				// early on cancel.
				dispatchResults(files, callback);
			}
		} catch (Exception ex) {
			// Any failure is logged and ends the scan; the finally block closes the cursor on
			// every path.
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Works in two passes over one name list. File slots are handled and nulled; folder names are
	 * packed into slots 0 to folderCount - 1, cut down to that length, and scanned recursively
	 * with mode lowered by one.
	 */
	private void scanDirectory(int flags, File file, int depth, int mode,
			int type, IScanTaskCallback callback, List<String> usedPaths) {
		if ((file == null) || (callback == null) )
			return;
		// AS_OTHER passes through unchanged. Otherwise the state is evaluated again for this
		// directory, starting from the parent's state.
		type = checkDirectoryState(flags, file, callback, type, usedPaths);

		if (DIR_STATE_SKIPPED == type)
			return;

		boolean isCancelled = isCancelled();
		if (isCancelled)
			return;

		PathOperFunc.IKStringList stringList = PathOperFunc.listFileNames(file.getPath());
		List<ScanFileEntry> files = new ArrayList<ScanFileEntry>();
		try {
			int length = 0;
			if (stringList != null)
				length = stringList.size();
			// An empty or unlisted directory returns at once. Only a root (depth 0) reports
			// completion, so pendingCount counts roots.
			if (length == 0) {
				if (depth == 0)
					onItemDone(file.getPath(), length);

				return;
			}

			if (depth == 0)
				onItemDone(file.getPath(), length);
			int folderCount = 0;

			for (int i = 0; i < length; i++) {
				isCancelled = isCancelled();
				if (!isCancelled) {
					if (stringList.get(i) != null) {
						String name = stringList.get(i);
						File currentFile = new File(
								FileUtil.ensureTrailingSeparator(file.getPath()) + name);

						List<File> list = new ArrayList<File>();
						list.add(currentFile);

						if (!currentFile.isDirectory()) {
							ScanFileEntry item;
							onFolderEntered(depth, file, currentFile);
							// Files go straight to processFileGroup as TYPE_OTHER; it still drops
							// any file under LARGE_FILE_SIZE.
							if (DIR_STATE_AS_OTHER == type) {
								processFileGroup(list, TYPE_OTHER);
								stringList.set(i, null);
								continue;
							}

							long fileSize = PathOperFunc.computeFileSize(currentFile.getPath());
							// Files under 10 MiB are not classified, and their slot is nulled
							// below.
							if  (fileSize >= LARGE_FILE_SIZE) {
								item = classifyFile(flags, currentFile,
										callback, files);
								if(item != null ) {
									switch (item.kind) {
									case 1:
										onEntryProcessed(false, currentFile, -1);
										stringList.set(i, null);
										continue;
									case 2:
										if (DIR_STATE_WHITELISTED == type) {
											item.setChecked(true);
										}
										files.add(item);
										onEntryProcessed(true, currentFile, -1);
										stringList.set(i, null);
										continue;
									case 3:
										submitFileGroup(list, item.level);
										onEntryProcessed(true, currentFile, -1);
										stringList.set(i, null);
										continue;
									}
								}
								isCancelled = isCancelled();
								if (isCancelled)
									continue;
								onEntryProcessed(false, currentFile, -1);
							}
							stringList.set(i, null);
						} else if (mode > 0) {
							if (folderCount != i) {
								// folderCount, i need to be swaped
								stringList.set(folderCount, name);
								stringList.set(i, null);
							}
							folderCount++;
						} else {
							onFolderEntered(depth, file, currentFile);
							stringList.set(i, null);
						}
					}
				}
			}

			// This directory's files are grouped and submitted before any subfolder is entered.
			dispatchResults(files, callback);

			// the folders to be scanned was cached in folderCount
			// now recursively scan each folder in folders
			if (folderCount > 0) {
				// del no file datas
				stringList.truncate(folderCount);
				for (int i = 0; i < folderCount; i++) {
					isCancelled = isCancelled();
					if (isCancelled) {
						break;
					}
					if (stringList.get(i) != null) {
						String folderName = stringList.get(i);
						File subFolder = new File(
								FileUtil.ensureTrailingSeparator(file.getPath()) + folderName);
						onFolderEntered(depth, file, subFolder);
						scanDirectory(flags, subFolder, depth + 1,
								mode - 1, type, callback, usedPaths);
						stringList.set(i, null);
					}
				}
			}
		} finally {
			// The list is released on every exit, including the early return for an empty
			// directory and any exception.
			if (stringList != null)
				stringList.release();
		}
	}

	/**
	 * For each remaining entry, collectMatchingFiles adds related later entries and nulls their
	 * slots, so each file is submitted once. Paths under dataDirName are grouped by their first
	 * folder after it, other paths by the first matching packageEntries key, and TYPE_MV files by
	 * the name up to the last underscore. Checked entries go through submitFileGroup, the rest
	 * through processFileGroup.
	 */
	private void dispatchResults(List<ScanFileEntry> files,
			IScanTaskCallback callback) {
		int size = files.size();
		for (int i = 0; i < size; i++) {
			ScanFileEntry item = files.get(i);
			List<File> fileList = new ArrayList<File>();
			if (item != null) {
				File file = item.file;
				boolean noNeedProcess = item.checked;
				int level = item.level;
				fileList.add(file);
				if (file != null) {
					String path = file.getPath();
					if (rootPaths != null
							&& !rootPaths.isEmpty()) {
						for (String rootPath : rootPaths) {
							rootPath = rootPath + "/";
							if (path != null && path.startsWith(rootPath)) {
								// The path is made relative to the root and lowercase before any
								// prefix comparison.
								path = path.substring(rootPath.length())
										.toLowerCase();
								if (path.startsWith(dataDirName)) {
									String obbPath = path.substring(dataDirName
											.length());
									int exIndex = obbPath.indexOf("/");
									if (exIndex != -1) {
										obbPath = obbPath.substring(0,
												exIndex);
										// The group key becomes root + dataDirName + first folder,
										// and the level is set to TYPE_ARCHIVE so processFileGroup
										// treats the group as a folder.
										obbPath = rootPath + dataDirName
												+ obbPath;
										path = obbPath;
										collectMatchingFiles(obbPath,files, fileList, i);
										level = TYPE_ARCHIVE;
									}
								} else {
									if (TYPE_MV != level) {
										for (String key : packageEntries
												.keySet()) {
											if (path.startsWith(key)) {
												collectMatchingFiles(key,files, fileList, i);
												level = TYPE_ARCHIVE;
												break;
											}
										}
									} else {
										// Example: /r/x/song_1.!mv gives the prefix /r/x/song_,
										// which also matches a later /r/x/song_2.!mv.
										String fileName = file.getName();
										String parentPath = file
												.getParent();
										int fileIndex = fileName
												.lastIndexOf("_");
										if (fileIndex != -1
												&& parentPath != null
												&& fileName.length() > fileIndex + 1) {
											parentPath = parentPath
													+ File.separator
													+ fileName.substring(0,
															fileIndex + 1);
											collectMatchingFiles(
													parentPath, files,fileList, i);
										}
										// A TYPE_MV file with no partner is reported as
										// TYPE_VIDEO.
										if (fileList.size() == 1) {
											level = TYPE_VIDEO;
										}
									}
								}
							}
						}
					}
				}
				if (noNeedProcess) {
					submitFileGroup(fileList, level);
				} else {
					processFileGroup(fileList, level);
				}
			}
		}
	}

	/**
	 * Looks only at entries after currentIndex and matches by substring of the lowercased path.
	 * Matched slots are set to null, and dispatchResults skips null slots.
	 */
	private void collectMatchingFiles(String pathFragment, List<ScanFileEntry> files,
			List<File> fileList, int currentIndex) {
		int size = files.size();
		for (int index = currentIndex + 1; index < size; index++) {
			ScanFileEntry item = files.get(index);
			if (item != null
					&& item.file.getPath().toLowerCase().contains(pathFragment)) {
				fileList.add(item.file);
				files.set(index, null);
			}
		}
	}

	private void onEntryProcessed(boolean isFilted, File file, int size) {
		return;
	}

	/**
	 * Order of checks: AS_OTHER is kept; on cancel the incoming state is returned; a path in
	 * usedPaths becomes SKIPPED; a whitelist hit becomes SKIPPED with flag 32 and WHITELISTED
	 * without it. Otherwise the incoming state is kept. usedPaths must be sorted for binarySearch.
	 */
	private int checkDirectoryState(int flags, File file,
			IScanTaskCallback callback, int state, List<String> usedPaths) {
		if (DIR_STATE_AS_OTHER == state || isCancelled()) {
			return state;
		}
		String path = file.getPath();
		boolean inList = usedPaths != null && Collections.binarySearch(usedPaths, path) >= 0;
		if (inList)
			state = DIR_STATE_SKIPPED;
		else {
			boolean isCancelled = isCancelled();
			if (isCancelled) {
				return state;
			}

			String extra = null;
			if ((path.contains("/"))) {
				path = path.toLowerCase();
			}
			// For paths containing dataDirName, the parent directory is also checked against the
			// whitelist.
			if (path.contains(dataDirName))
				extra = file.getParent().toLowerCase();

			if ((whiteListSize > 0)
					&& ((whiteListMap.get(path) != null) || ((extra != null) && (whiteListMap
							.get(extra) != null)))) {
				if ((flags & 32) != 0) {
					state = DIR_STATE_SKIPPED;
				} else
					state = DIR_STATE_WHITELISTED;
			}
		}
		return state;
	}

	/**
	 * Checks in order: a path already in files gets kind 1; a whitelist hit is reported and gets
	 * kind 1 under flag 32; a path with no extension gets kind 2. Otherwise the extension sets the
	 * type, and the type decides the kind.
	 */
	private ScanFileEntry classifyFile(int flags, File file,
			IScanTaskCallback callback, List<ScanFileEntry> files) {
		String path = file.getPath();
		int kind = 2;
		if (!files.isEmpty()) {
			boolean exist = false;
			for (ScanFileEntry entry : files) {
				if (path.equals(entry.file.getPath())) {
					kind = 1;
					exist = true;
					break;
				}
			}
			if (exist) {
				lastResultType = kind;
				return new ScanFileEntry(this, lastResultType, file);
			}
		}
		String lowerPath = path;
		if (path.contains("/")) {
			lowerPath = path.toLowerCase();
		}
		if ((whiteListSize > 0) && (whiteListMap.get(lowerPath) != null)) {
			onPathFound(path);
			if ((flags & 32) != 0) {
				lastResultType = 1;
				return new ScanFileEntry(this, lastResultType,
						file);
			}
			lastResultType = 3;
		}
		int index = path.lastIndexOf('.');
		String ext = null;

		// index > 0 takes the text after the last dot; a dot at position 0 gives no extension.
		if (index > 0) {
			ext = path.substring(index + 1);
		}
		if (ext == null) {
			lastResultType = kind;
			return new ScanFileEntry(this, lastResultType,
					file);
		}

		ensureExtensionMap();
		boolean isCancelled = isCancelled();
		if (isCancelled) {
			return new ScanFileEntry(this, lastResultType,
					file);
		}

		isCancelled = isCancelled();
		if (isCancelled) {
			return new ScanFileEntry(this, lastResultType,
					file);
		}

		// Extensions missing from the map keep TYPE_OTHER (10).
		int type = TYPE_OTHER;
		Integer decoded = extensionTypes.get(ext);
		if (decoded != null) {
			type = decoded;
			if (((3 == type) || (4 == type))
					&& (path != null)) {
				// Images and videos (type 3 or 4) directly inside the camera folder get kind 1.
				// Files in its subfolders still contain a slash in rest and go on.
				String cameraPrefix = PhotoScanTask.CAMERA_DIR.toLowerCase()
						+ "/";
				if ((path.toLowerCase()).startsWith(cameraPrefix)) {
					int length = cameraPrefix.length();
					String rest = path.substring(length);
					if ((!rest.contains("/"))) {
						lastResultType = 1;
						return new ScanFileEntry(this, lastResultType,
								file);
					}
				}
			}
		}
		lastResultType = 2;
		// Example: a document (type 5) is reported only when typeMask has bit 1 << 5 = 32 set.
		if ((2 == lastResultType) && (((1 << type) & typeMask) != 0)) {
			onPathFound(path);
			if ((flags & 32) != 0) {
				lastResultType = 1;
				return new ScanFileEntry(this, lastResultType,
						type, file);
			}
			lastResultType = 3;
		}
		return new ScanFileEntry(this, lastResultType, type,
				file);
	}

	/**
	 * Synchronized and built once. CASE_INSENSITIVE_ORDER makes "MP4" and "mp4" the same key, and
	 * a later registration of the same key replaces the earlier type.
	 */
	private synchronized void ensureExtensionMap() {
		if (extensionNames == null)
			extensionNames = new ArrayList<String>();
		if (extensionTypes == null) {
			extensionTypes = new TreeMap<String, Integer>(
					String.CASE_INSENSITIVE_ORDER);

			String[] musicExt = new String[] { "mp3", "3gp", "wma", "m4a",
					"wav", "mid", "flac", "aiff", "ape" };
			registerExtensions(musicExt, 2);
			String[] videoExt = new String[] { "mp4", "wmv", "mpeg", "m4v",
					"3gpp", "3g2", "", "asf", "flv", "vob", "rmvb", "mkv",
					"avi", "mpg", "f4v", "hd2", "storm" };
			registerExtensions(videoExt, TYPE_VIDEO);
			String[] imageExt = new String[] { "jpg", "jpeg", "gif", "png",
					"bmp", "wbmp" };
			registerExtensions(imageExt, TYPE_IMAGE);
			String[] documentExt = new String[] { "txt", "log", "xml", "ini",
					"lrc", "chm", "doc", "ppt", "docx", "pptx", "xsl", "xslx",
					"pdf" };
			registerExtensions(documentExt, TYPE_DOCUMENT);
			String[] archiveExt = new String[] { "zip", "7z", "iso", "ace",
					"cbr", "mtz", "rar", "tar", "rar" };
			registerExtensions(archiveExt, 1);
			String[] gpkExt = new String[] { "gpk" };
			registerExtensions(gpkExt, TYPE_GPK);
			String[] aupkExt = new String[] { "apk" };
			registerExtensions(aupkExt, TYPE_APK);
			String[] obbExt = new String[] { "obb" };
			registerExtensions(obbExt, TYPE_OBB);
			String[] mvExt = new String[] { "!mv" };
			registerExtensions(mvExt, TYPE_MV);
		}
	}

	/**
	 * Maps every extension in exts to idx; a null array adds nothing.
	 */
	private void registerExtensions(String[] exts, int idx) {
		if (exts != null) {
			for (String ext : exts) {
				extensionTypes.put(ext, idx);
			}
		}
	}

	/**
	 * 处理每个文件组
	 */
	public void processFileGroup(List<File> fileList, int type) {
		// Builds one JunkFileItem per group and ignores an empty list. A group of several files,
		// or a TYPE_ARCHIVE group, becomes a folder item sized by its parent folder. A single file
		// is labelled by its type. The item is kept only if its size reaches LARGE_FILE_SIZE.
		if (!fileList.isEmpty()) {
			JunkFileItem item = new JunkFileItem(JunkType.BIGFILE);
			File file = fileList.get(0);
			int count = fileList.size();
			String fileName = file.getName();

			long fileSize = 0L;
			String filePath = null;
			int groupFlag;

			if ((!(1 == count)) || (type == TYPE_ARCHIVE)) {
				filePath = file.getParent();
				String label = resolveGroupLabel(filePath.toLowerCase(), item);
				// resolveGroupLabel sets the group type to TYPE_AUDIO for folders under
				// dataDirName; the item path then moves up one level when
				// PathOperFunc.checkPathDepth accepts the parent with 2.
				if (item.getGroupType() == TYPE_AUDIO) {
					int slashIndex = filePath.lastIndexOf("/");
					if (slashIndex != -1) {
						String parentPath = filePath.substring(0, slashIndex);
						if (PathOperFunc.checkPathDepth(parentPath, 2)) {
							filePath = filePath.substring(0, slashIndex);
						}
					}
				} else {
					// The label is the file name before the last underscore, so "song_1.!mv" gives
					// "song".
					if (TYPE_MV == type) {
						label = file.getName();
						int underscoreIndex = label
								.lastIndexOf("_");
						if (underscoreIndex != -1)
							label = label.substring(0,
									underscoreIndex);
					}
				}
				item.setLabel(label);
				long[] sizes = new long[3];
				sizes[0] = 0L;
				sizes[1] = 0L;
				sizes[2] = 0L;

				// Three counters are filled and only the first is used as the size; StopChecker
				// lets a cancel end the folder walk.
				PathOperFunc.computeFolderSize(filePath, sizes, new StopChecker(this));
				fileSize = sizes[0];

				for (File fileT : fileList) {
					item.addChild(new GroupChild(fileT.getPath()));
				}
				// Stored as the folder count: 1 for folder groups, 0 for single files.
				groupFlag = 1;
			} else {
				filePath = file.getPath();

				if (type == TYPE_APK) {
					if (cleanHelper.parseApkFile(file) != null) {
						item.setLabel("");
					}
				} else {
					item.setLabel(resolveFolderLabel(file.getPath(), fileName));
				}
				// The label from resolveFolderLabel is used as a package name. If an installed
				// package has that name, obbName becomes its app label from LabelNameUtil or,
				// failing that, from the package manager.
				if (type == TYPE_OBB) {
					String obbName = item.getLabel();
					PackageInfo packageInfo = null;
					for (int i = 0; i < packageInfos.size(); i++) {
						if (packageInfos.get(i).packageName.equals(obbName)) {
							packageInfo = packageInfos.get(i);
							break;
						}
					}
					item.setPackageName(obbName);
					if (packageInfo != null) {
						LabelNameUtil lableNameUtil = LabelNameUtil.getInstance();
						ApplicationInfo applicationInfo = packageInfo.applicationInfo;
						obbName = lableNameUtil.getLabelNameOut(item.getLabel(), packageInfo);
						if(obbName == null)
							obbName = applicationInfo.loadLabel(packageManager).toString();
					}
					if (!obbName.equals(item.getLabel())) {
						item.setLabel("");
					} else
						item.setLabel(fileName);
				} else if (type == TYPE_GPK) {
					// A GPK report is sent whether or not the manifest parses; any Throwable is
					// swallowed so one bad file does not end the scan.
					try {
						GpkManifest gpkUtil = ApkUtils.parseManifest(filePath);
						GpkInfoReport gpkInfoReport = new GpkInfoReport();
						gpkInfoReport.gpkSize = FileUtil.getFileLength(filePath);
						if (gpkUtil != null) {
							item.setLabel(gpkUtil.getAppName() + "");
							gpkInfoReport.hasLogo = true;
							gpkInfoReport.appName = gpkUtil.getAppName();
							gpkInfoReport.packageName = gpkUtil.getPackageName();
							gpkInfoReport.report();
						} else {
							gpkInfoReport.hasLogo = false;
							gpkInfoReport.errorMessage = "path:" + filePath
									+ ",faild";
							gpkInfoReport.report();
						}
					} catch (Throwable e) {
					}
				} else {
					// A single file whose lowercase path is a labelCache key becomes
					// TYPE_USERDAT_LISTED (12).
					int labelCount = this.labelCache.size();
					for (int i = 0; i < labelCount; i++) {
						String key = this.labelCache.keyAt(i);
						if (filePath.toLowerCase().equals(key) == true) {
							item.setLabel("");
							item.setExtraInfo("");
							item.setPackageName(new String(StringCodec.decode("")));
							type = TYPE_USERDAT_LISTED;
							break;
						}
					}
				}
				fileSize = PathOperFunc.computeFileSize(file.getPath());
				groupFlag = 0;
			}

			// A single file 5 MiB in size is dropped here, while a group counts its whole folder's
			// size.
			if (fileSize >= LARGE_FILE_SIZE) {
				item.setPath(filePath);
				item.setSize(fileSize);
				item.setFolderCount(groupFlag);
				item.setFileCount(count);
				item.setFolderPath(filePath);
				item.setCheck(false);
				item.setScanType(3);
				item.setFileType(identityType(type));

				// Lock state is applied before labels, and the engine totals are updated before
				// the item goes to secondaryCallback.
				applyLockState(item, filePath);

				fillDetails(item);

				scanEngine.increaseItemCount();
				scanEngine.addSize(item.getSize());
				scanEngine.addFileCount((int) item.getFileCount());
				scanEngine.addFolderCount((int) item.getFolderCount());

				if (secondaryCallback != null)
					secondaryCallback.onMessage(6, 3, 0, item);
			}
		}
	}

	/**
	 * Used for entries that are whitelisted-and-checked or of kind 3; it does the same work as
	 * processFileGroup.
	 */
	public void submitFileGroup(List<File> fileList, int kind) {
		processFileGroup(fileList, kind);
	}

	/**
	 * Under dataDirName, the label is the first folder after it; when that folder contains '-',
	 * the part after the last '-' is kept, so "abc-def" gives "def". Elsewhere the label comes
	 * from the first matching packageEntries key, which also sets the extra info and package name.
	 */
	private String resolveGroupLabel(String folderPath, JunkFileItem item) {
		if(rootPaths != null && !rootPaths.isEmpty()) {
			for (String rootPath : rootPaths) {
				rootPath = rootPath + "/";
				if (folderPath.startsWith(rootPath + dataDirName)) {
					item.setGroupType(TYPE_AUDIO);
					String keyStr = folderPath.substring(rootPath.length()
							+ dataDirName.length());
					int exIndex = keyStr.indexOf("/");
					if (exIndex != -1) {
						keyStr = keyStr.substring(0, exIndex);
						exIndex = keyStr.lastIndexOf("-");
						if (exIndex != -1) {
							keyStr = keyStr.substring(exIndex + 1);
							item.setExtraInfo("");
							item.setPackageName(obbDirName);
						}
					}
					folderPath = keyStr;
				} else {
					for (String key : packageEntries.keySet()) {
						if (folderPath.startsWith(rootPath + key)) {
							folderPath = packageEntries.get(key).getLabel();
							item.setExtraInfo(packageEntries.get(key).getExtraInfo());
							item.setPackageName(packageEntries.get(key).getPackageName());
							break;
						}
					}
				}
			}
		}
		return folderPath;
	}

	/**
	 * Returns fileName unless the path is under a root and its relative path starts with a known
	 * folder, in which case a fixed label is returned.
	 */
	private String resolveFolderLabel(String folderPath, String fileName) {
		String des = fileName;
		if (TextUtils.isEmpty(folderPath) || (rootPaths == null)
				|| rootPaths.isEmpty())
			return des;

		for (String rootPath : rootPaths) {
			rootPath = rootPath + "/";
			if (folderPath.startsWith(rootPath)) {
				int plentgth = rootPath.length();
				// Switches on the first character after the root, so the prefix checks start at
				// index plentgth.
				switch (folderPath.charAt(plentgth)) {
				case 'D':
					if (folderPath.startsWith("DCIM/.thumbnails/", plentgth)) {
						return "";
					}
					break;
				case 'S':
					if (folderPath.startsWith("Samsung/Movie/", plentgth)
							|| folderPath.startsWith("Samsung/Video/", plentgth)) {
						return "";
					}
					if (folderPath.startsWith("SamsungDic/", plentgth)) {
						return "";
					}
					break;
				case 'C':
					if (folderPath.startsWith("Camera/.thumbnails/", plentgth)) {
						return "";
					}
					break;
				case 'M':
					if (folderPath.startsWith("MIUI/userbook/", plentgth)) {
						return "";
					}
					break;
				case 'A':
					if (folderPath.endsWith(".obb")) {
						String flaString = null;
						String str = new String(StringCodec.decode(""));
						if (folderPath.startsWith(str + "obb/", plentgth)) {
							flaString = "obb/";
						} else if (folderPath
								.startsWith(str + "data/", plentgth)) {
							flaString = "data/";
						}
						// Example: root /r and /r/<prefix>obb/com.x/main.obb give subFolder
						// "com.x", the folder under obb/ or data/.
						if (flaString != null) {
							int startIndex = plentgth + str.length();
							String subFolder = folderPath.substring(startIndex
									+ flaString.length());
							int exIndex = subFolder.indexOf("/");
							if (exIndex != -1) {
								subFolder = subFolder.substring(0, exIndex);
							}
							if (folderPath.contains(".")) {
								return subFolder;
							}
						}
						break;
					}
					// A path under 'A' that is not a .obb file returns fileName at once, without
					// checking other roots.
					return des;
				case 'd':
					if (folderPath.startsWith("", plentgth)) {
						return "";
					}
					if (folderPath.startsWith("demovideo/", plentgth)) {
						return "";
					}
					break;
				case 'r':
					if (folderPath.startsWith("roms/", plentgth)) {
						return "";
					}
					break;
				case '.':
					if (folderPath.startsWith(".SMT/", plentgth)) {
						return "";
					}
					if (folderPath.startsWith(".llogs/", plentgth)) {
						return "";
					}
					if (folderPath.startsWith(".thumbnails/", plentgth)) {
						return "";
					}
					break;
				}
			}
		}
		return des;
	}

	/**
	 * Polls the controller each time; with no controller, the scan is never cancelled.
	 */
	public boolean isCancelled()
	{
		if ((controller != null) && (controller.isStop())) {
			return true;
		}

		return false;
	}

	/**
	 * With flag 0x1000, the item keeps the unchecked state set earlier. Otherwise it is checked
	 * exactly when the DAO does not report the path as locked.
	 */
	private void applyLockState(JunkFileItem item, String path) {
		if ((scanFlags & 0x1000) != 0) {
			// lock check is skipped for this scan
		} else {
			JunkLockedDaoImp junkLockedDao = DaoFactory
					.getJunkLockedDao(AppHolder.getInstance().getAppContext());
			if (junkLockedDao != null) {
				boolean checked = junkLockedDao.checkLocked(path,
						item.isCheck());
				item.setCheck(!checked);
			}
		}
	}

	public void setPendingCount(int count) {
		this.pendingCount = count;
	}

	/**
	 * Sends messages 3 and 4 with the computed progress, then counts down one pending root.
	 */
	public void onItemDone(String path, int size)
	{
		if (callback != null)
		{
			callback.onMessage(3, 3, 0, null);

			callback.onMessage(4, 3, computeProgress(size), null);
		}

		pendingCount -= 1;
	}

	/**
	 * Message 5 marks activity at depth 0; message 1 carries the name when the entry is a
	 * directory.
	 */
	public void onFolderEntered(int index, File folder, File firstFile) {
		if (index == 0 && callback != null) {
			callback.onMessage(5, 3, 0, null);
		}

		if (firstFile.isDirectory() && callback != null) {
			callback.onMessage(1, 0, 0, firstFile.getName());
		}
	}

	public void onPathFound(String path)
	{
		if (callback != null) {
			callback.onMessage(8, 0, 0, path);
		}
	}

	/**
	 * Dereferences callback without a null check; scanMediaStore calls it only after ensuring
	 * callback is set.
	 */
	public void reportCount(int size)
	{
		callback.onMessage(3, 3, 0, null);
		callback.onMessage(4, 3, size, null);
	}

	public void onFileStarted(String path, int index)
	{
		callback.onMessage(5, 3, 0, null);
		callback.onMessage(1, 0, 0, new File(path).getName());
	}

	/**
	 * A progress of 0 counts as 97 and a pendingCount of 0 counts as 1. Example: progress 20 with
	 * 2 pending roots gives 40.
	 */
	private int computeProgress(int progress)
	{
		int i = progress;
		if (i == 0) {
			i = 97;
		}
		int j = pendingCount;
		if (pendingCount == 0) {
			j = 1;
		}

		return j * (i / 1);
	}

	private int identityType(int type) {
		return type;
	}

	private boolean resolveLabels = false;

	/**
	 * Leaves the display name null when resolveLabels is off. For each root the path starts with,
	 * it tries the package label for OBB items, then the category label, then the default label,
	 * then the derived label.
	 */
	private void fillDetails(JunkFileItem item) {
		assert (item != null);
		String path = null;
		if (!resolveLabels) {
			item.setDisplayName(null);
			return;
		}
		path = item.getPath();
		path = path.toLowerCase();
		if (rootPaths == null || rootPaths.isEmpty()) {
			item.setDisplayName("");
			return;
		}

		for (String rootPathT : this.rootPaths) {
			String rootPath = rootPathT + "/";
			// For roots that do not match, an empty display name is set only when none is set yet,
			// so a match from another root is kept.
			if (!(path.startsWith(rootPath))) {
				if (TextUtils.isEmpty(item.getDisplayName())) {
					item.setDisplayName("");
				}
				continue;
			}

			String label = null;
			if (item.getMediaFileType() == LargeFileScanner.TYPE_OBB) {
				label = resolvePackageLabel(path);
				if (!TextUtils.isEmpty(label)) {
					item.setDisplayName(label);
					continue;
				}
			}

			label = resolveCategoryLabel(path, rootPathT + "/");
			if (!TextUtils.isEmpty(label)) {
				item.setDisplayName(label);
				continue;
			}

			String defLabel = lookupDefaultLabel(path);
			if (TextUtils.isEmpty(defLabel)) {
				defLabel = deriveLabelFromPath(item.getPath(), rootPath);
			}
			item.setDisplayName(defLabel);

		}
	}

	/**
	 * Uses the file's parent folder name as the package name ('/' is 47). Example:
	 * /r/x/com.app/main.obb gives "com.app". It returns "" when no installed package matches.
	 */
	private String resolvePackageLabel(String path) {
		LabelNameUtil labelNameUtil = LabelNameUtil.getInstance();
		String label;
		if (packageInfos != null)
		{
			int index = path.lastIndexOf(47);
			if (index >= 0)
			{
				String parentPath = path.substring(0, index);
				int j = parentPath.lastIndexOf(47);
				if (j >= 0)
				{
					String packageName = path.substring(j + 1, parentPath.length());
					PackageManager packageManager = context.getPackageManager();
					PackageInfo packageInfo;
					ApplicationInfo applicationInfo;
					for(int i=0; i< packageInfos.size(); i++) {

						packageInfo = packageInfos.get(i);
						applicationInfo = packageInfo.applicationInfo;
						if (packageName.equals(applicationInfo.packageName)) {
							label = labelNameUtil.getLabelNameOut(applicationInfo.packageName, packageInfo);
							if(label != null) {
								return label;
							}
							return applicationInfo.loadLabel(packageManager).toString();
						}
					}
					return "";
				}else
					return "";
			}
			return "";
		}
		return "";
	}

	private String resolveCategoryLabel(String path, String rootPath) {
		assert !TextUtils.isEmpty(path);
		// The path is made relative to the root. Example: "dcim/100andro/x.mp4" leaves
		// "andro/x.mp4" after the 8-character "dcim/100"; it starts with a lowercase letter and
		// holds a slash, so it matches.
		String relativePath = path.substring(rootPath.length());
		if (!TextUtils.isEmpty(relativePath)) {
			String one = null;
			if (relativePath.contains("/")) {
				switch (relativePath.charAt(0)) {
				default:
					break;
				case 'b':
					if ((relativePath.startsWith("bluetooth/"))
							|| (relativePath.startsWith("baidumap/vmp/h/"))
							|| (relativePath.startsWith("baofeng/.download/")))
						one = "";
					break;
				case 'd':
					if (relativePath.startsWith("download/")) {
						one = "";
					} else if (relativePath.startsWith("dcim/camera/")) {
						one = "";
					} else if (relativePath.startsWith("dcim/100")) {
						String tmp = relativePath.substring(8);
						if (!TextUtils.isEmpty(tmp)) {
							char cr = tmp.charAt(0);
							if (('a' <= cr) && (cr <= 'z')
									&& (tmp.contains("/"))) {
								one = "";
							}
						}
						break;
					}
					break;
				case 'm':
					if ((relativePath.startsWith("mp3/")) || (relativePath.startsWith("music/")))
						one = "";
					break;
				case 'v':
					if (relativePath.startsWith("video/")) {
						one = "";
					}
					break;
				}
			}

			if (!TextUtils.isEmpty(one))
				return "";
		}
		return null;
	}

	private String lookupDefaultLabel(String path) {
		return null;
	}

	private String deriveLabelFromPath(String path, String rootPath) {
		assert !TextUtils.isEmpty(path);
		String tmp1 = null;

		tmp1 = path.substring(rootPath.length() - 1);

		int exIndex = tmp1.indexOf(47, 1);
		if (exIndex >= 0) {
			String tmp = tmp1.substring(0, exIndex);
			if (!TextUtils.isEmpty(tmp)) {
			}
		}

		return "";
	}

	/**
	 * Synchronized, so packageEntries and labelCache are replaced together.
	 */
	private synchronized void reloadLabels()
	{
		packageEntries.clear();
		this.labelCache = loadLabelMap();
	}

	/**
	 * For each mounted root, reads root + path + "DVUserdat.cfg" as a GBK-encoded JSON array of
	 * objects with "ln" and "lp". Each object maps the lowercase root + path + lp + ".dat" to ln.
	 * A read failure leaves an empty string, which fails to parse and is logged.
	 */
	public ConfigCache<String, String> loadLabelMap() {
		ConfigCache<String, String> labelMap = new ConfigCache<String, String>();
		List<String> rootPaths = new StorageVolumes().getMountedPaths();
		if(rootPaths == null || rootPaths.isEmpty())
			return labelMap;
		String path = new String(StringCodec.decode(""));
		for (String rootPathT : rootPaths) {
			String rootPath = rootPathT + "/";
			File cfgFile = new File(rootPath + path + "DVUserdat.cfg");
			if (cfgFile.exists()) {
				String result = "";
				try {
					FileInputStream fin = new FileInputStream(cfgFile);
					// available() gives the buffer size, and the whole file is read in a single
					// call.
					int length = fin.available();
					byte[] buffer = new byte[length];
					fin.read(buffer);
					result = EncodingUtils.getString(buffer, "GBK");
					fin.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					JSONArray jsonArray = new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray
								.getJSONObject(i);
						String path2 = jsonObject.getString("ln");
						labelMap.put((rootPath + path
								+ jsonObject.getString("lp") + ".dat").toLowerCase(),
								path2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return labelMap;
	}

	/**
	 * Entries with an empty package name are left out. The map is not cleared here, so entries
	 * from earlier scans remain, and whiteListSize changes only when the list is non-null.
	 */
	private void loadWhiteList() {
		List<ProcessModel> whiteList = WhiteListsWrapper.getRFWhiteList();
		if (whiteList != null) {
			for (ProcessModel model : whiteList) {
				if (!TextUtils.isEmpty(model.getPkgName())) {
					whiteListMap.put(model.getPkgName(), model);
				}
			}
			whiteListSize = whiteListMap.size();
		}
	}
}
