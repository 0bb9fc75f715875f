package ks.cm.antivirus.gcm;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;

/**
 * Gets this device's cloud-messaging registration id and hands it to the callback: the token
 * first, then success. Without an id the callback hears of the failure.
 */
public class GCMRegistUtil {

    public interface RegisterCallback {
        void onTokenReceived(String token);

        void onRegisterSuccess();

        void onRegisterFailed(Exception e);
    }

    public static void register(Context context, RegisterCallback callback) {
        if (context == null || callback == null) {
            return;
        }
        String regId;
        try {
            regId = GCMRegistrar.getRegistrationId(context);
        } catch (RuntimeException e) {
            callback.onRegisterFailed(e);
            return;
        }
        if (TextUtils.isEmpty(regId)) {
            callback.onRegisterFailed(new IOException("no registration id"));
            return;
        }
        callback.onTokenReceived(regId);
        GCMRegistrar.setRegisteredOnServer(context, true);
        callback.onRegisterSuccess();
    }
}
