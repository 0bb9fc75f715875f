/*
 * Static helpers that read and change device-wide radios and display settings: Wi-Fi, mobile data,
 * airplane mode, screen brightness and Bluetooth. No state is kept between calls; each call
 * fetches the system service or content resolver again. Mobile data falls back to reflective calls
 * on non-public ConnectivityManager methods. Airplane mode takes a different path by API level:
 * from 17 on it only opens the system settings screen, and below 17 it writes the setting and
 * broadcasts the change. Brightness is handled on a 0–100 scale and converted to and from the
 * 0–255 system value.
 */
package ks.cm.antivirus.antitheft.gcm;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Class to control device's settings
 */
public class DeviceToggles {

    private static final String TAG = DeviceToggles.class.getSimpleName();
    /**
     * Key of the boolean extra sent with ACTION_AIRPLANE_MODE_CHANGED, used only on the pre-17
     * path of setAirplaneMode.
     */
    private static final String EXTRA_STATE = "state"; //extra to control airplane mode

    /***********************************************/
    /**************Wifi Control Method**************/
    /***********************************************/

    /**
     * @description enable/disable wifi
     */
    public static void setWifiEnabled(Context context, boolean enabled) {

        //Get WifiManager
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Without a Wi-Fi service the call does nothing, and the caller gets no sign that the
        // state was left unchanged.
        if (wifiManager == null) {
            return;
        }

        //Set WIFI enable = enabled
        wifiManager.setWifiEnabled(enabled);
    }

