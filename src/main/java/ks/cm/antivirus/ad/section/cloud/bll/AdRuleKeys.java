/*
 * Names the field keys of the ad-rule JSON as constants so readers and writers spell them the same
 * way.
 */
package ks.cm.antivirus.ad.section.cloud.bll;

/**
 * 广告规则JSON数据的key
 *
 */
public class AdRuleKeys {
	public static final String TYPE = "type";
	public static final String NAME = "name";
	public static final String DESC = "desc";
	public static final String DISABLE_AD_CLOSE_VIEW = "disableAdCloseView";

	public static final String HOST = "host";
	public static final String FLOW_HOST = "flowhost";
	public static final String PASS_MATCH_HOST = "passmatchhost";
	public static final String PASS_MATCH_URL = "passmatchurl";
	/**
	 * JSON keys match exactly, case included, so these two keep their capitals while host and
	 * flowhost stay lower case.
	 */
	public static final String INTERCEPT_HOST = "InterceptHost";
	public static final String INTERCEPT_URL = "InterceptUrl";
	public static final String AD_CACHE = "ADCache";
	public static final String AD_AP_CACHE = "ADApCache";

	public static final String NOTI_RULES = "NotiRules";
	public static final String VIEW_RULES = "ViewRules";

	public static final String ACT_TYPE = "actType";
	public static final String RECEIVERS = "receivers";

}
