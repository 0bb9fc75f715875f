/*
 * Groups the read-only views of an ext descriptor's replace section together with the JSON key
 * names they read. IReplaceExt holds a repack entry and a genuine IReplaceInfo. Each IReplaceInfo
 * lists IRepFileInfo entries, and each file may carry an IRepDifInfo describing a diff download.
 * IPrivateExt and IVirusExt are further sections reached through IExtDesc.
 */
package ks.cm.antivirus.ExtMangement;

import java.util.List;

public class ExtInterface{

    public interface IPrivateExt {
    	static final String DESC_KEY = "desc";
    	public String getDesc();
    }

    public interface IReplaceInfo {
    	static final String PKG_NAME_KEY = "pkgname";
    	static final String VERSION_CODE_KEY = "vercode";
    	static final String CERT_MD5_KEY = "certmd5";
    	static final String VERSION_STR_KEY = "verstr";
    	static final String APP_NAME_KEY = "appname";
    	static final String FILES_KEY = "files";
    	static final String HAS_BE_CODE_KEY = "hasbecode";
    	static final String DST_BE_CODE_KEY = "dstbecode";

    	/**
    	 * ReplaceInfoImpl returns 1 for the genuine entry and 0 for the repack entry.
    	 */
    	public int getType();
    	public String getPkgName();
    	/**
    	 * Stored in JSON as a string under vercode and parsed to a long by ReplaceInfoImpl.
    	 */
    	public long getVersionCode();
    	public String getCertMd5();
    	public String getVersionStr();
    	public String getAppName();
    	public List<IRepFileInfo> getFiles();
    	public String getDstBeCode();
    	/**
    	 * ReplaceInfoImpl treats this as true only when hasbecode is the string "1".
    	 */
    	public boolean hasBeCode();
    }

    public interface IVirusExt {

    	public List<String> getVirusNames();
    }

    public interface IRepFileInfo {
    	static final String IS_DEFAULT_KEY = "default";
    	static final String SRC_MD5_KEY = "srcmd5";
    	static final String DST_URL_KEY = "dsturl";
    	static final String DST_FILE_MD5_KEY = "dstfilemd5";
    	static final String DST_SIGN_MD5_KEY = "dstsignmd5";
    	static final String DST_SIZE_KEY = "dstsize";
    	/**
    	 * Holds an object read through the IRepDifInfo keys.
    	 */
    	static final String DIFFER_KEY = "differ";
    	public boolean isDefault();
    	public String getSrcMd5();
    	public String getDstUrl();
    	public String getDstFileMd5();
    	public String getDstSignMd5();
    	public long getDstSize();

    	public IRepDifInfo getDiffer();

    }

    public interface IReplaceExt {
    	static final String REPACK_KEY = "repack";
    	static final String GENUINE_KEY = "genuine";
    	public IReplaceInfo getRepack();
    	public IReplaceInfo getGenuine();

    }

    public interface IRepDifInfo {
    	static final String VERSION_KEY = "differver";
    	static final String URL_KEY = "differurl";
    	static final String SIZE_KEY = "differsize";

    	public int getVersion();
    	public String getUrl();
    	public long getSize();
    }
}
