/*
 * Worker thread that reportApkResults starts. It builds a sample report from the scan results and
 * package names. Only when buildReport returns non-null does it create an UnknownAppReporter and
 * report the results. Both lists are stored as passed, not copied.
 */
package ks.cm.antivirus.remotedata;

import java.util.List;

import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.scan.unknownapp.ResultSampleReport;
import ks.cm.antivirus.scan.unknownapp.UnknownAppReporter;

class UnknownAppScanThread extends Thread {
	final RemoteDataBinder owner;
	final List apps;
	final List packages;

	UnknownAppScanThread(RemoteDataBinder owner, List apps, List packages) {
		super();
		this.owner = owner;
		this.apps = apps;
		this.packages = packages;
	}

	@Override
	public void run() {
		final MobileDubaApplication application = MobileDubaApplication.getInstance();
		if (ResultSampleReport.buildReport(application, apps, packages) != null) {
			final UnknownAppReporter reporter = new UnknownAppReporter(
					application);
			reporter.report(apps);
		}
	}

}
