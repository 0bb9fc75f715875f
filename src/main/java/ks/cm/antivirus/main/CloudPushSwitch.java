/*
 * Reads cloud-config switches for push promotion and several features, and decides whether
 * promotion may run. The decision uses the device country, the SIM mobile country code and a
 * device-id bucket. The three promotion checks run in the order area code, MCC, rate and stop at
 * the first failure, each writing its own code into the shared static promotionFailReason. Simple
 * switches count as on only when the cloud string is exactly "1". Per-feature area checks fall
 * back to a caller-supplied MCC set when the cloud has no list.
 */
package ks.cm.antivirus.main;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

import com.drarivik.common.kinfoc.InfocCommonUtils;
import ks.cm.antivirus.antitheft.protocol.RegisterProtocol;
import ks.cm.antivirus.cloudconfig.CloudConfigUtil;
import ks.cm.antivirus.configmanager.LanguageCountryInfo;
import ks.cm.antivirus.configmanager.ServiceConfigManager;
import ks.cm.antivirus.find.friends.FamilyLogger;

public class CloudPushSwitch {

	private static final String tag = CloudPushSwitch.class.getSimpleName();
	/**
	 * Code of the last failing promotion check. 20 is the pass value returned by
	 * getPromotionStatus, and no check resets this field on success.
	 */
	public static int promotionFailReason = 20;

	private static boolean isPromotionRateAllowed() {
		// A missing rate (-1) or a rate of 0 denies promotion with code 26.
		int rate = CloudConfigUtil.getInt("cm_push_switch", "promotion_rate", -1);
		if (rate == -1 || rate == 0) {
			promotionFailReason = 26;
			return false;
		}
		String deviceId = null;
		deviceId = InfocCommonUtils.getPaddedId32(MobileDubaApplication.getInstance().getApplicationContext());
		String tailString = null;
		int deviceIdTail = -1;
		if (null != deviceId && !TextUtils.isEmpty(deviceId)) {
			try {
				// The bucket is the last hex digit of the padded device id, 0 to 15. A non-hex
				// last character throws, which clears tailString and fails with 27.
				tailString = deviceId.substring(deviceId.length() - 1);
				deviceIdTail = Integer.valueOf(tailString, 16);
			} catch (Exception e) {
				tailString = null;
			}
		}
		if (null == tailString) {
			promotionFailReason = 27;
			return false;
		}
		if (deviceIdTail < 0 || deviceIdTail > 15) {
			promotionFailReason = 28;
			return false;
		}
		// Passes when tail*100 <= rate*15, that is tail <= rate*0.15. With rate 50 the limit is
		// 750, so tails 0 to 7 pass, 8 of 16 buckets or 50%; rate 100 lets all 16 pass.
		if ((deviceIdTail * 100 < 0) || ((deviceIdTail * 100) > (rate * 15))) {
			promotionFailReason = 29;
			return false;
		}
		return true;
	}

	private static boolean isAreaCodeAllowed() {
		// The cloud value is a comma list of country codes to exclude; without it, promotion is
		// denied with code 22.
		String cloudAreaCode = CloudConfigUtil.getCloudString("cm_push_switch", "area_code_disable",
				null);
		if (null == cloudAreaCode) {
			promotionFailReason = 22;
			return false;
		}
		String[] cloudAreaCodes = cloudAreaCode.split(",");
		if (null != cloudAreaCodes && cloudAreaCodes.length > 0) {
			ServiceConfigManager instance = ServiceConfigManager.getInstance(MobileDubaApplication.getInstance());
			LanguageCountryInfo langCountryInfo = instance.getLanguageCountryFromContext(MobileDubaApplication.getInstance());
			for (String area : cloudAreaCodes) {
				if (null != area) {
					// A case-insensitive match with the device's country code denies with code 23.
					// Entries are compared untrimmed.
					if (area.equalsIgnoreCase(langCountryInfo.getCountryCode())) {
						promotionFailReason = 23;
						return false;
					}
				}
			}
		}
		return true;// area code checked, pass
	}

