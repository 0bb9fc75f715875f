/*
 * Holds process-wide settings for a host app: its application context, channel id, app type and a
 * mid string derived from that type. init sets everything up in one pass. It stores the values,
 * derives the mid, starts MessageDispatcher cleanup, may start a background config refresh and
 * registers a package broadcast receiver. Most other members read the stored context, so init must
 * run before setLanguageSelect, getLanguage, getCountry, getPkgName or freeCache; getReddot alone
 * tolerates a missing context. The static fields are shared through the one eagerly created
 * instance.
 */
package com.fenlatra;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.alterel.bitmapcache.ImageCache;
import com.alterel.bitmapcache.MemoryCache;
import com.alterel.bitmapcache.MessageDispatcher;
import com.alterel.net.NetManager;
import com.alterel.receiver.UninstallBroadcastReceiver;
import ks.cm.antivirus.configmanager.LanguageCountryInfo;
import com.alterel.ui.app.market.MarketConfig;

import java.util.Locale;

public class PicksMob {
    /**
     * Created eagerly when the class loads, so getInstance always returns this same non-null
     * object.
     */
    private static PicksMob mPicksMob = new PicksMob();
    private Context mContext;

    private static String mBatteryDoctorMid = "201";
    private static String mPhoneAsistantMid = "0";
    private static String mPhoneSecurityMid = "205";
    private static String mPhotoGridMid = "209";
    private static String mUnKnownMid = "-1";
    /**
     * Derived from mAppType by setMid; stays null until init runs.
     */
    private static String mMid;

    private static String mChannelId;
    private static AppType mAppType;

    public static synchronized PicksMob getInstance() {
        return mPicksMob;
    }

    public void init(Context context, AppType appType, String channelId) {
        // Keeps the application context rather than the given one, so the long-lived singleton
        // does not hold on to an Activity.
        mContext = context.getApplicationContext();
        mChannelId = channelId;
        mAppType = appType;
        // Must follow the mAppType assignment, since setMid branches on it.
        setMid();
        MessageDispatcher.getInstance().startCleanup();
        freshConfig();
        registerUninstallBroadCast();
    }

    public Context getContext() {
        return mContext;
    }
    
    public String getPkgName() {
        return getContext().getPackageName();
    }
    
    /**
     * Changes the locale of the shared Resources configuration, which is what getLanguage and
     * getCountry read back; e.g. language "en" with country "US" makes getLanguage() return "en".
     */
    public void setLanguageSelect(LanguageCountryInfo languageTypeEnum){
    	Resources resources = mContext.getResources();
        if (resources != null) {
            Configuration cf = resources.getConfiguration();
            if (cf != null) {
                Locale locale = new Locale(languageTypeEnum.getLanguage(),languageTypeEnum.getCountry());
                cf.locale = locale;
                resources.updateConfiguration(cf, resources.getDisplayMetrics());
            }
        }
    }
    public String getLanguage(){
    	return mContext.getResources().getConfiguration().locale.getLanguage();
    }
    
    public String getCountry(){
    	return mContext.getResources().getConfiguration().locale.getCountry();
    }

    /**
     * A null app type, e.g. init called with null, falls to the last branch and yields "-1".
     */
    private static void setMid() {
        if (mAppType == AppType.BattoryDoctor) {
            mMid = mBatteryDoctorMid;
        } else if (mAppType == AppType.PhoneAsistant) {
            mMid = mPhoneAsistantMid;
        } else if (mAppType == AppType.PhoneSecurity) {
            mMid = mPhoneSecurityMid;
        } else if (mAppType == AppType.PhotoGrid) {
            mMid = mPhotoGridMid;
        } else {
            mMid = mUnKnownMid;
        }
    }

    public String getMid() {
        return mMid;
    }

    /**
     * Only updates the stored type; getMid keeps the value derived at init, because setMid runs
     * only from init.
     */
    public void setAppType(AppType appType) {
        mAppType = appType;
    }
    
    public AppType getmAppType(){
    	return mAppType;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }
    
    public String getChannelId() {
        return mChannelId;
    }

    public void freeCache() {
        System.currentTimeMillis();
        NetManager.getInstance().release();

        MemoryCache.getInstance().free();
        // Re-initialises ImageCache with the stored context after MemoryCache has been freed.
        ImageCache.init(mContext);
    }

    // Refresh the market config in the background when the last save is older than one day
    private void freshConfig() {
        if (MarketConfig.isIntervalPassed("config_last_save_time", 86400000L)) {
            new Thread(new ConfigFetchTask(this)).start();
        }
    }

    public boolean getReddot() {
        // Returns false before init, while no context is stored.
        if (mContext != null) {
            return MarketConfig.getReddot();
        }
        return false;
    }
    
    private void registerUninstallBroadCast(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction("com.alterel.receiver.ACTION_REMOVED_SYSTEM_APP");
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		intentFilter.addDataScheme("package");
		mContext.registerReceiver(new UninstallBroadcastReceiver(), intentFilter);
	}
}
