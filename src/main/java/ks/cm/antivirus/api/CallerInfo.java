package ks.cm.antivirus.api;

/**
 * Pairs an allow-listed package name with the signature string that CMSecurityAPIService's caller
 * check expects.
 */
class CallerInfo {
	public String packageName;
	public String signature;
	final CMSecurityAPIService owner;
	public CallerInfo(CMSecurityAPIService owner, String packageName, String signature) {
		this.owner = owner;
		this.packageName = packageName;
		this.signature = signature;
	}
}
