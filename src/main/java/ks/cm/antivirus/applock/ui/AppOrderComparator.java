/*
 * Orders app items by where their package names appear in the shared sensitive-app list; the
 * adapter uses it to keep suggested apps in that list's order.
 */
package ks.cm.antivirus.applock.ui;

import java.util.Comparator;

import ks.cm.antivirus.applock.util.AppLockUtil;

class AppOrderComparator implements Comparator {
	final RecommendedAppAdapter adapter;
	
	AppOrderComparator(RecommendedAppAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByOrder((AppInfoItem)lhs, (AppInfoItem)rhs);
	}
	
	public int compareByOrder(AppInfoItem lhs, AppInfoItem rhs) {
		String lPkgName = lhs.getPackageName();
		String rPkgName = rhs.getPackageName();
		// indexOf gives -1 for a package not in the list, so such items sort ahead of index 0; for
		// indices 2 and 5 the result is -3, putting lhs first.
		return AppLockUtil.sensitiveApps.indexOf(lPkgName) - AppLockUtil.sensitiveApps.indexOf(rPkgName);
	}	
}
