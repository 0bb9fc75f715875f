/*
 * Pairs one AdRuleConfig with the version ids selected for it. Most accessors read from or write
 * through to that config. The holder keeps its own version list, separate from the config's list
 * of allowed versions. getKeyString combines the rule name and the selected ids into one key.
 */
package ks.cm.antivirus.ad.section.rule;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.ad.rule.data.AdRuleItem;

/**
 * 广告拦截的规则
 */
public class AdRuleHolder {
	
	private ArrayList<Integer> versionIds = new ArrayList<Integer>();
	private AdRuleConfig ruleConfig;
			
	/**
	 * Leaves the config null; setRuleConfig must run before any delegating method, or those calls
	 * dereference null.
	 */
	public AdRuleHolder() {
	}
	
	public AdRuleHolder(AdRuleConfig ruleConfig) {
		this.ruleConfig = ruleConfig;
	}
	
	public void setRuleConfig(AdRuleConfig config) {
		this.ruleConfig = config;
	}
	
	/**
	 * Adds each id once, keeping insertion order. No range check is made here, unlike
	 * AdRuleConfig.addVersion.
	 */
	public void addVersion(int id) {
		if (!versionIds.contains(id)) {
			versionIds.add(id);
		}
	}
		
	/**
	 * Returns the config's version list, which can be null. This differs from getVersions, which
	 * returns this holder's own ids.
	 */
	public List<Integer> getConfigVersions() {
		return this.ruleConfig.getVersions();
	}
	
	public List<Integer> getVersions() {
		return this.versionIds;
	}

	/**
	 * Returns the same list object as getVersions.
	 */
	public List<Integer> getSelectedVersions() {
		return versionIds;
	}

	public List<String> getKeywordNames() {
		return this.ruleConfig.getKeywordNames();
	}
	
	public List<String> getUrlNames() {
		return this.ruleConfig.getUrlNames();
	}
	
	/**
	 * 规则名:版本id列表（逗号分隔），无版本时为空串
	 */
	public String getKeyString() {
		String result = "";
		if (versionIds.size() > 0) {
			result = getRuleName() + ":";
			for (int i = 0; i < versionIds.size(); i++) {
				result += versionIds.get(i);
				if (i != versionIds.size() - 1) {
					result += ",";
				}
			}
		}
		return result;
	}
	
	public String getRuleName() {
		return this.ruleConfig.getRuleName();
	}

	public void setRuleSource(String source) {
		this.ruleConfig.setRuleSource(source);
	}
	
	public String getRuleSource() {
		return this.ruleConfig.getRuleSource();
	}
	
	public void setRuleItems(List<AdRuleItem> items) {
		this.ruleConfig.setRuleItems(items);
	}
	
	public List<AdRuleItem> getRuleItems() {
		return this.ruleConfig.getRuleItems();
	}
	
	public AdRuleConfig getRuleConfig() {
		return this.ruleConfig;
	}
}
