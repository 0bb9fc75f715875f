/*
 * Receives GCM registration results for GcmRegisterThread. A received token is passed to both the
 * anti-theft and the push-notification registrars, and a successful registration stores the
 * current time in GlobalPref. Failures are ignored.
 */
package ks.cm.antivirus.defend;

import ks.cm.antivirus.antitheft.gcm.RegistrationHelper;
import ks.cm.antivirus.gcm.GCMRegistUtil;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.pushnotification.gcm.PushRegistrar;

class GcmRegisterCallback implements GCMRegistUtil.RegisterCallback {
    final GcmRegisterThread owner;

    GcmRegisterCallback(GcmRegisterThread owner) {
        this.owner = owner;
    }

    @Override
    public void onTokenReceived(String token) {
        RegistrationHelper.registerRegId(token);
        PushRegistrar.registerRegId(token);
    }

    @Override
    public void onRegisterSuccess() {
        GlobalPref.getInstance().setGcmRegisterTime(System.currentTimeMillis());
    }

    @Override
    public void onRegisterFailed(Exception e) {

    }
}
