/*
 * Owns one engine wrapper and the unpacked virus database it reads. Construction and stop() start
 * a background UpdateTask that unpacks the bundled database and then sets dbReady. Each scan
 * method waits for that flag, then, under the shared lock, picks the native AvlWrapper or
 * StubAvlWrapper by preference, initialises it and scans. The lock guards the wrapper, the flags
 * and the extraction together, so scans, unload and extraction run one at a time. Quick-mode
 * verdicts in riskware-like categories are turned into null.
 */
package com.jaldano.sdk;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import ks.cm.antivirus.common.utils.PathUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.utils.FileUtil;
import ks.cm.antivirus.utils.VersionComparator;

public class AvlScanner {
	static final String TAG = "AVLVA";

	private static final int CHECK_INTERVAL_MS = 500;
	private static final int MODE_QUICK = 1;
	private static final int MODE_FULL = 3;

	private static final int BUFFER_SIZE = 512;
	/**
	 * Nesting limit for deleteRecursive.
	 */
	private static final int MAX_DEPTH = 64;

	private static AvlScanner instance;
	private final static Object lock = new Object();

	private IAVLVAWrapper wrapper;

	private long lastCheckTime = 0;
	private boolean avlEnabled = false;
	/**
	 * Starts true, so the first scan with the engine enabled reloads the database and switches to
	 * AvlWrapper; ensureWrapper sets it false once the native wrapper is chosen, and nothing sets
	 * it back.
	 */
	private boolean preferAvl = true;
	private String dbPath = "";
	/**
	 * Set once the database step has finished, whether or not extraction succeeded; scans poll it
	 * outside the lock.
	 */
	private volatile Boolean dbReady = false;
	private boolean engineReady = false;
	private String channelSuffix = "";
	private Context context;

