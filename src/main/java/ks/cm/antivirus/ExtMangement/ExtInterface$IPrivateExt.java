package ks.cm.antivirus.ExtMangement;

/**
 * DESC_KEY is read from the first object of the pridetail array.
 */
public interface ExtInterface$IPrivateExt {
	static final String DESC_KEY = "desc";
	public String getDesc();
}
