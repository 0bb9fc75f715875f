/*
 * Adds scan results, threat details, selection and list placement to an AppEntryBase so it can
 * appear in a sectioned list through HeaderAdapter.Ob. Its selection checks combine the attached
 * ThreatInfo's status and action with a pending flag and a numeric threat level.
 */
package ks.cm.antivirus.model;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import ks.cm.antivirus.ad.section.engine.model.IScanResult;
import ks.cm.antivirus.view.HeaderAdapter;

/**
 * A list row grouped by category through getSectionKey. Position and headerIndex start at -1 until
 * they are set.
 */
public class AppItem extends AppEntryBase implements HeaderAdapter.Ob {

	private IScanResult scanResult;
	private ApplicationInfo applicationInfo;
	private boolean selected = false;
	/**
	 * Starts at -1; isHighRisk counts only the value 2 as high risk.
	 */
	private int threatLevel = -1;
	private boolean pending = false;
	private boolean visible = true;
	private int position = -1;
	private int headerIndex = -1;
	private int category;
	private ThreatInfo threatInfo;
	public AppItem() {}
	

	/**
	 * The only place headerIndex is assigned; the no-argument constructor leaves it at -1.
	 */
	public AppItem(int header) {
		this.headerIndex = header;
	}
	
	public void setScanResult(IScanResult scanResult) {
		this.scanResult = scanResult;
	}
	
	public IScanResult getScanResult() {
		return this.scanResult;
	}
	
	/**
	 * Checks the ThreatInfo first: status 0 or 1, or action 5, returns true. A null threatInfo
	 * skips straight to the second test, which is true only when pending is set and the threat
	 * level is not 2.
	 */
	public boolean isAutoSelectable() {
		if(threatInfo != null && (threatInfo.isStatusPending() || threatInfo.isActionAlert())) {
			return true;
		}
		
		if(pending && !isHighRisk()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Covers the case the second test of isAutoSelectable leaves out: pending with threat level 2.
	 */
	public boolean isPendingHighRisk() {
		if(pending && isHighRisk()) {
			return true;
		}
		
		return false;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * Only the block action, 6, counts here; a null threatInfo gives false.
	 */
	public boolean isSpecialThreat() {
		return threatInfo != null ? threatInfo.isActionBlock() : false; 
	}

	public int getPosition() {
		return position;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}

	public int getHeaderIndex() {
		return headerIndex;
	}

	public ApplicationInfo getApplicationInfo() {
		return applicationInfo;
	}

	public void setApplicationInfo(ApplicationInfo applicationInfo) {
		this.applicationInfo = applicationInfo;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}
	
	/**
	 * Tests the FLAG_SYSTEM bit in the stored ApplicationInfo flags; with no ApplicationInfo set,
	 * the app counts as non-system.
	 */
	public boolean isSystemApp() {
		if(this.applicationInfo != null) {
			return ((this.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM);
		}else {
			return false;
		}
	}

	public void setThreatInfo(ThreatInfo threatInfo) {
		this.threatInfo = threatInfo;
	}
	
	public static final int VIEW_TYPE = 4;

	/**
	 * Returns category boxed as an Integer, so items with equal category values compare equal as
	 * section keys.
	 */
	@Override
	public Object getSectionKey() {
		return category;
	}

	public boolean isHighRisk() {
		return threatLevel == 2;
	}
	
	/**
	 * Gives false when threatInfo is null or its virusName is null or empty; otherwise it checks
	 * the name's prefix. The default "Virus.Client.Def" does not begin with MDK_TROJAN_PREFIX, so
	 * an untouched ThreatInfo gives false.
	 */
	public boolean isTrojanMdk() {
		return threatInfo != null ? (!TextUtils.isEmpty(threatInfo.virusName) ? threatInfo.virusName.startsWith(ThreatInfo.MDK_TROJAN_PREFIX) : false) : false;
	}
}
