/*
 * Caches, per installed package, the MD5 of its APK signature, and a string result keyed by that
 * MD5, in a lazily created singleton. getMd5 computes a missing value through computeMd5. prefetch
 * does the same work on a background SignCalcThread. getResult chains package to MD5 to result.
 */
package ks.cm.antivirus.defend;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pelnefen.antivirus.AntiVirusFunc;

import java.util.concurrent.ConcurrentHashMap;

import ks.cm.antivirus.main.MobileDubaApplication;

public final class AppSignCache {
	static AppSignCache instance;

	// md5 by package
	private final ConcurrentHashMap<String, String> md5ByPackage = new ConcurrentHashMap<String, String>();
	
	// result by signature md5
	final ConcurrentHashMap<String, String> resultBySign = new ConcurrentHashMap<String, String>();

	public static synchronized AppSignCache getInstance() {
		if (instance == null) {
			instance = new AppSignCache();
		}
		return instance;
	}
	
	public synchronized String getMd5(String pkg) {
    	if (TextUtils.isEmpty(pkg)) {
    		return "";
    	}

    	String md5 = md5ByPackage.get(pkg);
    	// An empty cached value counts as a miss. A failed computation yields null, which putMd5
    	// refuses to store, so that package is computed again on the next call.
    	if(TextUtils.isEmpty(md5)) {
    		md5 = computeMd5(pkg);
    		putMd5(pkg, md5);
    	}
    	return md5;
    }
	
    public String getResult(String pkg) {
    	String md5 = getMd5(pkg);
    	if (!TextUtils.isEmpty(md5)) {
    		// Gives null, not "", when the MD5 is known but no result was stored for it.
    		return resultBySign.get(md5);
    	}
    	return "";
    }
    
	public synchronized void putMd5(String pkg, String md5) {
		if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(md5)) {
			return;
		}
    	md5ByPackage.put(pkg, md5);
    }

    public synchronized void putResult(String md5, String result) {
		if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(result)) {
			return;
		}
    	resultBySign.put(md5, result);
    }

    public void prefetch(String pkg) {
    	if (!TextUtils.isEmpty(pkg)) {
    		// Only a value already in the cache stops a new thread; a computation still running
    		// does not.
    		if (!md5ByPackage.containsKey(pkg)) {
    			new SignCalcThread(this, pkg).start();
    		}
    	}
    }
    
	private AppSignCache() {}
    
    final String computeMd5(String pkg) {
    	Context context = MobileDubaApplication.getInstance().getApplicationContext();
		PackageManager pm = context.getPackageManager();
		String path = null;
		try {
			ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
			// Hashes the signature of the APK at its public source path; an unknown package or any
			// error ends in null.
			path = info.publicSourceDir;
		    return AntiVirusFunc.getSignMd5(path);
		} catch (PackageManager.NameNotFoundException e) {
		} catch (Throwable e) {
		}
		return null;
    }
}
