/*
 * Static helpers for package removal. One saves a scan result into BlockController. The other,
 * when a removed package is really gone, wipes its stored flags, record, preference entry and
 * cache, and removes its record from the remote service, either directly or by binding first and
 * letting PackageNameNotify do it.
 */
package ks.cm.antivirus.watcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.ApkResultImpl;
import ks.cm.antivirus.neweng.BlockController;
import ks.cm.antivirus.neweng.CacheManager;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.remotedata.RemoteDataCaller;

public class PackageRemovalHandler {

	public static void saveApkResult(IApkResult result) {
		if(result != null) {
			// The cast requires an ApkResultImpl; any other IApkResult implementation throws
			// ClassCastException.
			BlockController.getInstance(MobileDubaApplication.getInstance()).addResult((ApkResultImpl)result);
		}
	}

	public static void onPackageRemoved(String packageName) {
		Context context = MobileDubaApplication.getInstance().getApplicationContext();
		// Nothing is cleared while the package manager still knows the package.
		if (isPackageUninstalled(context, packageName)) {
			GlobalPref.getInstance().setPackageFlags(packageName, 0, 0);
			GlobalPref.getInstance().clearPackageRecord(packageName);
			ScanTaskManager.getInstance().setEnabled(false);
			GlobalPref.getInstance().removePackageEntry(packageName);
			CacheManager.getInstance(context).removeByPackage(packageName);
			// When the remote service is not available, the record is removed later from
			// PackageNameNotify.onServiceBound instead.
			if (RemoteDataCaller.getInstance().isServiceAvailable()) {
				try {
					RemoteDataCaller.getInstance().getRemoteDataBinder()
							.removeApkRecord(packageName);
				} catch (RemoteException e) {
					// do nothing;
				}
			} else {
				RemoteDataCaller.getInstance().bindDefendService(new PackageNameNotify(packageName));
			}
		}
	}

	private static boolean isPackageUninstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return false;
		} catch (PackageManager.NameNotFoundException e) {
			return true;
		}
	}
}
