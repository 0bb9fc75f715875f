/*
 * Static helpers that gather device and environment fields for reports: SIM country and network
 * codes, zero-padded identifiers, the distribution channel, network type and state, Wi-Fi status
 * and the app's version code. Most methods that take a Context return null, -1, false or the
 * default channel when it is null. Channel lookup reads a cached file in app storage first, then
 * the raw resource (copying it into that file), then a string resource, so later calls are served
 * from the file. Network helpers swallow system-service errors and fall back to a fixed code.
 */
package com.drarivik.common.kinfoc;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.alterel.util.DebugLog;

import ks.cm.antivirus.common.utils.DeviceUtils;

/**
 * InfocCommonUtils 封装一些常用的底层方法
 */
public class InfocCommonUtils {
    /** * Channel String Name */
    public static final String CHANNEL_STRING_NAME = "channelbase";
    /** * Channel Raw Name */
    public static final String CHANNEL_RAW_NAME = "channel";
    /**
     * Appended to the raw resource name to form channel.txt, the file getChannel caches in
     * app-private storage.
     */
    public static final String TXT_EXTENSION = ".txt";
    /** * 默认渠道 */
    public static final String DEFAULT_CHANNEL = "10";

    /** * 网络类型--WIFI */
    public static final int NET_TYPE_WIFI = 20;

    /** * 网络类型--其它 */
    private static final int NET_TYPE_OTHERS = 21;
    
    /**
     * Width that getPaddedId32 and getPaddedDeviceId pad to; longer values are kept whole, not
     * cut.
     */
    public static final int DEVICE_ID_LENGTH = 32;
    /**
     * Width that getPaddedId16 pads to.
     */
    public static final int SIM_ID_LENGTH = 16;

    /**
     * 获取Mnc
     * 
     * @param context
     * @return String
     */
    public static String getSimMnc(Context context) {
        if (context == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager)context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM operator string is the 3-digit MCC followed by a 2- or 3-digit MNC, e.g.
        // "310260" gives MNC "260"; strings shorter than 5 give null.
        String strOpt = tm.getSimOperator();

        if (strOpt != null && strOpt.length() >= 5) {
            return strOpt.substring(3);
        }
        return null;
    }

    /**
     * 获取设备ID
     * 
     * @param context
     * @return String
     */
    public static String getPaddedId16(Context context) {
    	// Left-pads the UID with '0' to 16 characters, e.g. "abc" becomes 13 zeros then "abc". A
    	// null UID gives 16 zeros, and a UID of 16 or more characters is returned as is. The
    	// context is not used.
    	final String uid16 = DeviceUtils.getUid();
    	int n = 0;
    	if (uid16 != null) {
    		n = uid16.length();
    	}
    	StringBuilder sb = new StringBuilder();
    	for (int i = 0; i < SIM_ID_LENGTH - n; i++) {
    		sb.append('0');
    	}
    	if (uid16 != null) {
    		sb.append(uid16);
    	}
        return sb.toString();
    }
    
    
    /**
     * 获取设备ID
     * 
     * @param context
     * @return String
     */
    public static String getPaddedId32(Context context) {
    	// Same padding to 32 characters over the same DeviceUtils.getUid() value, so a
    	// 16-character UID gets 16 leading zeros.
    	final String uid32 = DeviceUtils.getUid();
    	int n = 0;
    	if (uid32 != null) {
    		n = uid32.length();
    	}
    	StringBuilder sb = new StringBuilder();
    	for (int i = 0; i < DEVICE_ID_LENGTH - n; i++) {
    		sb.append('0');
    	}
    	if (uid32 != null) {
    		sb.append(uid32);
    	}
        return sb.toString();
    }
    
    /**
     * 获取Mcc
     * 
     * @param context
     * @return String
     */
    public static String getSimMcc(Context context) {
        if (context == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager)context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String strOpt = tm.getSimOperator();

        // Takes the first three characters, e.g. "310260" gives "310"; null when fewer than three.
        if (strOpt != null && strOpt.length() >= 3) {
            return strOpt.substring(0, 3);
        }
        return null;
    }

    /**
     * 获取设备ID
     * 
     * @param context
     * @return String
     */
    public static String getPaddedDeviceId(Context context) {
        if (context == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager)context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId may throw SecurityException
        String imei = "";
        try {
        	imei = tm.getDeviceId();
        }catch(SecurityException e){}
        int n = 0;
        if (imei != null) {
        	n = imei.length();
        }
        StringBuilder sb = new StringBuilder();
        // A 15-digit IMEI gets 17 leading zeros to reach 32 characters.
        for (int i = 0; i < DEVICE_ID_LENGTH - n; i++) {
        	sb.append('0');
        }
        if (imei != null) {
        	sb.append(imei);
        }
        return sb.toString();
    }

