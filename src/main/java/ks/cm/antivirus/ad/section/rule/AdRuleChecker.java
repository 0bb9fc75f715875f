/*
 * Filters the ad rules matched for a package against repository data. removeMatchingPackages drops
 * all rules when the package's installed version falls in a version rule, or when the package is
 * allow-listed. Otherwise it discounts each rule that a package rule pairs with that package. It
 * returns how many rules remain.
 */
package ks.cm.antivirus.ad.section.rule;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

import ks.cm.antivirus.ad.rule.data.AdRuleRepository;
import ks.cm.antivirus.main.MobileDubaApplication;

public class AdRuleChecker {
	private static AdRuleChecker instance = null;
	
	private AdRuleChecker() {
		//Do nothing!
	}
	
	/**
	 * Lazily created and not synchronized, so concurrent first calls can build separate instances.
	 */
	public static AdRuleChecker getInstance() {
		if (instance == null) {
			instance = new AdRuleChecker();
		}
		return instance;
	}
	
	/**
	 * A null or empty name counts as allowed, which makes the caller clear all rules. A null or
	 * empty allow list allows nothing.
	 */
	private boolean isInAllowList(String pkgName) {
		if (TextUtils.isEmpty(pkgName)) {
			return true;
		}
		
		List<String> allowList = AdRuleRepository.getInstance().getAllowList();
		if (allowList == null || allowList.size() <= 0) {
			return false;
		}
		for (String pkg : allowList) {
			if (pkgName.equals(pkg)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns the count of rules left. Example: holders A, B and C, with package rules pairing the
	 * package with A and B, give 1. With isRemove the list keeps only C; without it the list is
	 * unchanged and only the count drops. Stops early once the count reaches 0.
	 */
	public int removeMatchingPackages(String packageName, List<AdRuleHolder> matchingRule, boolean isRemove) {
		int ruleCount = matchingRule.size();
		if (isVersionRuleMatched(packageName)) {
			matchingRule.clear();
			ruleCount = 0;
		} else if (isInAllowList(packageName)) {
			matchingRule.clear();
			ruleCount = 0;
		} else {
			for (AdPackageRule pkg : AdRuleRepository.getInstance().getPackageRules()) {
				if (pkg.getPackageName().equals(packageName)) {
					Iterator<AdRuleHolder> it = matchingRule.iterator();
					while (it.hasNext()) {
						AdRuleHolder rule = it.next();
						if (pkg.getRuleName().equals(rule.getRuleName())) {
							if (isRemove) {
								it.remove();
							}
							ruleCount--;
							if (ruleCount <= 0) {
								break;
							}
						}
					}
				}
				
				if (ruleCount <= 0) {
					break;
				}
			}
		}
		
		return ruleCount;
	}
	
	/**
	 * Uses the installed versionCode. When the package is not installed the version stays 0, which
	 * matches only a rule whose minimum is 0 or below.
	 */
	private boolean isVersionRuleMatched(String packageName) {
		boolean result = false;
		AdVersionRule versionRule = this.findVersionRule(packageName);
		int currentVersion = 0;
		
		if (versionRule != null) {
			try {
				currentVersion = MobileDubaApplication.getInstance().getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			result = versionRule.matchesVersion(currentVersion);
		}
		
		return result;
	}
	
	/**
	 * Returns the first rule for the package in repository order; later rules for the same package
	 * are ignored.
	 */
	private AdVersionRule findVersionRule(String packageName) {
		List<AdVersionRule> versionRules = AdRuleRepository.getInstance().getVersionRules();
		
		if (versionRules == null) {
			return null;
		}
		
		for (AdVersionRule rule : versionRules) {
			if (rule.matchesPackage(packageName)) {
				return rule;
			}
		}
		
		return null;
	}
}
