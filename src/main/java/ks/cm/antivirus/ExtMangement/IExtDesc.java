/*
 * Contract for a parsed ext descriptor, plus the top-level JSON keys its sections live under.
 * ExtDescImpl implements it over one JSONObject, with a settable integer state that starts at
 * DEFAULT_STATE and a timestamp used for expiry.
 */
package ks.cm.antivirus.ExtMangement;

import ks.cm.antivirus.ad.section.engine.model.AdwareInterface;

public interface IExtDesc {
	static final String AD_DETAIL_KEY = "addetail";
	static final String PRI_DETAIL_KEY = "pridetail";
	static final String REP_DETAIL_KEY = "repdetail";
	static final String BATTERY_DETAIL_KEY = "batterdetail";
	static final String SIGN_CODE_KEY = "signcode";
	static final int DEFAULT_STATE =1;
	public void setState(int state);
	public int getState();
	public ExtInterface.IPrivateExt getPrivateExt();
	public ExtInterface.IReplaceExt getReplaceExt();
	public ExtInterface.IVirusExt getVirusExt();
	public AdwareInterface.IAdwareResultExt getAdwareExt();
	public String getSignCode();
	public boolean isExpired();
	public long getTimestamp();
}