    /**
     * 获取Id2, 目前在手机上有可能返回的为null
     * 
     * @param context
     * @return String
     */
    public static String getDeviceId2(Context context) {
        if (context == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager)context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Unpadded, and may be null, unlike getPaddedDeviceId.
        return tm.getDeviceId();
    }

    /**
     * 获取BlankField
     * 
     * @param context
     * @return String
     */
    public static String getBlankField(Context context) {
        // Always an empty string; the context is ignored.
        return "";
    }

    /**
     * 获取渠道号
     * 
     * @param context
     * @return String
     */

    public static String getChannel(Context context) {
        // A null context short-circuits to the default channel before any file or resource access.
        if (context == null) {
            return DEFAULT_CHANNEL;
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        String ret = null;
        // The 255-byte buffer is reused in a loop, so content of any length is read. It serves
        // both the file pass and the raw-resource pass.
        byte[] buf = new byte[MAX_BUF_LENGTH];
        try {
            // First source is channel.txt in app-private storage, written by the raw-resource pass
            // below; a missing file throws and is caught.
            fis = context.openFileInput(CHANNEL_RAW_NAME + TXT_EXTENSION);
            if (fis != null) {
                baos = new ByteArrayOutputStream();
                int len = 0;
                while ((len = fis.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }

                fis.close();
                fis = null;
                ret = new String(baos.toByteArray());
                ret = ret.trim(); // remove white space
                baos.close();
                baos = null;
                // Non-empty trimmed content is returned at once. A blank file only sets ret to the
                // default and falls through to the resources.
                if (ret.length() != 0) {
                    return ret;
                }
                ret = DEFAULT_CHANNEL;
            }
        } catch (Throwable e) {
            // Any failure here, such as a missing file, leaves ret null for the final fallback.
            ret = null;

        } finally {
            try {
                if (fis != null) {
                    fis.close();
                    fis = null;
                }

                if (baos != null) {
                    baos.close();
                    baos = null;
                }
            } catch (IOException e1) {

            }
        }

        InputStream ins = null;
        Resources res = context.getResources();
        String packageName = context.getPackageName();
        try {
            int id = res.getIdentifier(CHANNEL_RAW_NAME, "raw",
                    packageName);
            // getIdentifier returns 0 when no raw resource named channel exists, so this pass is
            // skipped.
            if (id > 0) {
                ins = res.openRawResource(id);
                baos = new ByteArrayOutputStream();
                // MODE_PRIVATE replaces the cached file. Each chunk read from the resource goes
                // both to the cache and to the in-memory copy, so the next call finds the channel
                // in the first pass.
                fos = context.openFileOutput(CHANNEL_RAW_NAME
                        + TXT_EXTENSION, Context.MODE_PRIVATE);
                int len = 0;
                while ((len = ins.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                    fos.write(buf, 0, len);
                }
                ins.close();
                ins = null;
                baos.close();
                fos.close();
                fos = null;
                ret = new String(baos.toByteArray());
                ret = ret.trim(); // remove white space
                // As in the file pass, a blank resource sets ret to the default but continues on
                // to the string resource.
                if (ret.length() != 0) {
                    return ret;
                }
                ret = DEFAULT_CHANNEL;
            } else {
                ins = null;
            }
        } catch (Exception e) {
            // fall back to the channel string resource
        } finally {
            try {
                if (ins != null) {
                    ins.close();
                    ins = null;
                }
                if (baos != null) {
                    baos.close();
                    baos = null;
                }
                if (fos != null) {
                    fos.close();
                    fos = null;
                }
            } catch (IOException e) {

            }
        }
        // Last source is the channelbase string resource. If it is absent the default channel is
        // returned. A NotFoundException returns ret: the default if a blank file or resource was
        // seen, else null.
        try {
            int id = res.getIdentifier(CHANNEL_STRING_NAME, "string",
                    packageName);
            if (id > 0) {
                return context.getString(id);
            }
            return DEFAULT_CHANNEL;
        } catch (Resources.NotFoundException e) {
            return ret;
        }
    }

    /**
     * 从Raw中获得渠道号
     * 
     * @param context
     * @return String
     */
    public static String getChannelFromRaw(Context context) {
        if (context == null) {
            return DEFAULT_CHANNEL;
        }
        InputStream ins = null;
        Resources res = context.getResources();
        String packageName = context.getPackageName();
        String ret = null;
        // Reads only the raw channel resource, in one read sized by available(), and never touches
        // the cached file. A missing, blank or failing read gives the default channel.
        try {
            int id = res.getIdentifier(CHANNEL_RAW_NAME, "raw", packageName);
            if (id > 0) {
                ins = res.openRawResource(id);
                if (ins != null) {
                    byte[] bytes = new byte[ins.available()];
                    ins.read(bytes);
                    ret = (new String(bytes)).trim();
                }

                if (TextUtils.isEmpty(ret))
                    ret = null;
            }
        } catch (Exception e) {
            ret = null;
        } finally {
            try {
                if (ins != null) {
                    ins.close();
                    ins = null;
                }

            } catch (IOException e1) {

            }
        }
        if (ret == null) {
            ret = DEFAULT_CHANNEL;
        }
        return ret;
    }

    /**
     * Buffer size for getChannel's copy loops, not a cap on channel length.
     */
    private static final int MAX_BUF_LENGTH = 255;

    /**
     * 获取网络类型
     * 
     * @param context
     * @return int 网络类型定义参照: android.telephony.TelephonyManager;
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return -1;
        }
        // Start value, kept when there is no connected active network.
        int nRetrun = NET_TYPE_OTHERS;
        try {

            ConnectivityManager cm = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                int nType = activeNetInfo.getType();
                // The subtype is the default result, and only the mobile case keeps it; it is a
                // TelephonyManager network-type value.
                nRetrun = activeNetInfo.getSubtype();
                switch (nType) {
                    case ConnectivityManager.TYPE_MOBILE:
                        // mobile networks report their subtype
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        // A Wi-Fi network counts as 20 only if isWifiConnected also sees an
                        // enabled radio with an address; otherwise it is 21.
                        nRetrun = NET_TYPE_OTHERS;
                        if (isWifiConnected(context)) {
                            nRetrun = NET_TYPE_WIFI;
                        }
                        break;
                    default:
                        // Connected networks of any type other than mobile or Wi-Fi report 0.
                        nRetrun = 0;
                        break;
                }
            }
        } catch (Exception e) {
            // Failures fall back to 21, the same as having no connection.
            nRetrun = NET_TYPE_OTHERS;
        }
        DebugLog
                .log("KInfocCommon.getNetworkType()", "nRetrun:" + nRetrun);
        return nRetrun;
    }

    /**
     * 获取更详细的网络状态
     * 
     * @param context
     * @return String
     */
    public static String getNetworkState(Context context) {
        // Builds strings such as "CONNECTED;72;3": the state name, then for Wi-Fi the link speed
        // in Mbps and a signal level.
        StringBuffer strBuf = new StringBuffer();

        try {
            ConnectivityManager cm = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                NetworkInfo.State nState = activeNetInfo.getState();
                if (nState != null) {
                    strBuf.append(nState.name());
                }

                int nType = activeNetInfo.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wm = (WifiManager)context
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = wm.getConnectionInfo();
                    if (info != null) {
                        // wifi的连接速度及信号强度
                        strBuf.append(";").append(info.getLinkSpeed());
                        // With 5 levels, calculateSignalLevel maps the RSSI to a value from 0 to
                        // 4.
                        strBuf.append(";").append(
                                WifiManager.calculateSignalLevel(
                                        info.getRssi(), 5));
                    }

                }
            } else {
                // The buffer is always empty at this point, so no active network gives "no
                // network".
                if (TextUtils.isEmpty(strBuf.toString())) {
                    strBuf.append("no network");
                }

            }
        } catch (Exception e) {
            // Appended after any partial text, e.g. "CONNECTEDexception"; a null context also ends
            // up here.
            strBuf.append("exception");
        }
        return strBuf.toString();
    }

    /**
     * 判断wifi是否连接
     * 
     * @param context
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        // wifi是否连接
        boolean bRet = false;
        try {
            WifiManager wifi = (WifiManager)context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            int nIPAddress = 0;
            if (info != null) {
                nIPAddress = info.getIpAddress();
            }

            // Connected means the radio is on and an IPv4 address is assigned. A missing WifiInfo
            // keeps the address at 0 and so gives false.
            bRet = wifi.isWifiEnabled() && nIPAddress != 0;

        } catch (NullPointerException e) {
        } catch (SecurityException e) {
        } catch (IncompatibleClassChangeError e) {
        } catch (Throwable t) {
        }

        // Every throwable caught above leaves the result false.
        return bRet;
    }

    /** * 是否有网络 */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        boolean bConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                // Only the active network is checked; an existing but disconnected one gives
                // false.
                bConnected = ni.isConnected();
            }
        } catch (Exception e) {
        }

        return bConnected;
    }
    
	/** * 获取版本号 */
	public static String getVersionCode(Context context, Class<?> cls) {
		String versionCode = null;
		if (context != null && cls != null) {
			// The ComponentName takes its package from the context, so the version is that of the
			// context's package; cls only has to be non-null.
			ComponentName cn = new ComponentName(context, cls);
			final PackageManager pm = context.getPackageManager();
			try {
				PackageInfo packageInfo = pm.getPackageInfo(cn.getPackageName(), 0);
				// versionCode as a decimal string; null when either argument is null or the
				// package is not found.
				versionCode = Integer.toString(packageInfo.versionCode);
			}
			catch (PackageManager.NameNotFoundException nnfe) {
				
			}
		}
		return versionCode;
	}
}
