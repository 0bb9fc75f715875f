/*
 * Static helpers for the floating-window prompt. showMiuiSelfieToast re-arms the prompt flags in
 * AppLockPrefs and can show a custom toast. scheduleFloatingWindowGuide opens the device's
 * floating-window settings and starts the guide activity one second later.
 */
package ks.cm.antivirus.applock.util;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.utils.DeviceModelUtil;
import ks.cm.antivirus.main.MobileDubaApplication;

public final class AppLockUtils {

    private AppLockUtils() {
    }

    public static void showMiuiSelfieToast(Context context, boolean enabled) {
        // When the floating window is already enabled, no preference is touched and no toast is
        // shown.
        if (DeviceModelUtil.isMiuiFloatingWindowEnabled()) {
            return;
        }
        AppLockPrefs.getInstance().setFloatingWindowPrompt(true);
        // Failed attempts is set to 2 together with the prompt flag, whether or not enabled is
        // true.
        AppLockPrefs.getInstance().setFailedAttempts(2);
        if (enabled) {
            try {
                LayoutInflater inflater = LayoutInflater.from(context);
                View toastMessageView = inflater.inflate(R.layout.intl_toast_applock_hint, null);
                TextView toastMessage = (TextView) toastMessageView.findViewById(R.id.applock_toast_text);
                toastMessage.setText(R.string.intl_applock_miui_intruder_selfie_enabled_toast);

                // The toast is built on the application context while its view is inflated from
                // the caller's context; any exception here is swallowed.
                Toast toast = new Toast(MobileDubaApplication.getInstance().getApplicationContext());
                toast.setView(toastMessageView);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            } catch (Exception e) {
            }
        }
    }

    public static void scheduleFloatingWindowGuide(Context context) {
        if (context == null) {
            return;
        }
        DeviceModelUtil.openMiuiFloatingWindowSettings();
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new FloatingWindowGuideLauncher(context), 1000);
    }

}
