/*
 * Lazily created singleton. scan builds an InstallResultHandler from this manager, the context and
 * the holder, then starts it. reportInstallScan calls CloudReporter.reportEngineUpdate with 3.
 */
package ks.cm.antivirus.watcher;

import android.content.Context;

import ks.cm.antivirus.report.CloudReporter;

public class ScanTaskManager {

	static final String TAG = ScanTaskManager.class.getSimpleName();
	private static ScanTaskManager instance = null;
	
	public static ScanTaskManager getInstance() {
		if(instance == null) {
			instance = new ScanTaskManager();
		}
		return instance;
	}
	
	public void scan(final Context context, final ScanResultHolder holder) {
		InstallResultHandler handler = new InstallResultHandler(this, context, holder);
		handler.start();
	}
	
	final void reportInstallScan(final Context context, final String packageName, final InstallScanTask installScanTask) {
        CloudReporter.reportEngineUpdate(3);
	}

    void setEnabled(boolean b){

    }
}
