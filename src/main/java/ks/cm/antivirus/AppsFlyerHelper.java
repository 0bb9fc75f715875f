/*
 * Wraps AppsFlyerLib: init sets the developer key and the CNY currency code, and startTracking
 * sends tracking with the MobileDubaApplication context. Call init before startTracking so both
 * are set when tracking is sent.
 */
package ks.cm.antivirus;

import com.appsflyer.AppsFlyerLib;

import ks.cm.antivirus.main.MobileDubaApplication;

public class AppsFlyerHelper {
	private final static String appsFlyerKey = "YOUR_APPSFLYER_DEV_KEY";
	
	private static AppsFlyerHelper instance = null;
	public static final AppsFlyerHelper getInstance() {
		if (null == instance) {
			instance = new AppsFlyerHelper();
		}
		return instance;
    }
	
	public void init(){
		AppsFlyerLib.setAppsFlyerKey(appsFlyerKey);
		AppsFlyerLib.setCurrencyCode("CNY");
	}
	
	public void startTracking(){
		AppsFlyerLib.sendTracking(MobileDubaApplication.getInstance().getApplicationContext());
	}
}
