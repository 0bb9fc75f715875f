package ks.cm.antivirus.ExtMangement;

/**
 * Keys inside the repdetail object; each entry becomes a replace info only if it passes
 * validation.
 */
public interface ExtInterface$IReplaceExt {
	static final String REPACK_KEY = "repack";
	static final String GENUINE_KEY = "genuine";
	public ExtInterface$IReplaceInfo getRepack();
	public ExtInterface$IReplaceInfo getGenuine();
	
}
