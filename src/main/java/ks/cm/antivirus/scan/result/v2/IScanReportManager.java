/*
 * Sends ScanResultReport and ScanResolveReport data through the overloaded report methods or the
 * named ones.
 */
package ks.cm.antivirus.scan.result.v2;

public interface IScanReportManager {
	void report(ScanResultReport data);
	void report(ScanResolveReport data);

	void reportResult(ScanResultReport data);

	void reportResolve(ScanResolveReport data);
}
