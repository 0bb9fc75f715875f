package ks.cm.antivirus.neweng.db;

/**
 * One row of the scan table: the fields with a column are stored by ScanDbManager, the rest only
 * travel with the record in memory.
 */
public class ScanRecord {
	public String pkgName;
	public String appName;
	public String apkPath;
	public String signMd5;
	public long white;
	public long adLastTime;
	public long priLastTime;
	public long jaldanoLastTime;
	public long cloudScanTime;
	public String cloudCode;
	public String batteryCode;
	public String localCode;
	public String cloudExtStr;
	public String localExtStr;
	public long detailTime;
	public String virusName;
	public short virusType;
	public int adVer;
	public int jaldanoVer;
	public long lastScanInstallTime;

	/** A trusted record of virus type 2 is stored as type 4. */
	public boolean trusted;
	/** Only the virus name and type are new; the rest is kept from the stored row. */
	public boolean virusInfoOnly;
	public boolean overwrite;

	public String appId;
	public long size;
	public long dataSize;
	public long scanDuration;
	public int scanCount;
	public boolean flagged;
	public boolean reported;
	public long sortKey = -1;
}
