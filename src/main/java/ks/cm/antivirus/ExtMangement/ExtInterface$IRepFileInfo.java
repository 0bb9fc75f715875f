package ks.cm.antivirus.ExtMangement;

/**
 * Keys of one entry in a replace info's files array.
 */
public interface ExtInterface$IRepFileInfo {
	/**
	 * Treated as default only when the stored integer is 1.
	 */
	static final String IS_DEFAULT_KEY = "default";
	static final String SRC_MD5_KEY = "srcmd5";
	static final String DST_URL_KEY = "dsturl";
	static final String DST_FILE_MD5_KEY = "dstfilemd5";
	static final String DST_SIGN_MD5_KEY = "dstsignmd5";
	static final String DST_SIZE_KEY = "dstsize";
	/**
	 * Holds an object read through the ExtInterface$IRepDifInfo keys.
	 */
	static final String DIFFER_KEY = "differ";
	public boolean isDefault();
	public String getSrcMd5();
	public String getDstUrl();
	public String getDstFileMd5();
	public String getDstSignMd5();
	public long getDstSize();
	
	public ExtInterface$IRepDifInfo getDiffer();
	
}
