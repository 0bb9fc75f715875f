/*
 * Derives stable identifiers by hashing account or device values with SHA-256 and returning the
 * digest as lowercase hex. Both public methods gather raw values, substitute "unknown" for some
 * missing ones, and pass the result to sha256Hex, so the same inputs always yield the same string.
 */
package ks.cm.antivirus.find.friends.cloud;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;

import com.alterel.util.DebugLog;

public class SignatureHelper {
    private static final String LOG_TAG = SignatureHelper.class.getSimpleName();
    
    /**
     * Returns an empty string instead of throwing when hashing or encoding fails; otherwise the
     * result is 64 hex characters.
     */
    private static String sha256Hex(final String key) {
        byte[] temp = null;
        try {
            final MessageDigest finalMd = MessageDigest.getInstance("SHA-256");
            final byte[] md = finalMd.digest(key.getBytes("UTF-8"));

            temp = md;
        } catch(final Exception e) {
            temp = null;
        }
        
        String result = "";
        
        if (temp == null) {
            //Error
        } else {
            final StringBuilder sb = new StringBuilder(temp.length * 2);
            
            final int len = temp.length;

            for (int inputPos = 0; inputPos < len; inputPos++) {
                final byte value = temp[inputPos];
                
                // Pads single-digit bytes: toHexString turns 0x0a into "a", so the leading "0"
                // keeps every byte at two characters.
                if ((value&0xFF) < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(value&0xFF));
            }

            result = sb.toString();
        }
        
        return result;
    }
    
    public static String getUserSignature(final Context context) {
        String result = null;
        
        String value = "unknown";

        //GOOGLE account
        final AccountManager accountManager = AccountManager.get(context);
        final Account accounts[] = accountManager.getAccountsByType("com.google");
        
        // Only the first Google-type account is used; with none, the fixed text "unknown" is
        // hashed, so all such devices share one user signature.
        if(0 < accounts.length) {
            value = accounts[0].name;
        }
        
        DebugLog.debug(LOG_TAG, "[SignatureHelper.getUserSignature] invoked");
        
        result = sha256Hex(value);

        return result;
    }

    public static String getDeviceSignature(final Context context) {
        String result = null;
        
        String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(); //IMEI

        if(deviceId == null) {
            deviceId = "unknown"; 
        }

        String name = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId(); //IMSI
        
        if(name == null) {
            name = "unknown";
        }
        
        // Reads the ro.serialno system property with "unknown" as the default; the Android ID on
        // the next line gets no default, so a null there is concatenated as the text "null".
        final String brand = SystemProperties.get("ro.serialno", "unknown"); //phone Serial number
        final String cpuAbi = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        
        DebugLog.debug(LOG_TAG, "[SignatureHelper.getDeviceSignature] invoked");
        // Joins the four values with "#" in a fixed order; changing the order or the separator
        // changes every device signature.
        result = sha256Hex(deviceId + "#" + name + "#" + brand+ "#" + cpuAbi);
        
        return result;
    }
}
