/*
 * Main-thread task that removeApkRecord posts five seconds after the call. If the package is no
 * longer installed, it logs the removal, deletes the package's A rule, and calls removePRule with
 * an empty path. If the package is still installed, it only logs it as a reinstall.
 */
package ks.cm.antivirus.remotedata;

import ks.cm.antivirus.ad.manager.AdManager;
import ks.cm.antivirus.defend.DefendRuleDb;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.utils.AppUtils;

class UninstallCheckTask implements Runnable {
	final RemoteDataBinder owner;

	final String packageName;
	
	UninstallCheckTask(RemoteDataBinder owner, String packageName){
		this.owner = owner;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		if (!AdManager.isPackageInstalled(packageName)) {
			AdManager.log('e', AppUtils.getAppName(packageName) + " 已被卸载，删除数据 ");
			DefendRuleDb db = DefendRuleDb.getInstance();
			// The database is opened with the application context before the two removals and
			// closed after them.
			db.open(MobileDubaApplication.getInstance());
			db.removeARule(packageName);
			db.removePRule(packageName, "");
			db.close();
		} else {
			AdManager.log('e', "覆盖安装了 " + AppUtils.getAppName(packageName));
		}

	}
	
}