	private static boolean isPromotionMccAllowed() {
		// A comma list of allowed SIM MCCs; a missing value fails with 24.
		String cloudMcc = CloudConfigUtil.getCloudString("cm_push_switch", "promotion_mcc", null);
		if (null == cloudMcc) {
			promotionFailReason = 24;
			return false;
		}

		String[] cloudMccs = cloudMcc.split(",");

		if (null != cloudMccs && cloudMccs.length > 0) {
			String deviceMcc = InfocCommonUtils.getSimMcc(MobileDubaApplication.getInstance().getApplicationContext());
			for (String mcc : cloudMccs) {
				// Both sides are trimmed and compared case-insensitively. No match, or no SIM MCC,
				// fails with 25.
				if (null != mcc && null != deviceMcc && mcc.trim().equalsIgnoreCase(deviceMcc.trim())) {
					return true;
				}
			}
		}
		promotionFailReason = 25;
		return false;
	}

	public static boolean isPromotionAllowed() {
		return isAreaCodeAllowed() && isPromotionMccAllowed() && isPromotionRateAllowed();
	}

	public static int getPromotionStatus() {
		// Runs the same short-circuit chain as isPromotionAllowed, so a failure returns the code
		// of the first failed check.
		return (isAreaCodeAllowed() && isPromotionMccAllowed() && isPromotionRateAllowed()) ? 20 : promotionFailReason;
	}

	public static boolean isCmsSafeEnabled() {
		// Only exactly "1" counts as on. This switch and the boost, uninstall and SMS-report
		// switches default to off ("0"), while cat_sms_switch and the report-URL switch default to
		// on.
		String cmsSafeValue = CloudConfigUtil.getCloudString("cm_push_switch", "cms_safe", "0");
		return "1".equals(cmsSafeValue);
	}

	public static boolean isBoostSwitchEnabled() {
		String boostSwitchValue = CloudConfigUtil.getCloudString("cm_push_switch", "boost_switch", "0");
		return "1".equals(boostSwitchValue);
	}

	public static boolean isUninstallSwitchEnabled() {
		String uninstallSwitchValue = CloudConfigUtil.getCloudString("cm_push_switch", "uninstall_switch", "0");
		return "1".equals(uninstallSwitchValue);
	}

	public static int getUninstallSwitchPercent() {
		// Percent getters return 0 when the cloud value is absent.
		return CloudConfigUtil.getInt("cm_push_switch", "uninstall_switch_percent", 0);
	}

	public static int getBoostSwitchPercent() {
		return CloudConfigUtil.getInt("cm_push_switch", "boost_switch_percent", 0);
	}

	public static int getCmsSafePercent() {
		return CloudConfigUtil.getInt("cm_push_switch", "cms_safe_percent", 0);
	}

	public static boolean isCatSmsReportEnabled() {
		String catSmsReportSwitch = CloudConfigUtil.getCloudString("cm_push_switch", "cat_sms_report_switch", "0");
		return "1".equals(catSmsReportSwitch);
	}

	public static String getCatSmsReportPercent() {
		return CloudConfigUtil.getCloudString("cat_sms_conf", "cat_sms_report_percent", "0");
	}

	public static boolean isCatSmsEnabled() {
		return "1".equals(CloudConfigUtil.getCloudString("cat_sms_conf", "cat_sms_switch", "1"));
	}

	public static boolean isCatSmsReportUrlEnabled() {
		String result = CloudConfigUtil.getCloudString("cloud_report_sms_url", "cat_sms_report_url_switch", "1");
		return "1".equals(result);
	}

	public static String getCatSmsIncludeMcc() {
		return CloudConfigUtil.getCloudString("cat_sms_conf", "include_mcc", "466");
	}

