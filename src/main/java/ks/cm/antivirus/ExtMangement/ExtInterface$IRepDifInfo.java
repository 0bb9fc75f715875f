package ks.cm.antivirus.ExtMangement;

/**
 * Keys inside a file's "differ" object; implementations return -1 or null when one is missing.
 */
public interface ExtInterface$IRepDifInfo {
	static final String VERSION_KEY = "differver";
	static final String URL_KEY = "differurl";
	static final String SIZE_KEY = "differsize";
	
	public int getVersion();
	public String getUrl();
	public long getSize();
}