    /**
     * @description get Wifi's state
     */
    public static boolean isWifiEnabled(Context context) {
        // Stays false and is what the caller gets when reading the state throws SecurityException.
        boolean ret = false;

        try {
            //Get WifiManager
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return false;
            }
            //return WIFI state
            switch (wifiManager.getWifiState()) {
                // ENABLING counts as on, so a radio that is still starting reports true;
                // DISABLING, DISABLED and UNKNOWN all report false.
                case WifiManager.WIFI_STATE_ENABLED:
                case WifiManager.WIFI_STATE_ENABLING:
                    return true;
                default:
                    return false;
            }
        } catch (final SecurityException e) {
            return ret;
        }
    }

    /***********************************************/
    /***********Mobile Data Control Method**********/
    /***********************************************/

    /**
     * @description   get mobile data's state
     */
    public static boolean isMobileDataEnabled(Context context) {
        boolean mobileDataEnabled = true;
        try {
            // The "mobile_data" secure setting must equal 1 to count as on, so 0 or any other
            // value means off; only a missing setting leads to the reflective fallback below.
            mobileDataEnabled = Settings.Secure.getInt(context
                    .getContentResolver(), "mobile_data") == 1;
        } catch (Settings.SettingNotFoundException e) {
            /* fall back to the hidden ConnectivityManager method */
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                // getMobileDataEnabled is not public API, so it is looked up by name and made
                // accessible before it is invoked on the service instance.
                Method method2 = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
                method2.setAccessible(true);
                mobileDataEnabled = (Boolean) method2.invoke(cm);

            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | SecurityException | NoSuchMethodException e1) {
                // Any reflection failure reports data as off: the method is absent on this
                // platform build, access is refused, or the target itself throws.
                mobileDataEnabled = false;
            }

        }
        return mobileDataEnabled;

    }

    /**
     * @description   enable/disable mobile data through the hidden ConnectivityManager method
     */
    public static void setMobileDataEnabled(Context context, boolean enabled) {
        ConnectivityManager dataManager;
        dataManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Method dataMtd = null;
        // The parameter array must match the signature setMobileDataEnabled(boolean) exactly, or
        // the lookup throws NoSuchMethodException.
        Class[] params = new Class[]{boolean.class};
        try {
            dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", params);
            dataMtd.setAccessible(true);
            // Every reflection failure is swallowed, so the caller cannot tell whether the toggle
            // took effect.
            dataMtd.invoke(dataManager, enabled);
        } catch (SecurityException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {
        }

    }


    /***********************************************/
    /**********Airplane Mode Control Method**********/
    /***********************************************/

    /**
     * @description   set airplane mode
     */
    @SuppressWarnings("deprecation")
    public static void setAirplaneMode(Context context, boolean enabled) {
        // From API 17 on, the enabled argument is not used; this branch only opens the
        // airplane-mode settings screen for the user.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            // NEW_TASK is required because the context may not be an Activity, and starting an
            // activity from a non-Activity context without it throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                //Set airplane mode
                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, enabled ? 1 : 0);
                // After the setting is written, the broadcast carries the new state so receivers
                // learn of the change; any exception in this block is swallowed.
                Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                intent.putExtra(EXTRA_STATE, enabled);
                context.sendBroadcast(intent);
            } catch (Exception e) {
            }
        }

    }

    /**
     * @description   get airplane mode's state
     */
    public static boolean isAirplaneModeOn(Context context) {
        // A missing setting defaults to 0, so it reads as off.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /***********************************************/
    /*************Brightness Control Method*********/
    /***********************************************/

    /**
     * @description    get brightness mode
     */
    public static boolean isAutoBrightnessEnabled(Context context) {
        // True only when the mode equals SCREEN_BRIGHTNESS_MODE_AUTOMATIC; a missing setting
        // defaults to 0 and reads as manual.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /**
     *@param   mode      Mode of screen brightness. 0:Manual 1:Automatic
     */
    public static void setBrightnessMode(Context context, int mode) {
        // The mode is written as given, with no range check.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }


    /**
     *@description   get screen brightness (0-100)
     */

    public static int getScreenBrightness(Context context) {
        // -1 is returned when the setting cannot be read.
        int nScreenBrightness = -1;
        ContentResolver cr = context.getContentResolver();
        try {
            nScreenBrightness = android.provider.Settings.System.getInt(cr,
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
            // Scales 0–255 down to 0–100 with integer division, which rounds down: 255 gives 100,
            // and 128 gives 12800/255 = 50.
            nScreenBrightness = nScreenBrightness * 100 / 255;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nScreenBrightness;
    }

    /**
     *@description  set screen brightness
     *@param        context         Activity
     *@param        brightness      Screen Brightness (0-100)
     */
    public static void setScreenBrightness(final Activity context, final int brightness) {


        //Set screen brightness
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // The window takes a float from 0.0 to 1.0, so 50 becomes 0.5.
        lp.screenBrightness = brightness / 100F;
        // Scales back to the system range with integer division: 50 gives 12750/100 = 127, and
        // getScreenBrightness then reads 127 as 49.
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, brightness * 255 / 100);
        // Changes to lp take effect only once they are set back on the window, so this call must
        // come after the field is assigned.
        context.getWindow().setAttributes(lp);

    }


    /***********************************************/
    /************Bluetooth Control Method***********/
    /***********************************************/

    /**
     *@description  enable/disable Bluetooth
     *@param        enable True:enable Bluetooth False:disable Bluetooth
     */
    public static void setBluetoothEnabled(final boolean enable) {
        // On a device without a Bluetooth adapter nothing happens; enable() and disable() return
        // before the radio has finished changing state.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (true == enable) {
                bluetoothAdapter.enable();
            } else {
                bluetoothAdapter.disable();
            }
        }
    }

    /* get bluetooth's state */
    public static boolean isBluetoothEnabled() {

        // No adapter means Bluetooth reports false.
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            return false;
        }
        int state;
        state = BluetoothAdapter.getDefaultAdapter().getState();
        // TURNING_ON counts as on, in the same way ENABLING does for Wi-Fi.
        return (BluetoothAdapter.getDefaultAdapter().STATE_ON == state ||
                BluetoothAdapter.getDefaultAdapter().STATE_TURNING_ON == state);
    }

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

}
