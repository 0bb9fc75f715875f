/*
 * Looks up the signatures of an installed package, hashes them with SignatureHasher and returns
 * the first hash. It returns an empty string when the package is not installed.
 */
package ks.cm.antivirus.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import ks.cm.antivirus.main.MobileDubaApplication;

public class PackageSignatureReader {

	private SignatureHasher signatureHasher = null;

	public PackageSignatureReader() {
		signatureHasher = new SignatureHasher();
	}

	/**
	 * 获取签名
	 * 
	 * @param pkgName
	 *            包名
	 * @return 签名
	 */
	public String getPackageSignature(String pkgName) {
		PackageManager pm = MobileDubaApplication.getInstance().getApplicationContext().getPackageManager();

		String[] sig = null;
		String result = "";

		try {
			PackageInfo info = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
			sig = signatureHasher.hashSignatures(info.signatures);
			// Only the first hash is returned; any further signatures of the package are not
			// reported.
			result = sig[0];
		} catch (PackageManager.NameNotFoundException e) {
		}

		return result;
	}

}