	/**
	 * Fixed MCC allow list for the family-finder check, filled once in the static block and
	 * matched exactly, without trimming.
	 */
	private static ArrayList<String> mccWhitelist = new ArrayList<String>();
	static {
		// 台灣
		mccWhitelist.add("466");
		// 英國
		mccWhitelist.add("234");
		mccWhitelist.add("235");
		// 美國
		mccWhitelist.add("310");
		mccWhitelist.add("311");
		// 澳大利亞
		mccWhitelist.add("505");
		// 巴哈瑪
		mccWhitelist.add("364");
		// 愛爾蘭
		mccWhitelist.add("272");
		// 巴巴多斯
		mccWhitelist.add("342");
		// 百慕大
		mccWhitelist.add("350");
		// 蓋亞那
		mccWhitelist.add("738");
		// 牙買加
		mccWhitelist.add("338");
		// 紐西蘭
		mccWhitelist.add("530");
		// 蒙特內哥羅
		mccWhitelist.add("297");
		// 千里達及托巴哥
		mccWhitelist.add("374");
		// 印度
		mccWhitelist.add("404");
		mccWhitelist.add("405");
		// 加拿大
		mccWhitelist.add("302");
	}

	public static boolean isFindMyFamilyEnabled() {
		// Needs both the cloud switch, which defaults to on, and a registered MCC that is in the
		// allow list.
		return isFindMyFamilySwitchOn() && isFindMyFamilyEnabledByMcc();
	}

	private static boolean isFindMyFamilySwitchOn() {
		String findMyFamilySwitchValue = CloudConfigUtil.getCloudString("find_my_family_conf", "switch", "1");
		FamilyLogger.getInstance().logInfo("*** cloud settings, find_my_family_conf.switch: " + findMyFamilySwitchValue);
		return "1".equals(findMyFamilySwitchValue);
	}

	public static boolean isFindMyFamilyEnabledByMcc() {
		String mcc = RegisterProtocol.getMcc();
		// An empty or null MCC means disabled.
		if (TextUtils.isEmpty(mcc)) {
			return false;
		}
		boolean result = false;
		try {
			result = mccWhitelist.contains(mcc);
		} catch (Exception e) {
			FamilyLogger.getInstance().logError("isFindMyFamilyEnabledByMCC()", e);
		}
		return result;
	}
	
    public static boolean isTowelrootTargetArea(Context context, Set<String> canUseTowelrootMccList){
    	//我们要进行towelroot功能修复的目标mcc列表
    	boolean isTarget = false;
    	String mcc = InfocCommonUtils.getSimMcc(context);
    	
		if (!TextUtils.isEmpty(mcc)) {
			// A null cloud value uses the caller's set, "off" disables, and "on" enables
			// everywhere. Anything else is a comma list matched exactly against the SIM MCC, e.g.
			// "466,310" matches "310" but "466, 310" does not. Any exception leaves the result
			// false.
			String areaList = CloudConfigUtil.getCloudString("scan_config", "towelroot_target_area", null);
			try {
				if(areaList == null){
					//如果没有拉到cloud值，就用本地列表查看
					isTarget = canUseTowelrootMccList.contains(mcc);
				}else if(!areaList.equals("off")){
					if(areaList.equals("on")){
						isTarget = true;
					}else{
						isTarget = Arrays.asList(areaList.split(",")).contains(mcc); 
					}
				}
			} catch (Exception e) {
			}
		}
    	return isTarget;
    }
    
    public static boolean isApplockTargetArea(Context context, Set<String> canSupportApplockMccList){
    	boolean isTarget = false;
    	String mcc = InfocCommonUtils.getSimMcc(context);
    	
		if (!TextUtils.isEmpty(mcc)) {
			// Same null/off/on/list rules as the towelroot check, read from the family-finder
			// config section.
			String areaList = CloudConfigUtil.getCloudString("find_my_family_conf", "applock_target_area", null);
			try {
				if(areaList == null){
					//如果没有拉到cloud值，就用本地列表查看
					isTarget = canSupportApplockMccList.contains(mcc);
				}else if(!areaList.equals("off")){
					if(areaList.equals("on")){
						isTarget = true;
					}else{
						isTarget = Arrays.asList(areaList.split(",")).contains(mcc); 
					}
				}
			} catch (Exception e) {
			}
		}
    	return isTarget;
    }
}
