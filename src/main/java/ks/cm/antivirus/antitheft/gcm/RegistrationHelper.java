package ks.cm.antivirus.antitheft.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alterel.util.DebugLog;
import com.google.android.gcm.GCMRegistrar;

import ks.cm.antivirus.antitheft.protocol.BaseProtocol;
import ks.cm.antivirus.antitheft.protocol.RegisterProtocol;
import ks.cm.antivirus.antitheft.protocol.SwitchAccountProtocol;
import ks.cm.antivirus.antitheft.response.ProtocolResult;
import ks.cm.antivirus.antitheft.ui.AntitheftSettingActivity;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Keeps the anti-theft server told which push id and which account this phone has: a new push id
 * is registered for the bound account, and an account change is sent as a switch. The settings
 * screen hears the outcome of a switch through the change-account broadcasts.
 */
public class RegistrationHelper {

    private static final String TAG = "RegistrationHelper";

    /** A new push id arrived: keep it and register it for the bound account, if there is one. */
    public static void registerRegId(final String regId) {
        if (TextUtils.isEmpty(regId)) {
            return;
        }
        final GlobalPref pref = GlobalPref.getInstance();
        final String oldRegId = pref.getAntiTheftRegId();
        pref.setAntiThiefGcmRegId(regId);

        final String email = pref.getAntitheftAccount();
        if (TextUtils.isEmpty(email)) {
            DebugLog.d(TAG, "no anti-theft account, push id kept only");
            return;
        }
        new RegisterProtocol(email, pref.getAntitheftToken(), regId, oldRegId)
                .execute(new BaseProtocol.IResultCallBack() {
                    @Override
                    public void onResult(String action, ProtocolResult result) {
                        boolean success = result != null && result.isSuccess();
                        DebugLog.d(TAG, "push id registered: " + success);
                        pref.setAntitheftDeviceRegistered(success);
                        GCMRegistrar.setRegisteredOnServer(MobileDubaApplication.getInstance(), success);
                    }
                });
    }

    /** Registers the current push id again when the bound account's phone is not yet registered. */
    public static void checkRegistration(Context context) {
        GlobalPref pref = GlobalPref.getInstance();
        if (TextUtils.isEmpty(pref.getAntitheftAccount()) || pref.isAntitheftDeviceRegistered()) {
            return;
        }
        registerRegId(GCMRegistrar.getRegistrationId(context));
    }

    /**
     * Moves the anti-theft feature to another account. Success or failure is broadcast to the
     * settings screen; on success the new account is the bound one.
     */
    public static void switchEmail(final String newEmail) {
        final Context context = MobileDubaApplication.getInstance();
        final GlobalPref pref = GlobalPref.getInstance();
        if (TextUtils.isEmpty(newEmail)) {
            context.sendBroadcast(new Intent(AntitheftSettingActivity.changeAccountFailedAction));
            return;
        }
        final String oldEmail = pref.getAntitheftAccount();
        final String regId = GCMRegistrar.getRegistrationId(context);
        new SwitchAccountProtocol(newEmail, pref.getAntitheftToken(), oldEmail, regId, pref.getAntiTheftRegId())
                .execute(new BaseProtocol.IResultCallBack() {
                    @Override
                    public void onResult(String action, ProtocolResult result) {
                        boolean success = result != null && result.isSuccess();
                        DebugLog.d(TAG, "switch account: " + success);
                        if (success) {
                            pref.setAntitheftAccount(newEmail);
                            pref.setAntiThiefGcmRegId(regId);
                            context.sendBroadcast(new Intent(AntitheftSettingActivity.changeAccountSuccessAction));
                        } else {
                            context.sendBroadcast(new Intent(AntitheftSettingActivity.changeAccountFailedAction));
                        }
                    }
                });
    }
}
