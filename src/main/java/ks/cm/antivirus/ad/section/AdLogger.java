/*
 * Keeps one shared logger that appends timestamped lines to a text file. getInstance creates it on
 * first use and picks the file path once, through createLogFile; writeLog then appends to that
 * path. Writing happens only while enabled is true.
 */
package ks.cm.antivirus.ad.section;

import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ks.cm.antivirus.common.utils.PathUtils;
import ks.cm.antivirus.utils.PackageUtils;

/**
 * 日志
 */
public class AdLogger {
	private static AdLogger instance = null;

	private static final String LOG_FILE_NAME = "/scan.txt";
	/**
	 * Default target: the scan.txt file under the base directory. createLogFile may replace it
	 * once.
	 */
	private String logPath = PathUtils.getBaseDir() + LOG_FILE_NAME;
	// 日志开关，默认关闭
	private boolean enabled = false;
	
	/**
	 * A null argument keeps the default path. getInstance always passes null.
	 */
	private AdLogger(String externalPath) {
		if (externalPath != null) {
			logPath = externalPath;
		}
	}

	/**
	 * Synchronized so that concurrent first calls build one instance and run createLogFile once.
	 */
	public static synchronized AdLogger getInstance() {
		if (instance == null) {
			instance = new AdLogger(null);
			instance.createLogFile();
		}
		return instance;
	}

	/**
	 * createNewFile returns false when the file already exists, so the exists check decides the
	 * path. The fallback path is only assigned; nothing is created there.
	 */
	private void createLogFile() {
		File logFile = new File(logPath);
		try {
			logFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (!logFile.exists()) {
			String path = "/data/data/" + PackageUtils.getAppPackageName() + "/app_log";
			logPath = path + "/my.log";
		}
	}
	
	/**
	 * Returns 0 when disabled and -1 on any failure. Otherwise it returns the length of the
	 * message alone, without the timestamp: "abc" writes "[..]abc\r\n" and returns 3.
	 */
	public int writeLog(String log) {
		if (!enabled) {
			return 0;
		}
		try {
			String line = DateFormat.format("[kk:mm:ss]", System.currentTimeMillis()).toString() + log;

			byte[] buf = line.getBytes();
			// Opened in append mode so earlier lines are kept. The finally block closes the stream
			// even if a write fails.
			FileOutputStream fos = new FileOutputStream(logPath, true);
			try {
				fos.write(buf);
				fos.write("\r\n".getBytes());
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return log.length();
	}
}
