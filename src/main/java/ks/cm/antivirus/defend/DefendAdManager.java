/*
 * Lazily created singleton that answers ad-related package and label queries from
 * AdRuleRepository.
 */
package ks.cm.antivirus.defend;

import java.util.List;

import ks.cm.antivirus.ad.rule.data.AdRuleRepository;
import ks.cm.antivirus.ad.section.deny.CloudRule;
import ks.cm.antivirus.ad.section.engine.ApkNotify;
import ks.cm.antivirus.main.MobileDubaApplication;

public class DefendAdManager {

	private static DefendAdManager instance = null;
	
	public synchronized static DefendAdManager getInstance() {
		if (instance == null) {
			instance = new DefendAdManager();
		}
		return instance;
	}
	
	private void initAdCache() {
		AdRuleRepository.getInstance().init(MobileDubaApplication.getInstance());
	}
	
	public synchronized List<CloudRule> getAdItems() {
		return null;
	}
	
	public ApkNotify getScanResult(String pkg, int type) {
		return null;
	}
	
	public List<String> getAdPackages() {
		// Initializes the repository with the application before every query, so callers need no
		// separate setup step.
		initAdCache();
		return AdRuleRepository.getInstance().getPackageNames();
	}
	
	public List<String> getAdLabels() {
		initAdCache();
		return AdRuleRepository.getInstance().getLabels();
	}
}
