/*
 * Snapshot of device state at a scan error, captured in the constructor: time since the last scan,
 * installed and system app counts, network type, engine type and a first-time flag. toString
 * renders these together with the caller's scan fields as the cmsecurity_scan_error payload. Only
 * unknownAppCount can change afterwards, through its chainable setter.
 */
package ks.cm.antivirus.report;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.List;

import ks.cm.antivirus.common.utils.InstalledAppsHelper;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.utils.NetworkUtils;

public final class ScanErrorEvent extends ReportEvent {
	public static final short SCAN_TYPE_1 = 2;
	public static final short SCAN_TYPE_2 = 1;
    public static final short SCAN_TYPE_3 = 2;
    public static final short SCAN_TYPE_4 = 3;
	
	public static final short SCAN_RESULT_1 = 1;
	public static final short SCAN_RESULT_2 = 2;
	public static final short SCAN_RESULT_3 = 3;
    public static final short SCAN_RESULT_4 = 4;
	
	private final static String EVENT_NAME = "cmsecurity_scan_error";
	private final short scanType;
	private final short scanResult;
	private final long scanTimeMs;
	private final long memDiff;
	private final int lastScanMinute;
	private final byte networkService;
	private final byte engineType;
	private final short installedAppCount;
	private final short systemAppCount;
	private short unknownAppCount = 0;
	private final byte firstTime;
	
	
	public ScanErrorEvent(short scanType, short error, long scanTimeMs, long memDiff) {		
		this.scanType = scanType;
		this.scanResult = error;
		this.scanTimeMs = scanTimeMs;
		this.memDiff = memDiff;
		
		// Scan type 2 (SCAN_TYPE_1 and SCAN_TYPE_3 share this value) reads the second stored scan
		// time; other types read the first.
		long lastScanTime = (scanType == SCAN_TYPE_3) ? GlobalPref.getInstance().getLastScanTime2() : GlobalPref.getInstance().getLastScanTime1();
		// Integer division truncates: 150000 ms since the last scan gives 2 minutes.
		lastScanMinute = (int)((System.currentTimeMillis() - lastScanTime) / (60 * 1000));
		
		List<PackageInfo> packages = InstalledAppsHelper.getInstance().getInstalledPackages(MobileDubaApplication.getInstance(), 0);
		short systemAppCount = 0;
		for(PackageInfo pInfo : packages){
	        // Apps flagged as system apps or as updated system apps both count as system apps.
	        systemAppCount += isSystemPackage(pInfo) ? 1 : 0;
		}
		
		// Counts are cast to short, so more than 32767 packages would wrap.
		installedAppCount = (short)packages.size();
		this.systemAppCount = systemAppCount;
		networkService = getNetworkServiceCode();
		// A setting value of 0 gives 1; otherwise a game-boosted state gives 3 and anything else
		// gives 2.
		engineType = (byte)(GlobalPref.getInstance().getSettingValue() == 0 ? 1 : GlobalPref.getInstance().isGameBoosted() ? 3 : 2);
		
		// A permanent flag of 0 gives 1; any other value gives 2.
		firstTime = (byte)(GlobalPref.getInstance().getPermanentFlag() == 0 ? 1 : 2);
	}
	
	private boolean isSystemPackage(PackageInfo pkgInfo) {
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ||
        		((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
    }
	
	public ScanErrorEvent setUnknownAppCount(short unknownAppCount) {
		this.unknownAppCount = unknownAppCount;
		return this;
	}
	
	// Maps the network type from NetworkUtils to the report's code
	private byte getNetworkServiceCode() {
		int net = NetworkUtils.getNetworkType(MobileDubaApplication.getInstance());
		
		// Network types 1 to 3 keep their number, 4 and 5 swap, and anything else becomes 0.
		if (5 == net) {
			return 4;
		} else {
			if (2 == net) {
				return 2;
			} else if (3 == net) {
				return 3;
			} else if (1 == net) {
				return 1;
			} else if (4 == net) {
				return 5;
			} 
		}
		return 0;
	}
	
	@Override
	public String getEventName() {
		return EVENT_NAME;
	}
	
	@Override
	public String toString() {
		// ver is fixed at 2, and the order of appends here is the payload's key order.
		return new StringBuilder().
				append("ver=").append(2).
				append("&scan_type=").append(scanType).
				append("&scan_result=").append(scanResult).
				append("&scan_time_ms=").append(scanTimeMs).
				append("&mem_diff=").append(memDiff).
				append("&lastscan_minute=").append(lastScanMinute).
				append("&network_service=").append(networkService).
				append("&engine_type=").append(engineType).
				append("&inst_app_count=").append(installedAppCount).
				append("&syst_app_count=").append(systemAppCount).
				append("&unknow_app_count=").append(unknownAppCount).
	            append("&firsttime=").append(firstTime).
				toString();
	}
}