	/**
	 * The Context passed on the first call is kept for the singleton's life.
	 */
	public static AvlScanner getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				instance = new AvlScanner(context);
			}
			return instance;
		}
	}

	private AvlScanner(Context context) {
		this.context = context;
		String basePath = PathUtils.getDataPath(context);
		// Without a data path there is nothing to extract, so scans are released at once, no
		// loader starts and dbPath stays empty.
		if (TextUtils.isEmpty(basePath)) {
			dbReady = true;
			return;
		}

		MobileDubaApplication app = MobileDubaApplication.getInstance();
		if (app.isPrimaryMode()) {
			channelSuffix = "avl";
		}
		// For example, a data path /d gives /d/avlavl in primary mode and /d/avl otherwise.
		this.dbPath = FileUtil.ensureTrailingSeparator(basePath) + channelSuffix + "avl";
		startLoader();
	}

	/**
	 * Releases the engine, resets both flags and re-runs extraction in the background, so scans
	 * block until it finishes.
	 */
	public void stop() {
		synchronized (lock) {
			if (wrapper != null) {
				wrapper.release();
				wrapper = null;
			}
			dbReady = false;
			engineReady = false;
			startLoader();
		}
	}

	/**
	 * Full-mode scan that returns the engine's raw result, or null when no engine could be
	 * initialised.
	 */
	public String scanStrict(String apkPath) {
		// Polls every 100 ms until the database is ready; an interrupt restores the thread's flag
		// and returns null.
		while (!dbReady) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
		synchronized (lock) {
			ensureWrapper();
			if (!engineReady || wrapper == null) {
				return null;
			}
			wrapper.setMode(MODE_FULL);
			return wrapper.scan(apkPath);
		}
	}

	/**
	 * Quick-mode scan that returns null for riskware-like verdicts, as it does when no engine is
	 * ready.
	 */
	public String scanQuick(String apkPath) {
		while (!dbReady) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
		synchronized (lock) {
			ensureWrapper();
			if (!engineReady || wrapper == null) {
				return null;
			}
			wrapper.setMode(MODE_QUICK);
			String result = wrapper.scan(apkPath);
			return isRiskware(result) ? null : result;
		}
	}

	/**
	 * Follows the full-scan preference: when it is on, full mode and the raw result; when it is
	 * off, quick mode with riskware-like verdicts turned into null.
	 */
	public String scanFiltered(String apkPath) {
		while (!dbReady) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
		synchronized (lock) {
			ensureWrapper();
			if (!engineReady || wrapper == null) {
				return null;
			}
			if (GlobalPref.getInstance().isFullScanEnabled()) {
				wrapper.setMode(MODE_FULL);
			} else {
				wrapper.setMode(MODE_QUICK);
			}
			String result = wrapper.scan(apkPath);
			return (GlobalPref.getInstance().isFullScanEnabled() || !isRiskware(result)) ? result : null;
		}
	}

	/**
	 * Case-insensitive prefix test; for example, "Adware.X" becomes "adware.x" and matches, while
	 * null or empty never does.
	 */
	private static boolean isRiskware(String status) {
		if (!TextUtils.isEmpty(status)) {
			status = status.toLowerCase();
			return status.startsWith("riskware") || status.startsWith("g-ware") || status.startsWith("tool")
					|| status.startsWith("adware");
		}
		return false;
	}

	/**
	 * Unlike stop(), this keeps dbReady, so the next scan re-initialises the engine without
	 * waiting for extraction.
	 */
	public void unload() {
		synchronized (lock) {
			if (wrapper != null) {
				wrapper.release();
				wrapper = null;
			}
			engineReady = false;
		}
	}

	/**
	 * Runs under lock. While preferAvl is still true and the engine is enabled, it unloads,
	 * re-runs extraction on this thread (the lock is reentrant) and switches to AvlWrapper.
	 * Otherwise an already ready wrapper is kept, or AvlWrapper or the stub is chosen by
	 * preference. Init is then tried up to 5 times, 100 ms apart; if every try fails, engineReady
	 * stays false and the next scan tries again.
	 */
	private void ensureWrapper() {
		boolean wantAvl = preferAvl && isAvlEnabled();
		if (engineReady && wrapper != null && !wantAvl) {
			return;
		}

		if (!wantAvl) {
			IAVLVAWrapper nextWrapper;
			if (isAvlEnabled()) {
				nextWrapper = AvlWrapper.getInstance();
				// Choosing AvlWrapper here also ends the one-time reload path.
				preferAvl = false;
			} else {
				nextWrapper = StubAvlWrapper.getInstance();
			}
			wrapper = nextWrapper;
		} else {
			unload();
			// Cleared so ensureDb, whose lock this thread already holds, extracts again before the
			// engine starts.
			dbReady = false;
			ensureDb();
			wrapper = AvlWrapper.getInstance();
			preferAvl = false;
		}

		// Retry engine init a few times before giving up
		engineReady = false;
		for (int i = 0; i < 5; i++) {
			// A negative result means failure; StubAvlWrapper returns 0, so it is ready on the
			// first try.
			int result = wrapper.init(dbPath);
			if (result >= 0) {
				engineReady = true;
				return;
			}
			SystemClock.sleep(100);
		}
	}

	/**
	 * Re-reads the preference at most once per 500 ms and returns the cached value in between;
	 * reads at 1000 and 1600 ms both refresh, while one at 1300 ms reuses the first.
	 */
	private boolean isAvlEnabled() {
		long now = System.currentTimeMillis();
		if (now - lastCheckTime > CHECK_INTERVAL_MS) {
			avlEnabled = GlobalPref.getInstance().getAvlEngineState() > 0;
			lastCheckTime = now;
		}
		return avlEnabled;
	}

	/**
	 * Each call starts a new thread; ensureDb's dbReady check keeps a second loader from
	 * extracting again.
	 */
	private void startLoader() {
		new Thread(new UpdateTask(this)).start();
	}

	/**
	 * dbReady is set even when extraction returns early or fails, so waiting scans are always
	 * released.
	 */
	final void ensureDb() {
		synchronized (lock) {
			if (!dbReady) {
				extractDb();
				dbReady = true;
			}
		}
	}

	/**
	 * Reads antiyavl.db from the data path as a 4-byte version header followed by a zip archive,
	 * and unpacks the archive under the data path. Extraction is skipped when the database
	 * directory exists and its ver file holds a version the bundled one is not newer than; all
	 * errors are swallowed.
	 */
	private void extractDb() {
		InputStream is = null;
		try {
			String basePath = PathUtils.getDataPath(context);
			if (TextUtils.isEmpty(basePath)) {
				return;
			}
			String basePathSlash = FileUtil.ensureTrailingSeparator(basePath);
			is = new FileInputStream(basePathSlash + "antiyavl.db");
			String versionFile = FileUtil.ensureTrailingSeparator(dbPath) + "ver";

			// The first four bytes of the bundled db hold its version
			byte[] versionBytes = new byte[4];
			// These bytes are consumed before the zip stream is built, so the archive is read from
			// offset 4.
			is.read(versionBytes);

			File dbDir = new File(dbPath);
			if (dbDir.exists()) {
				String assetVersion = FileUtil.formatVersionBytes(versionBytes);
				String currentVersion = FileUtil.readVersionFromHeader(versionFile);
				// When no stored version comes back, extraction goes ahead.
				if (currentVersion != null) {
					// Only a compare result of 1 lets extraction continue; any other result keeps
					// the current files.
					if (VersionComparator.compare(assetVersion, currentVersion) != 1) {
						return;
					}
				}
			}

			// delete() removes only a file or an empty directory, so a populated directory falls
			// back to deleteRecursive.
			if (dbDir.exists() && !dbDir.delete()) {
				deleteRecursive(dbDir, new int[1]);
			}

			File baseDir = new File(basePathSlash);
			ZipEntry entry;
			ZipInputStream zipInput = new ZipInputStream(is);
			while ((entry = zipInput.getNextEntry()) != null) {
				if (!entry.isDirectory()) {
					File outFile = new File(basePathSlash + File.separator + channelSuffix + entry.getName());
					// Entries whose canonical path leaves the data directory are skipped.
					if (!isWithinDir(baseDir, outFile)) {
						continue;
					}
					FileOutputStream fos = new FileOutputStream(outFile);
					byte[] buffer = new byte[BUFFER_SIZE];
					BufferedOutputStream bos = new BufferedOutputStream(fos, BUFFER_SIZE);
					try {
						int len;
						while ((len = zipInput.read(buffer, 0, BUFFER_SIZE)) != -1) {
							bos.write(buffer, 0, len);
						}
						bos.flush();
					} finally {
						bos.close();
					}
				} else {
					File outDir = new File(basePathSlash + "/" + channelSuffix + entry.getName());
					if (isWithinDir(baseDir, outDir)) {
						outDir.mkdirs();
					}
				}
			}
			zipInput.close();

			// The version file is written only after the whole archive is unpacked, so a run that
			// throws earlier leaves no new version recorded.
			writeVersionFile(dbPath, versionBytes);
		} catch (final Exception e) {
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Compares canonical paths with a trailing separator, so base /d accepts /d and /d/x but not
	 * /dx.
	 */
	private static boolean isWithinDir(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}

	/**
	 * Each child gets its own copy of the counter, so depth[0] tracks nesting level rather than
	 * total visits; levels deeper than 64 and the root path are left alone.
	 */
	private static void deleteRecursive(File file, int[] depth) {
		if (file == null) {
			return;
		}
		if (file.isFile()) {
			file.delete();
			return;
		} else if (depth[0] > MAX_DEPTH) {
			return;
		}
		++depth[0];
		if (file.isDirectory()) {
			String path = file.getAbsolutePath();
			if (TextUtils.isEmpty(path) || "/".equals(path)) {
				return;
			}
			File[] children = file.listFiles();
			if (children == null || children.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < children.length; ++i) {
				deleteRecursive(children[i], new int[] { depth[0] });
			}
			file.delete();
		}
	}

	/**
	 * Replaces the ver file with the 4 header bytes; a write error deletes the partial file, while
	 * a failure to open it is ignored.
	 */
	private static void writeVersionFile(String dbPath, byte[] versionBytes) {
		String versionFile = FileUtil.ensureTrailingSeparator(dbPath) + "ver";
		File verf = new File(versionFile);
		if (verf.exists()) {
			verf.delete();
		}
		try {
			FileOutputStream fos = new FileOutputStream(verf);
			try {
				fos.write(versionBytes);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			verf.delete();
		}
	}
}
