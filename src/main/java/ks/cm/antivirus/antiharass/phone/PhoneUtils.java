/*
 * Static helpers for phone numbers, telephony service detection and finding URLs in text.
 * extractDigits underlies normalizeNumber and ContactHelper's number handling, and normalizeNumber
 * restores a leading plus. detectDualSim probes numbered phone services, fills a DualSimInfo and
 * logs through ErrorLog. The URL helpers compile their pattern on each call; extractUrl and
 * findFullUrl return the first match or null, and containsUrl only reports whether URL_REGEX
 * matches.
 */
package ks.cm.antivirus.antiharass.phone;

import android.os.Build;
import android.os.IBinder;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.android.internal.telephony.ITelephony;
import com.drarivik.common.log.ErrorLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {
        
        private static String URL_REGEX="(?<=[^a-z]|^)((http|https|ftp)://){1}(([a-z]|\\d)+(-\\w+)*[.]){1,}(:\\d+)?(/(\\w+(-\\w+)*))*(\\.?(\\w)*)(\\?)?(((\\w*%)*(\\w*\\?)*(\\w*:)*(\\w*\\+)*(\\w*\\.)*(\\w*&)*(\\w*-)*(\\w*=)*(\\w*%)*(\\w*\\?)*(\\w*:)*(\\w*\\+)*(\\w*\\.)*(\\w*&)*(\\w*-)*(\\w*=)*)*(\\w*)*)(;(\\w*=)(\\w*-)*(\\w*)*)?(\\#(\\w*))?";
        private static String CHINESE_WORD_REGEX="[\\u4e00-\\u9fa5]\\w*";
        private static String FULL_URL_REGEX = "(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
    
    public static final String PLUS_PREFIX_REGEX = "^\\+\\d+";
    public static final String NON_DIGIT_REGEX = "[^0-9]";

    /**
     * Null or empty input gives null. Otherwise every non-digit is removed, so "+86 (10) 1234"
     * becomes "86101234" and "abc" becomes an empty string.
     */
    public static String extractDigits(String phoneNumber) {
        return TextUtils.isEmpty(phoneNumber) ? null : phoneNumber.replaceAll(NON_DIGIT_REGEX, "");
    }

    /**
     * Normalize the given phone number: all non-digit characters are removed,
     * and a leading plus sign of the original number is kept.
     * @param number the raw phone number
     * @return the normalized number, or null if it has no digits
     */
    public static String normalizeNumber(String number) {
        String tempNumber = null;
        if (!TextUtils.isEmpty(number)) {
            tempNumber = extractDigits(number);
            
            // Input with no digits, such as "ext", gives null instead of an empty string.
            if (TextUtils.isEmpty(tempNumber)) {
                tempNumber = null;
                
            } else {
                Pattern patternIntel=Pattern.compile(PLUS_PREFIX_REGEX);
                Matcher matcherIntel=patternIntel.matcher(number);
                // The plus is restored only when the raw number begins with "+". For example, "+44
                // 20 7946" gives "+44207946", while " +44" with a leading space gives "44".
                if (matcherIntel.find()||number.startsWith("+")) {
                    tempNumber = "+" + tempNumber;
                }
            }
        }
        return tempNumber;
    }

    public static DualSimInfo detectDualSim() {
        DualSimInfo dualSimInfo = new DualSimInfo();
        // Probes the services "phone1" and "phone2". Each one that returns a binder and converts
        // to ITelephony is recorded, and failures are only printed.
        for (int i = 1; i < 3; i++) {
            try {
                IBinder binder = ServiceManager.getService("phone" + String.valueOf(i));
                if (binder != null) {
                    ITelephony sub = ITelephony.Stub.asInterface(binder);
                    if (sub != null) {
                        dualSimInfo.dualSim = true;
                        dualSimInfo.serviceNames.add("phone" + String.valueOf(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Dual SIM detection is only trusted on these models
        String modelName = SystemProperties.get("ro.product.model", Build.UNKNOWN);
        // On any other model the probe result is discarded and dualSim becomes false.
        if ("GT-N7102".compareTo(modelName) == 0 || "GT-N7108".compareTo(modelName) == 0
                || "GT-N719".compareTo(modelName) == 0) {
            ErrorLog.getInstance().log("detected " + modelName + " isDualSimCard=" + String.valueOf(dualSimInfo.dualSim));
        } else {
            dualSimInfo.dualSim = false;
        }

        // Without dual SIM the list holds only the default "phone" service, so callers always get
        // at least one name.
        if (!dualSimInfo.dualSim) {
            dualSimInfo.serviceNames.clear();
            dualSimInfo.serviceNames.add("phone");
        }

        ErrorLog.getInstance().log("isDualSimCard=" + String.valueOf(dualSimInfo.dualSim));
        for (String serviceName : dualSimInfo.serviceNames) {
            ErrorLog.getInstance().log("phoneServerList " + serviceName);
        }

        return dualSimInfo;
    }
    
    /**
     * Finds the first case-insensitive URL_REGEX match, which must start at the text's beginning
     * or after a non-letter. It then deletes every run that starts with a CJK ideograph (U+4E00 to
     * U+9FA5) followed by word characters. A null source throws from the matcher.
     */
    public static String extractUrl(String source){
        Pattern patternUrl=Pattern.compile(URL_REGEX,Pattern.CASE_INSENSITIVE);
        Matcher matcherUrl=patternUrl.matcher(source);
        if(matcherUrl.find()){
                    String url = matcherUrl.group();
                    Pattern patternChinese=Pattern.compile(CHINESE_WORD_REGEX,Pattern.CASE_INSENSITIVE);
                    Matcher matcherChinese=patternChinese.matcher(url);                    
                    if(matcherChinese.find()){
                            url=matcherChinese.replaceAll("");  
                            
                    }
                    return url;
        } else {
            return null;
        }
        
    }  

    public static String findFullUrl(String source) {
        Pattern pattern = Pattern.compile(FULL_URL_REGEX, Pattern.DOTALL);
        Matcher matcher = pattern.matcher(source);
        if (matcher.find()) {
            return matcher.group(); //this is the whole url
        }
        return null;
    }
    
    public static boolean containsUrl(String source){
    	// Any exception, including the one for a null source, gives false.
    	try {
    		Pattern patternUrl = Pattern.compile(URL_REGEX,Pattern.CASE_INSENSITIVE);
        	Matcher matcherUrl = patternUrl.matcher(source);
        	return matcherUrl.find();
    	} catch (Exception e){
    	}
    	return false;
    }
    
}
