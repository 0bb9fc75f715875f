/*
 * Records which app process and which thread called setCurrentProcess, and offers guards that
 * throw RuntimeException when called from the wrong process or thread.
 */
package ks.cm.antivirus.main;

public class ProcessType {
	
	public static String crashReportSuffix = ":CrashReport";

	public static String defendServiceSuffix = ":DefendService";

	public static String scanServiceSuffix = ":ScanService";
	
	private static boolean serviceProcess = false;
	
	private static boolean scanProcess = false;

	private static boolean uiProcess = false;
	
	private static Thread uiThread = null;
	
	private static boolean crashReportProcess = false;
	
	public static void setCurrentProcess(String pid) {
		// The calling thread is stored as the UI thread in every process type. Until this runs,
		// ensureUiThread always throws.
		uiThread = Thread.currentThread();
		// Suffixes are tested in the order defend, scan, crash report; a name with none of them is
		// the UI process. Flags are only set here, never cleared.
		if (pid.contains(defendServiceSuffix)) {
			serviceProcess = true;
		} else if (pid.contains(scanServiceSuffix)) {
			scanProcess = true;
		} else if (pid.contains(crashReportSuffix)) {
			crashReportProcess = true;
		} else {
			uiProcess = true;
		}
	}

	public static void initAsServiceProcess() {
		// Forces the service-process flags regardless of earlier setCurrentProcess results.
		uiProcess = false;
		serviceProcess = true;
		scanProcess = false;
		crashReportProcess = false;
	}

	public static void ensureUiProcess() {
		if (!uiProcess) {
			throw new RuntimeException("Must run in UI Process");
		}
	}

	public static void ensureServiceProcess() {
		if (!serviceProcess) {
			throw new RuntimeException("Must run in Service Process");
		}
	}

	public static void ensureUiThread() {
		if (Thread.currentThread() != uiThread) {
			throw new RuntimeException("Must run in UI Thread");
		}
	}

	public static void ensureNotUiThread() {
		if (Thread.currentThread() == uiThread) {
			throw new RuntimeException("Must not run in UI Thread");
		}
	}
	
	public static boolean isCrashReportProcess() {
		return crashReportProcess;
	}

	public static boolean isUiProcess() {
		return uiProcess;
	}

	public static boolean isServiceProcess() {
		return serviceProcess;
	}

	public static boolean isScanProcess() {
		return scanProcess;
	}
	

}
