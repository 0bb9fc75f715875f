package antivirus.antitheft;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gcm.GCMRegistrar;

import ks.cm.antivirus.main.GlobalPref;

/**
 * What the phone offers the anti-theft features (location sources, the push service, the region)
 * and the anti-theft feature's own state: enabled once the bound account's phone is registered,
 * pending while an account is bound but not yet registered.
 */
public class AntiTheftHelper {

    /** The package that carries the push (GCM) service. */
    private static final String GCM_SERVICE_PACKAGE = "com.google.android.gsf";
    /** Google's services don't reach mainland China. */
    private static final String UNSUPPORTED_COUNTRY = "cn";

    private static AntiTheftHelper instance;

    private final Context context;

    private AntiTheftHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AntiTheftHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AntiTheftHelper(context);
        }
        return instance;
    }

    /** Unbinds the account and forgets the registration and the lock settings. */
    public void reset() {
        GlobalPref pref = GlobalPref.getInstance();
        pref.setAntitheftAccount("");
        pref.setAntitheftToken("");
        pref.setEmail("");
        pref.setAntitheftDeviceRegistered(false);
        pref.clearAntiTheftConfig();
        GCMRegistrar.setRegisteredOnServer(context, false);
    }

    public static boolean isEnabled(Context context) {
        GlobalPref pref = GlobalPref.getInstance();
        return !TextUtils.isEmpty(pref.getAntitheftAccount()) && pref.isAntitheftDeviceRegistered();
    }

    public static boolean isPending(Context context) {
        GlobalPref pref = GlobalPref.getInstance();
        return !TextUtils.isEmpty(pref.getAntitheftAccount()) && !pref.isAntitheftDeviceRegistered();
    }

    /** Whether the anti-theft switch is on: an account is bound. */
    public static boolean isGcmEnabled(Context context) {
        return !TextUtils.isEmpty(GlobalPref.getInstance().getAntitheftAccount());
    }

    public static boolean hasGpsFeature(Context context) {
        return hasFeature(context, PackageManager.FEATURE_LOCATION_GPS);
    }

    public static boolean hasNetworkLocationFeature(Context context) {
        return hasFeature(context, PackageManager.FEATURE_LOCATION_NETWORK);
    }

    public static boolean isGpsEnabled(Context context) {
        return isProviderEnabled(context, LocationManager.GPS_PROVIDER);
    }

    public static boolean isNetworkLocationEnabled(Context context) {
        return isProviderEnabled(context, LocationManager.NETWORK_PROVIDER);
    }

    /** Location mode "high accuracy": GPS together with Wi-Fi and cell positioning. */
    public static boolean isHighAccuracyMode(Context context) {
        try {
            int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            return mode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        } catch (Settings.SettingNotFoundException e) {
            return isGpsEnabled(context) && isNetworkLocationEnabled(context);
        }
    }

    /** Whether the push service's package is installed. */
    public static boolean hasGcmService(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GCM_SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /** Remote commands need the push service, in a region where it works. */
    public static boolean isGcmServiceAvailable(Context context) {
        return hasGcmService(context) && isSupportedRegion(context);
    }

    /** False in mainland China, judged by the SIM's country, else the network's, else the locale. */
    public static boolean isSupportedRegion(Context context) {
        String country = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                country = tm.getSimCountryIso();
                if (TextUtils.isEmpty(country)) {
                    country = tm.getNetworkCountryIso();
                }
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(country)) {
            country = context.getResources().getConfiguration().locale.getCountry();
        }
        return !UNSUPPORTED_COUNTRY.equalsIgnoreCase(country);
    }

    /** Finding the family shares the push service and location with anti-theft. */
    public static boolean isFindFamilyAvailable(Context context) {
        return isGcmServiceAvailable(context)
                && (hasGpsFeature(context) || hasNetworkLocationFeature(context));
    }

    private static boolean hasFeature(Context context, String feature) {
        try {
            return context.getPackageManager().hasSystemFeature(feature);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isProviderEnabled(Context context, String provider) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm != null && lm.isProviderEnabled(provider);
        } catch (Exception e) {
            return false;
        }
    }
}
