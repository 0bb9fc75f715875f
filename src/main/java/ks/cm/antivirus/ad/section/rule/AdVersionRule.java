/*
 * Describes one package's version range as parsed from strings. AdRuleChecker finds the rule for a
 * package with matchesPackage, then tests the installed versionCode with matchesVersion.
 */
package ks.cm.antivirus.ad.section.rule;

/**
 * 广告拦截规则中的版本信息
 */
public class AdVersionRule {
	private String packageName;
	private int minVersion;
	private int maxVersion;
	
	/**
	 * Returns null if minVersion is null or not an integer, or if a non-null maxVersion is not an
	 * integer. A null maxVersion becomes -1, meaning no upper bound.
	 */
	public static AdVersionRule parseRule(String packageName, String minVersion, String maxVersion) {
		AdVersionRule rule = new AdVersionRule();
		rule.packageName = packageName;
		try {
			rule.minVersion = Integer.parseInt(minVersion);
			if (maxVersion != null) {
				rule.maxVersion = Integer.parseInt(maxVersion);
			} else {
				rule.maxVersion = -1;
			}
		} catch (NumberFormatException e) {
			rule = null;
		}
		
		return rule;
	}
	
	boolean matchesPackage(String packageName) {
		return this.packageName.equals(packageName);
	}
	
	/**
	 * Both ends are inclusive. With min 100 and max 200, 100 and 200 match but 201 does not. With
	 * max -1, any version from 100 up matches.
	 */
	boolean matchesVersion(int version) {
		if (minVersion > version) {
			return false;
		}
		if (maxVersion != -1 && version > maxVersion) {
			return false;
		}
		
		return true;
	}
}
