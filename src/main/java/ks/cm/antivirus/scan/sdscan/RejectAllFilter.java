/*
 * Filter that rejects every key, because it always returns false.
 */
package ks.cm.antivirus.scan.sdscan;

public class RejectAllFilter implements
		ISDCardSecurityScan$IFilter {

	@Override
	public boolean accept(String key) {
		return false;
	}

}
