/*
 * Answers connectivity questions through ConnectivityManager and WifiManager: whether mobile,
 * Wi-Fi or any network is up, what generation class the active network has, and the Wi-Fi SSID. It
 * also does DNS lookups and opens system settings. The connection checks treat CONNECTING the same
 * as CONNECTED. Their private overloads return a chosen default when the query throws, so the
 * public checks get true on error while isMobileConnected gets false. getNetworkType builds on
 * isNetworkConnected and reports NETWORK_NONE whenever that check is false.
 */
package ks.cm.antivirus.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkUtils {
	public static final int NETWORK_UNKNOWN = 0;
	public static final int NETWORK_WIFI    = 1;
	public static final int NETWORK_3G      = 2;
	public static final int NETWORK_2G      = 3;
	public static final int NETWORK_NONE    = 4;
	public static final int NETWORK_4G		= 5;
	
	/**
	 * Private and only ever set to true in the static block, so isAvailable always returns true.
	 */
	private static boolean available;
	
	static
	{
		available = true;
	}
	
	public static boolean isAvailable()
	{
		return available;
	}
	
	/**
	 * Mobile counts as connected only when some network is up and Wi-Fi is not. Both checks pass
	 * false as the error default, so a failing query reports no mobile connection. The
	 * do-while(false) lets each break jump straight to the return.
	 */
	public static boolean isMobileConnected(Context context)
	{
		boolean connected = false;
		do
		{
			if( !isNetworkConnected(context, false) ) {
				break;
			}
			
			if( isWifiConnected(context, false) ) {
				break;
			}
			
			connected = true;
		}
		while( false );
		
		return connected;
	}


	
	public static boolean isWifiConnected(Context context)
	{
		return isWifiConnected(context, true);
	}
	
	// 查询出错时返回 defaultValue
	private static boolean isWifiConnected(Context context, boolean defaultValue)
	{
		boolean connected = false;
		
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try
		{
		
			// getNetworkInfo can return null for a type the device lacks. The exception that
			// follows is caught and yields defaultValue.
			NetworkInfo.State state = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			connected = state==NetworkInfo.State.CONNECTED||state==NetworkInfo.State.CONNECTING;
			
		}
		catch( Exception e )
		{
			connected = defaultValue;
		}
		
		return connected;
	}
	
	public static boolean isNetworkConnected(Context context) 
	{
		return isNetworkConnected(context, true);
	}
	
	// 查询出错时返回 defaultValue
	private static boolean isNetworkConnected(Context context, boolean defaultValue) 
	{
		boolean connected = false;

		// Checks mobile first and falls back to Wi-Fi when mobile is absent or not up. Only a
		// thrown exception yields defaultValue, while a null manager yields false.
		ConnectivityManager mng = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(null == mng){
			connected = false;
		}else{
			try {
			
				NetworkInfo info = mng.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				
				if( null != info )
				{
					NetworkInfo.State state = info.getState();
					if(state==NetworkInfo.State.CONNECTED||state==NetworkInfo.State.CONNECTING)
					{
						connected = true;
					}
					else
					{
						info = mng.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						if( null != info )
						{	
							state = info.getState();
							connected = (state==NetworkInfo.State.CONNECTED||state==NetworkInfo.State.CONNECTING);
						}
					}
				}
				else
				{
					info = mng.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if( null != info )
					{	
						NetworkInfo.State state = info.getState();
						connected = (state==NetworkInfo.State.CONNECTED||state==NetworkInfo.State.CONNECTING);
					}
				}
			} 
			catch( Exception e )
			{
				connected = defaultValue;
			}
		}
		return connected;
	}
	
	public static void openSettings(Context context) {
		Intent intentSettings = new Intent(Settings.ACTION_SETTINGS);
		context.startActivity(intentSettings);
	}
	
	public static String getDns1() {
		return SystemProperties.get("net.dns1", "unknown");
	}
	
	/**
	 * Any exception, such as an unresolvable name, returns "unknown". The lookup may block while
	 * it waits on the network.
	 */
	public static String resolveHost(String host) {
		String ip = "unknown";

		// 参数为 IP 地址字符串时不做域名解析，直接返回该地址
		try {
			InetAddress inetAddress = InetAddress.getByName(host);
			ip = inetAddress.getHostAddress();
		} catch (UnknownHostException e) {
		} catch (Exception e){
		}

		return ip;
	}
	
	public static int getNetworkType(Context context) {
		int networkType = NETWORK_UNKNOWN;
		ConnectivityManager mng = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active. Either that or a false
		// isNetworkConnected gives NETWORK_NONE, and an active network of any other type stays
		// NETWORK_UNKNOWN.
		NetworkInfo networkInfo = mng.getActiveNetworkInfo();
		if( null == networkInfo || !isNetworkConnected(context) )
		{
			networkType = NetworkUtils.NETWORK_NONE;
		}
		else
		{
			int type = networkInfo.getType();
			switch( type )
			{
			case ConnectivityManager.TYPE_WIFI:
				networkType = NETWORK_WIFI;
				break;
			case ConnectivityManager.TYPE_MOBILE:
				// Subtypes map to a 2G, 3G or 4G class, for example HSPAP is 3G and LTE is 4G. Any
				// subtype not listed leaves NETWORK_UNKNOWN.
				int subType = networkInfo.getSubtype();
				switch( subType )
				{
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					networkType = NETWORK_2G;
					break;
				case TelephonyManager.NETWORK_TYPE_CDMA:
					networkType = NETWORK_2G;
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					networkType = NETWORK_2G;
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					networkType = NETWORK_3G;
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					networkType = NETWORK_3G;
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
					networkType = NETWORK_2G;
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					networkType = NETWORK_3G;
					break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					networkType = NETWORK_3G;
					break;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					networkType = NETWORK_3G;
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					networkType = NETWORK_3G;
					break;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					networkType = NETWORK_3G;
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					networkType = NETWORK_3G;
					break;
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					networkType = NETWORK_3G;
					break;
				case TelephonyManager.NETWORK_TYPE_IDEN:
					networkType = NETWORK_2G;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					networkType = NETWORK_4G;
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
		return networkType;
	}
	
	/**
	 * Returns an empty string rather than null when there is no connection info or no SSID.
	 * Otherwise the SSID is returned exactly as the platform reports it.
	 */
	public static String getWifiSsid(Context context) {
		String ssid = "";
		
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if(null == wifiInfo){
			ssid = "";
		}else{
			ssid = wifiInfo.getSSID();
			if(null == ssid) ssid = "";
		}
		
		return ssid;
	}

}
