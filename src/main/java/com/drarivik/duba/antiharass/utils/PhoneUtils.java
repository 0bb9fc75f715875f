/*
 * Static helpers for a call- and message-filtering feature. They cover free storage space, lookups
 * of contacts, the call log and SMS by phone number, byte and char comparison, MD5 hex, device and
 * network state, number-prefix rules, a firmware version check, date text, window bar heights and
 * one shared toast. Most methods stand alone. The bar getters share three cached static fields
 * that measureBars fills. showToast reuses one Toast under a lock. The content-provider lookups
 * close their cursor and turn a failed query into a default result.
 */
package com.drarivik.duba.antiharass.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemProperties;
import android.provider.CallLog;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class PhoneUtils{
	
	/**
	 * Reference version that isRomVersionSupported compares against when the incremental build
	 * string starts with neither "JLB" nor "ICS".
	 */
	public static String appVersion = "3.1.11";
	
	/**
	 * Minimum numeric suffix for "JLB" builds, so "JLB13" passes and "JLB12.5" fails.
	 */
	public static float jlbMinVersion = 13;
	/**
	 * Minimum numeric suffix for "ICS" builds, so "ICS23" passes and "ICS22" fails.
	 */
	public static float icsMinVersion = 23;
	
	public static long getExternalAvailableBytes() {
		return getAvailableBytes(Environment.getExternalStorageDirectory().getPath());
	}
	  
	  
	/**
	 * The block size and block count are held as long before multiplying, so the product is
	 * computed in long arithmetic.
	 */
	public static long getAvailableBytes(String path) {
		StatFs fs = new StatFs(path);
		long blocSize = fs.getBlockSize();
		long availaBlock = fs.getAvailableBlocks();
		return  availaBlock * blocSize;
	}
	
	/**
	 * Returns "" for an empty number, a non-global number or a failed query. Returns the display
	 * name of the first matching row, or null when the lookup finds no rows.
	 */
	public static String getContactNameByPhone(Context context, String number) {
		String name = "";
			if(TextUtils.isEmpty(number)){
				return name;
			}
			if (!TextUtils.isEmpty(number) && !PhoneNumberUtils.isGlobalPhoneNumber(number))
			{
				return name;
			}

			// The lookup uses the NumberFormatter form of the number, not the raw input.
			String formatNumber = NumberFormatter.formatNumber(number);

			Uri uri;
			// Build.VERSION.SDK is parsed as an int. Levels above 4 use the phone-lookup URI and
			// older ones the legacy People filter URI; the same test below picks the matching name
			// column.
			if (Integer.parseInt(Build.VERSION.SDK) > 4) {
				uri = Uri.withAppendedPath(ContactUris.PHONE_LOOKUP_URI, formatNumber);
			} else {
				uri = Uri.withAppendedPath(android.provider.Contacts.People.CONTENT_FILTER_URI, formatNumber);
			}
			
			Cursor cur = null;
			try{
				cur = context.getContentResolver().query(uri, null,
						null, null, null);
			}catch(Exception e){
				e.printStackTrace();
				return name;
			}
			
			if(cur == null) {
				return name;
			}

			if (cur.moveToFirst()) {
				int nameFieldColumnIndex;
				if (Integer.parseInt(Build.VERSION.SDK) > 4) {
					nameFieldColumnIndex = cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
				} else {
					nameFieldColumnIndex = cur.getColumnIndex(Contacts.People.DISPLAY_NAME);
				}
				name = cur.getString(nameFieldColumnIndex);
			} else {
				// No matching row gives null, which callers can tell apart from the "" returned by
				// the early exits.
				name = null;
			}
			
			try{
				cur.close();	
			}catch (IllegalStateException e) {
				
			}
		return name;
	}
	
	/**
	 * Unlike getContactNameByPhone, the phone string is used as given and a query exception
	 * propagates. Returns null when the cursor is null or empty. Otherwise the first row's "_id"
	 * is appended to the contact URI chosen for the API level.
	 */
	public static Uri getContactUriByPhone(Context context, String phone) {
		Uri uri = null;
		Uri personUri = null;
		if (Integer.parseInt(Build.VERSION.SDK) > 4) {
			personUri = Uri.withAppendedPath(ContactUris.PHONE_LOOKUP_URI, phone);
		} else {
			personUri = Uri.withAppendedPath(android.provider.Contacts.Phones.CONTENT_FILTER_URL, phone);
		}
		final Cursor phoneCursor = context.getContentResolver().query(personUri, null, null, null, null);
		if (phoneCursor != null) {
			if (phoneCursor.moveToFirst()) {
				final String contactId = phoneCursor.getString(phoneCursor.getColumnIndex("_id"));
				if (Integer.parseInt(Build.VERSION.SDK) > 4) {
					uri = Uri.withAppendedPath(ContactUris.CONTACT_URI, contactId);
				} else {
					uri = Uri.withAppendedPath(android.provider.Contacts.People.CONTENT_URI, contactId);
				}
			}
			try{
				phoneCursor.close();	
			}catch (IllegalStateException e) {
				
			}
		}
		return uri;
	}
	
	/**
	 * Takes the first row of call-log entries of type 1, sorted by date descending, so it gets the
	 * newest such number. Returns "" when the query throws or yields no row.
	 */
	public static String getLastIncomingCallNumber(Context context) {
		String phoneNumber = "";
		Uri callLogUri = android.provider.CallLog.Calls.CONTENT_URI;
		String[] projection = new String[] { CallLog.Calls.NUMBER };
		String selClause = "type=1";// 指定查找已接电话
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(callLogUri, projection, selClause, null, "date DESC");
		}catch(Exception e){
			e.printStackTrace();
			return phoneNumber;
		}

		try {
			// A count above zero guarantees that moveToFirst lands on a row.
			if (cursor != null && cursor.getCount() > 0 && !cursor.isAfterLast()) {
				cursor.moveToFirst();
				phoneNumber = cursor.getString(cursor
						.getColumnIndex(CallLog.Calls.NUMBER));
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				try{
					cursor.close();	
				}catch (IllegalStateException e) {
					
				}
			}
		}
		
		return phoneNumber;
	}
	
	/**
	 * Counts call-log rows of type 2 whose number ends with the given number, because of the LIKE
	 * "%number" pattern. For example, "5551234" also counts "+15551234". Returns 0 for an empty or
	 * non-global number or a failed query.
	 */
	public static int countOutgoingCallsTo(Context context, String number) {
		int count = 0;
		if(TextUtils.isEmpty(number)){
			return count;
		}
		if (!TextUtils.isEmpty(number) && !PhoneNumberUtils.isGlobalPhoneNumber(number))
		{
			return count;
		}
		Uri callLogUri = android.provider.CallLog.Calls.CONTENT_URI;
		String[] projection = new String[] { CallLog.Calls.NUMBER };
		// 查找已拨电话
		String selClause = "type=2" + " and " + "number" + " like " + "\"%"
				+ number
				+ "\"";
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(callLogUri, projection, selClause, null, null);
		}catch(Exception e){
			e.printStackTrace();
			return count;
		}
		if(cursor != null){
			count = cursor.getCount();
			if(cursor.isAfterLast( )){
				count = 0;
			}
			try{
				cursor.close();	
			}catch (IllegalStateException e) {
				
			}
		}
		return count;
	}
	
	public static int countSmsWithAddress(Context context, String number) {
		int count = 0;
		if(TextUtils.isEmpty(number)){
			return count;
		}
		if (!TextUtils.isEmpty(number) && !PhoneNumberUtils.isGlobalPhoneNumber(number))
		{
			return count;
		}
		
		String selClause = "address like " + "\"%" + number + "\" and "
				+ "(type=4 or type=2 or type=6 or type=5)";
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(Uri.parse("content://sms"),new String[] { "type", "address" }, selClause, null, null);
		}catch (Exception e) {
			e.printStackTrace();
			return count;
		}
		if(cursor != null && !cursor.isClosed()){
			count = cursor.getCount();
			if(cursor.isAfterLast()){
				count = 0;
			}
			try{
				cursor.close();	
			}catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		return count;
	}

	/**
	 * True only when both lengths match and every byte is equal, so two empty arrays are equal. A
	 * null argument throws NullPointerException.
	 */
	public static boolean bytesEqual(byte[] b1, byte[] b2) {
		boolean retVal = false;

		if (b1.length == b2.length) {
			retVal = true;
		}
		
		if (retVal) {
			for (int i = 0; i < b1.length; ++i) {
				if (b1[i] != b2[i]) {
					retVal = false;
					break;
				}
			}
		}
		
		return retVal;
	}

	/**
	 * Each char is compared with a byte by numeric value after widening, so 'A' (65) equals byte
	 * 65. Bytes are signed, so a negative byte never equals any char.
	 */
	public static boolean charsEqualBytes(char [] retVal, byte [] retValSig) {
		boolean equals = false;
		if (retVal.length == retValSig.length) {
			equals = true;
		}
		if (equals) {
			for (int i = 0; i < retVal.length; ++i) {
				if (retVal[i] != retValSig[i]) {
					equals = false;
					break;
					}
			}
		}
		return equals;
	}
	
	public static String getDeviceId3(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * Each digest byte is masked to 0–255 and written as lowercase hex, with a leading "0" below
	 * 0x10, so 0x0a becomes "0a" and the result is 32 characters. Returns "" if MD5 is
	 * unavailable.
	 */
	public static String md5Hex(byte[] data) {
		String ret = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			byte[] digest = messageDigest.digest(data);

			StringBuffer strBufMd5 = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				int tmpValue = (((int) digest[i]) & (0xFF));
				if (tmpValue < 0x10) {
					strBufMd5.append("0");
				}
				strBufMd5.append(Integer.toHexString(tmpValue));
			}

			ret = strBufMd5.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Returns "-1" when there is no telephony service or the subscriber id is empty; otherwise
	 * returns the id trimmed.
	 */
	public static String getSubscriberIdOrDefault(Context context) {

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (telephonyManager == null) {
			return "-1";
		} else {
			String subscriberId = telephonyManager.getSubscriberId();
			if (TextUtils.isEmpty(subscriberId)) {
				return "-1";
			} else {
				return subscriberId.trim();
			}
		}
	}
	
	 /**
	  * True only when an active network exists and reports connected.
	  */
	 public static boolean isNetworkConnected(Context context) {
		 ConnectivityManager connMgr = (ConnectivityManager) context  
	                .getSystemService(context.CONNECTIVITY_SERVICE);  
	        NetworkInfo info = connMgr.getActiveNetworkInfo();  
	        if (info != null && info.isConnected()) {  
                return true;  
	        } else {  
	                return false;  
	        }  
	 }
	 
	 /**
	  * Same check as isNetworkConnected, but it also requires the active network to be of the
	  * Wi-Fi type.
	  */
	 public static boolean isWifiConnected(Context context) {
		 ConnectivityManager connMgr = (ConnectivityManager) context  
	                .getSystemService(context.CONNECTIVITY_SERVICE);  
	        NetworkInfo info = connMgr.getActiveNetworkInfo();  
	        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {  
                return true;  
	        } else {  
	                return false;  
	        }  
	 }
	 	

	/**
	 * Needs an exact length together with its prefix: 16 characters starting "125201", or 19
	 * starting "125200261". A null number throws.
	 */
	public static boolean isSpecialServiceNumber(String number){
		return ((number.length() == 16 && number.startsWith("125201")) || (number.length() == 19 && number.startsWith("125200261")));
	}
	
	/**
	 * Decides by the first character. "10…" is risky. "12…" is risky unless isSpecialServiceNumber
	 * matches. Any other "1…" is not risky, a leading '9' or '4' is risky, and everything else,
	 * including "", is not. For example, "12345" is risky, while a 16-character "125201…" number
	 * is not.
	 */
	public static boolean isRiskyNumberPrefix(String number) {
		if (number.length() > 0) {
			switch (number.charAt(0)) {
			case '1': {
				if (number.startsWith("10")) {
					return true;
				} else if (number.startsWith("12")) {
					if (isSpecialServiceNumber(number)){
						return false;
					}
					return true;
				} else {
					return false;
				}
			}
			case '9': {
				return true;
			}
			case '4': {
				return true;
			}
			default:
				return false;
			}
		}
		return false;
	}
	
	
	/**
	 * Reads ro.build.version.incremental. A JLB or ICS prefix makes the rest a float checked
	 * against its minimum. Any other value passes if it equals appVersion or compares higher part
	 * by part on dots: more parts passes and fewer fails. With the same number of parts, the first
	 * differing number decides, so "3.2.0" passes and "3.1.9" fails against "3.1.11". Parts that
	 * are all numerically equal, such as "03.1.11", leave false, and any parse error gives false.
	 */
	public static boolean isRomVersionSupported() {
		boolean result = false;
		try {
			String romVersion = SystemProperties.get("ro.build.version.incremental","unkonw");
			if(romVersion.startsWith("JLB")){
				// substring(3) drops the prefix; a bare "JLB" leaves "", which fails to parse, so
				// the result is false.
				String v = romVersion.substring(3, romVersion.length());
				float fv = Float.valueOf(v);
				if(fv >= jlbMinVersion)
				{
					result = true;
				}else{
					result = false;
				}
			}else if(romVersion.startsWith("ICS")){
				String v = romVersion.substring(3, romVersion.length());
				float fv = Float.valueOf(v);
				if(fv >= icsMinVersion)
				{
					result = true;
				}else{
					result = false;
				}
			}else{
				if(romVersion.equals(appVersion)){
					result  = true;
				}else{
				
					String[] aroms = romVersion.split("\\.");
					String[] appvs = appVersion.split("\\.");
					if(aroms.length > appvs.length){
						result  = true;
					}else if(aroms.length < appvs.length){
						result  = false;
					}else{
						for(int i = 0;i < aroms.length;i++){
							if(Integer.valueOf(aroms[i]) > Integer.valueOf(appvs[i])){
								result  = true;
								break;
							}else if(Integer.valueOf(aroms[i]) < Integer.valueOf(appvs[i])){
								result  = false;
								break;
							}else{
								continue;
							}
						}
						
					}
				
				}
			}
			
		} catch (Exception e) {
			result = false;
			
		}

		return result;
	}
	
	/**
	 * Returns epoch millis, or 0 when dateText does not match sdfpatern. A new formatter is made per
	 * call because SimpleDateFormat is not thread-safe.
	 */
	public static long parseDateToMillis(String sdfpatern,String dateText) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(sdfpatern);
		Date parseDate = null;
		try {
			parseDate = dateFormat.parse(dateText);
			return parseDate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * The formatter uses the default locale and time zone.
	 */
	public static String formatDate(String sdfpatern,long time){
		Date dt = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat(sdfpatern);
		return sdf.format(dt);
	}
	/**
	 * True with probability 1/i. An i of zero or below makes nextInt throw
	 * IllegalArgumentException.
	 */
	public static boolean randomHit(int i) {
		Random rand = new Random();
		return rand.nextInt(i) == 0;
	}
	
	/**
	 * -1 means not yet known. getStatusBarHeightFromRes and getStatusBarHeight share this field,
	 * so whichever succeeds first serves both.
	 */
	private static int statusBarHeight = -1;  
	  
    /** 
     * 获取状态栏高度——方法1 
     */  
    public static int getStatusBarHeightFromRes(Context context){  
        // Reads the status bar dimen id from the internal R class by reflection. On failure the
        // value stays -1 and the next call tries again.
        if(statusBarHeight == -1){  
	        try {  
	    		Class<?> requredClass = Class.forName("com.android.internal.R$dimen");  
				Object object = requredClass.newInstance();  
				Field field = requredClass.getField("status_bar_height");  
				int resourceId = Integer.parseInt(field.get(object).toString());  
				statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);  
    		} catch (Exception e) { 
    			e.printStackTrace();
    		}  
        }  
        
		return statusBarHeight;  
    }  
    
    /**
     * Cached by measureBars together with contentTop; -1 means not yet measured.
     */
    private static int titleBarHeight = -1;
    private static int contentTop = -1;
    
    /** 
     * 获取状态栏高度——方法2 
     */  
    public static int getStatusBarHeight(Activity activity){  
        // If getStatusBarHeightFromRes already cached a value, no measurement is taken here.
        if(statusBarHeight == -1){  
        	measureBars( activity );
        }  
        
		return statusBarHeight;  
    }  
  
  /** 
   * 获取标题栏高度
   */
  public static int getTitleBarHeight(Activity activity){
	  
	  if(titleBarHeight == -1){
		  measureBars( activity );
	  }
	  return titleBarHeight;
  }
  
  /** 
   * 获取内容区域顶部位置
   */
  public static int getContentTop(Activity activity){
	  if(contentTop == -1){
		  measureBars( activity );
	  }
	  
	  return contentTop;
  }
  
  /**
   * 测量状态栏高度、标题栏高度及内容区域顶部位置
   */
  private static void measureBars( Activity activity  )
  {
	  Rect frame = new Rect();
	  activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
	  statusBarHeight = frame.top;

	  int contentViewTop = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
	  contentTop = contentViewTop;
	  titleBarHeight = contentViewTop - statusBarHeight;
  }
  
  /**
   * One Toast is shared across all calls and guarded by toastLock.
   */
  private static Toast toast = null;
  private static Object toastLock = new Object();
  public static void showToast(Context context, CharSequence info,int time){
      synchronized (toastLock){
      	if(toast != null)
      	{
	    	// Below API 14, the toast being shown is cancelled before its text is replaced.
	    	if(Build.VERSION.SDK_INT < 14)
	    	{
	    		toast.cancel();
	    	}
	    	toast.setText(info);	
	    	toast.setDuration(Toast.LENGTH_SHORT);
	    	
      	}else
      	{
      		// The reused toast keeps the application context of the first call's context.
      		toast = Toast.makeText(context.getApplicationContext(), info, Toast.LENGTH_SHORT);
      	}
      	toast.show();
      }
  }
  /**
   * Resolves the string resource and passes it to showToast.
   */
  public static void showToastRes(Context context, int strId,int time){
      showToast(context, context.getResources().getText(strId), time);
  }
}
