/*
 * Scans one APK path through a fresh ScanApkImpl filtered to that path, collects the outcome with
 * a SingleApkScanCallback, and returns it.
 */
package ks.cm.antivirus.neweng;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ApkScanHelper {

	private static ApkScanHelper instance = null;

	/**
	 * Creates the shared instance on first call; the method is synchronized so concurrent callers
	 * get one instance.
	 */
	public synchronized static ApkScanHelper getInstance() {
		if (instance == null) {
			instance = new ApkScanHelper();
		}
		return instance;

	}

	private ApkScanHelper() {

	}

	Context context;

	public IApkResult scanApk(String path, Context context) {
		this.context = context;

		List<String> list = new ArrayList<String>();
		list.add(path);

		ScanInterface.IScan scan = new ScanApkImpl(context);

		scan.setScanDelay(512L);

		SingleApkScanCallback callback = new SingleApkScanCallback(this);

		scan.setPackageFilter(list);

		scan.setCallBack(callback);

		scan.startScan();

		// Returns whatever the callback stored by the time startScan returned, or null if no
		// result had been delivered yet.
		return callback.result;

	}

}
