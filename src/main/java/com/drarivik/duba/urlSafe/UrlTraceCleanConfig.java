/*
 * Reads and writes the settings that control URL-trace cleanup notifications. Cloud config decides
 * whether the feature is on for the SIM's country code. GlobalPref stores one trace-notify flag
 * and three stage flags. Turning off a stage also triggers a PageShareData rescan.
 */
package com.drarivik.duba.urlSafe;

import com.drarivik.common.kinfoc.InfocCommonUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import ks.cm.antivirus.cloudconfig.CloudConfigUtil;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.scan.PageShareData;

public class UrlTraceCleanConfig {
    public static String cleanNotifyEnableKey = "url_trace_clean_notify_enable";
	public static String cleanNotifyDisableMccKey = "url_trace_clean_notify_disable_mcc";
	
	
	/**
	 * Enabled when the cloud boolean, which defaults to true, is true and the SIM MCC is not in
	 * the comma-separated disable list. For example, "460,310" turns the feature off for both
	 * codes.
	 */
	public static boolean isCleanNotifyEnabled() {
        Set<String> disabledMcc = new HashSet<String>();
        String mccConfig = CloudConfigUtil.getCloudString("scan_config", cleanNotifyDisableMccKey, "");
        disabledMcc.addAll(Arrays.asList(mccConfig.split(",")));
        return (CloudConfigUtil.getBoolean("cloud_recommend_config", cleanNotifyEnableKey, true) &&
		        !disabledMcc.contains(InfocCommonUtils.getSimMcc(MobileDubaApplication.getInstance())));
	}
	
    public static boolean isTraceNotifyOn() {
        return GlobalPref.getInstance().isUrlTraceNotifyEnabled();
    }

    public static void resetTraceNotify() {
        GlobalPref.getInstance().setUrlTraceNotifyEnabled(false);
    }

	public static void disableFirstNotify() {
        GlobalPref.getInstance().setUrlTraceFirstNotifyEnabled(false);
        PageShareData.getInstance().rescanUrl();
	}
    
	public static void disableSecondNotify() {
        GlobalPref.getInstance().setUrlTraceSecondNotifyEnabled(false);
        PageShareData.getInstance().rescanUrl();
	}
	
	public static void disableThirdNotify() {
        GlobalPref.getInstance().setUrlTraceThirdNotifyEnabled(false);
        PageShareData.getInstance().rescanUrl();
	}
	
	/**
	 * True when at least one of the three stage flags is on.
	 */
	public static boolean hasAllNotifyFlags() {
	    GlobalPref globalPref = GlobalPref.getInstance();
	    return globalPref.isUrlTraceSecondNotifyEnabled() || globalPref.isUrlTraceFirstNotifyEnabled() || globalPref.isUrlTraceThirdNotifyEnabled();
	}
	
	/**
	 * True when at least one of the three stage flags is off.
	 */
	public static boolean hasAnyNotifyFlagCleared() {
        GlobalPref globalPref = GlobalPref.getInstance();
        return !globalPref.isUrlTraceSecondNotifyEnabled() || !globalPref.isUrlTraceFirstNotifyEnabled() || !globalPref.isUrlTraceThirdNotifyEnabled();
	}
	
	/**
	 * True only when the trace flag and all three stage flags are off, which is the state
	 * resetAllNotifyFlags leaves.
	 */
	public static boolean shouldShowNotify() {
        GlobalPref globalPref = GlobalPref.getInstance();
        return (!isTraceNotifyOn() && !globalPref.isUrlTraceFirstNotifyEnabled() && !globalPref.isUrlTraceSecondNotifyEnabled() && !globalPref.isUrlTraceThirdNotifyEnabled());

	}
	
	/**
	 * Turns off all four flags but, unlike the disable methods, does not request a rescan.
	 */
	public static void resetAllNotifyFlags() {
        GlobalPref globalPref = GlobalPref.getInstance();
        globalPref.setUrlTraceSecondNotifyEnabled(false);
        globalPref.setUrlTraceFirstNotifyEnabled(false);
        globalPref.setUrlTraceThirdNotifyEnabled(false);
        resetTraceNotify();
	}
}
