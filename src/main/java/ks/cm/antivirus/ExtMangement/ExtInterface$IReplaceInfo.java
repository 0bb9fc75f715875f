package ks.cm.antivirus.ExtMangement;

import java.util.List;

/**
 * Keys of one repack or genuine entry.
 */
public interface ExtInterface$IReplaceInfo {
	static final String PKG_NAME_KEY = "pkgname";
	/**
	 * Stored as a string value and parsed to a long by ReplaceInfoImpl.
	 */
	static final String VERSION_CODE_KEY = "vercode";
	static final String CERT_MD5_KEY = "certmd5";
	static final String VERSION_STR_KEY = "verstr";
	static final String APP_NAME_KEY = "appname";
	static final String FILES_KEY = "files";
	/**
	 * Only the exact string "1" enables reading dstbecode.
	 */
	static final String HAS_BE_CODE_KEY = "hasbecode";
	static final String DST_BE_CODE_KEY = "dstbecode";
	
	/**
	 * 1 for the genuine entry, 0 for the repack entry.
	 */
	public int getType();
	public String getPkgName();
	public long getVersionCode();
	public String getCertMd5();
	public String getVersionStr();
	public String getAppName();
	public List<ExtInterface$IRepFileInfo> getFiles();
	public String getDstBeCode();
	public boolean hasBeCode();
}
