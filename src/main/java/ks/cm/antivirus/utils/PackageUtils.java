/*
 * Looks up package facts through PackageManager: this app's name and version code, and another
 * package's version code, uid and public source path. Each lookup swallows failures and returns a
 * sentinel instead: 0 for version codes, -1 for a uid, and null for a source path.
 */
package ks.cm.antivirus.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import ks.cm.antivirus.main.MobileDubaApplication;

public class PackageUtils {
	/**
	 * Falls back to a fixed package name when there is no application context or its package name
	 * is empty.
	 */
	public static String getAppPackageName() {
		String pkgName = null;
		Context context = MobileDubaApplication.getInstance().getApplicationContext();
        if (context != null) {
				pkgName = context.getPackageName();
        }
        if (TextUtils.isEmpty(pkgName)) {
        	pkgName = "com.alterel.security";
        }
		return pkgName;
	}
	
	/**
	 * Returns 0 when the lookup of its own package fails. Unlike getPackageVersionCode, it expects
	 * a non-null context.
	 */
	public static int getVersionCode(Context context) {
		int code = 0;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packInfo = pm.getPackageInfo(context
					.getPackageName(), 0);
			code = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return code;
	}

	/**
	 * Returns 0 for a null context, an empty name, or a package that is not installed, because the
	 * broad catch also covers NameNotFoundException.
	 */
	public static int getPackageVersionCode(Context context, final String targetPackageName) {
		int versionCode = 0;
		if(null != context && !TextUtils.isEmpty(targetPackageName)){
			try {
                final PackageManager packageManager = context.getPackageManager();
                if( null != packageManager ) {
                	PackageInfo targetPackageInfo = packageManager.getPackageInfo(targetPackageName, 0);
                    if( null != targetPackageInfo ) {
                        versionCode = targetPackageInfo.versionCode;
                    }
                }
        	} catch (Exception e) {
        	}
		}
		return versionCode;
	}
	
	/**
	 * 根据指定包名获得对应程序的uid
	 * 
	 * @param packageName
	 * @return
	 */
	public static int getPackageUid(String packageName) {
		// -1 means the package was not found or the lookup threw.
		int uid = -1;

		try {
			PackageManager pm = MobileDubaApplication.getInstance()
					.getApplicationContext().getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
			uid = appInfo.uid;
		} catch (Exception e) {
		}

		return uid;
	}
	
	/**
	 * Returns null when the package is not installed or the lookup throws. Otherwise it returns
	 * publicSourceDir, not sourceDir.
	 */
	public static String getPackageSourceDir(String packageName) {
		String sourceDir = null;
		
		try {
			PackageManager pm = MobileDubaApplication.getInstance().getApplicationContext().getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
			sourceDir = appInfo.publicSourceDir;
		} catch (Exception e) {
		}
		
		return sourceDir;
	}
}
