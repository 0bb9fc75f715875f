package ks.cm.antivirus.ad.section.rule;

/**
 * Says that the rule of the given name does not apply to the given package.
 */
public class AdPackageRule {
	private final String packageName;
	private final String ruleName;

	public AdPackageRule(String packageName, String ruleName) {
		this.packageName = packageName;
		this.ruleName = ruleName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getRuleName() {
		return ruleName;
	}
}
