/*
 * Background thread that computes one package's signature MD5 and stores it in the AppSignCache
 * that started it.
 */
package ks.cm.antivirus.defend;

import android.text.TextUtils;

class SignCalcThread extends Thread {
	private final String packageName;
	final AppSignCache owner;

	public SignCalcThread(AppSignCache owner, String packageName) {
		this.owner = owner;
		this.packageName = packageName;
		this.setName("BehaviorCache:CalcSignMD5Thread");
	}
	
	@Override
	public void run() {
		// Holds the singleton's lock, the same one AppSignCache's synchronized methods use, so
		// getMd5 callers wait instead of computing the same MD5 in parallel. putMd5 drops a null
		// MD5.
		synchronized (AppSignCache.instance) {
			String md5 = owner.computeMd5(packageName);
			owner.putMd5(packageName, md5);
			if (!TextUtils.isEmpty(md5) && !owner.resultBySign.containsKey(md5)) {
				String result = owner.getResult(packageName);
				owner.putResult(md5, result);
			}
		}
	}
}
