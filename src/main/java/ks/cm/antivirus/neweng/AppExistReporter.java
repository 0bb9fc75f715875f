/*
 * On its own thread, reports to the analytics client one "cmsecurity_appexist" record for each
 * updated system app or non-system app in the given list. Each record carries the package name,
 * its signature MD5 from AppSignCache and the store channel.
 */
package ks.cm.antivirus.neweng;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.drarivik.common.kinfoc.KInfocClient;

import java.util.List;

import ks.cm.antivirus.defend.AppSignCache;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

class AppExistReporter extends Thread {

	final ScanApkImpl owner;
	final List packageList;

	AppExistReporter(ScanApkImpl scanApkImpl, List list) {
		owner = scanApkImpl;
		packageList = list;
	}

	@Override
	public void run() {
		// The raw list is cast per element, so any entry that is not a PackageInfo throws
		// ClassCastException and ends the thread.
		for (PackageInfo pi : (List<PackageInfo>) packageList) {
			// only updated system apps and non-system apps are reported
			boolean requestUpdate = false;
			if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
				requestUpdate = true;
			} else if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				requestUpdate = true;
			}
			if (requestUpdate) {
				// Example payload:
				// "packagename=com.example.app&signmd5=<md5>&gpchannel=<channel>".
				StringBuilder data = new StringBuilder();
				data.append("packagename=").append(pi.packageName);
				data.append("&signmd5=").append(AppSignCache.getInstance().getMd5(pi.packageName));
				data.append("&gpchannel=").append(GlobalPref.getInstance().getGpChannel());
				KInfocClient.getInstance(MobileDubaApplication.getInstance()).reportData("cmsecurity_appexist", data.toString());
			}
		}
	}

}
