/*
 * Static checks of whether the current language, alone or paired with the SIM's country code, is
 * in a fixed supported list.
 */
package com.alterel.ui.app.market.region;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fenlatra.PicksMob;

public class MarketRegionUtil {

	private static String[] supportedLanguages = {"en", "zh_tw"};
	/**
	 * Each entry starts with mcc&language, and matching uses contains, so "310&en", built from MCC
	 * 310 and language en, matches the first entry.
	 */
	private static String[] simLanguageCodes = {"310&en|||", "311&en|||", "404&en|||", "405&en|||"};
	
	public static String getSimMcc(Context context) {
	    if (context == null) return null;
	        String mcc = null;
	        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	        String IMSI = telephonyManager.getSimOperator();
	        if (IMSI != null && IMSI.length() >= 3) {
	            // The first three characters of the SIM operator string are taken as the country
	            // code; a null or shorter value gives null.
	            mcc = IMSI.substring(0, 3);
	        }
	    return mcc;
	}
	
	/**
	 * 判断特定国家sim卡的语言是否支持，需要配置simLanguageCodes字段的数据
	 */
	public static boolean isSimLanguageSupported() {
	    boolean supported = false;
	    Context context = PicksMob.getInstance().getContext();
	    String language = PicksMob.getInstance().getLanguage();
		if (!TextUtils.isEmpty(language)) {
	    String mcc = getSimMcc(context);
			if (!TextUtils.isEmpty(mcc)) {
			    String l = mcc+"&"+language;
				for (String code : simLanguageCodes) {
					if (code.contains(l)) {
			 supported = true;
						break;
			 }
	    }
	  }
	    }
	    return supported;
	}
	
	public static boolean isLanguageSupported() {
		boolean supported = false;
		String language = PicksMob.getInstance().getLanguage();
		String country = PicksMob.getInstance().getCountry();
		
		if (country!=null) {
			country = country.toLowerCase();
		}
		if (!TextUtils.isEmpty(language)) {
			language = language.toLowerCase();
			// Chinese is narrowed by country: zh with TW becomes zh_tw and matches, while zh with
			// CN becomes zh_cn and does not.
			if (language.equals("zh")) {
				language += "_";
				language += country;
			}
			for (String l : supportedLanguages) {
				if (l.equals(language)) {
					supported = true;
					break;
				}
			}
		}		
		return supported;
	}
}
