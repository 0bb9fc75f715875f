/*
 * Switches call and SMS filtering on and off for the process. getInstance creates one instance
 * kept in a static field. start initializes BlacklistQuery, detects single or dual SIM, attaches
 * one CallFirewallListener per telephony service, then registers one SMS receiver for several SMS
 * and WAP-push actions. stop detaches the listeners, closes the rule database, releases
 * FirewallController and unregisters the receiver. started makes repeated start or stop calls do
 * nothing, and the config saved by start is what stop uses to find the services again.
 */
package ks.cm.antivirus.antiharass.policy.firewall;

import android.content.Context;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.drarivik.duba.antiharass.firewall.core.FirewallController;
import com.drarivik.duba.antiharass.firewall.core.SmsFirewallBroadcastReceiver;
import com.drarivik.duba.antiharass.firewall.db.SystemRuleManager;

import ks.cm.antivirus.antiharass.blacklist.BlacklistQuery;
import ks.cm.antivirus.antiharass.interfaces.IBlockLogManager;
import ks.cm.antivirus.antiharass.logic.BlockLogManager;
import ks.cm.antivirus.antiharass.phone.DualSimInfo;
import ks.cm.antivirus.antiharass.phone.PhoneUtils;
import ks.cm.antivirus.antiharass.policy.CallFirewallListener;

public class FirewallService {

    private static final String LOG_TAG = "FirewallService";
    private static FirewallService instance = null;
    /**
     * The context from the first getInstance call; contexts passed to later calls are ignored.
     */
    private Context context;
    private IBlockLogManager blockLogManager;
    /**
     * Two slots, indexed the same way as config.serviceNames.
     */
    private CallFirewallListener[] phoneListeners;
    private SmsFirewallBroadcastReceiver smsReceiver;
    private boolean started;
    /**
     * Set by start and read by stop; stop only touches it while started is true, so it is never
     * read before start.
     */
    private DualSimInfo config;

    public static final String ACTION_DB_UPDATE_RELOAD = "sms_db_update_reload";

    private FirewallService(Context context) {
        this.context = context;
        blockLogManager = new BlockLogManager(context);
        phoneListeners = new CallFirewallListener[2];
    }

    @Override
    protected void finalize() throws Throwable {
        // Detaches listeners and the receiver if the object is collected while still started.
        stop();
        super.finalize();
    }

    public static FirewallService getInstance(Context context) {
        if (null == instance) {
            instance = new FirewallService(context);
        }
        return instance;
    }

    public void start() {
        if (!started) {
            // The resolver must be in place before any listener is attached, since incoming calls
            // query the blocklist through it.
            BlacklistQuery.init(context);
            // Set before registration, so a later start call does nothing even if some listeners
            // failed to attach.
            started = true;
            config = PhoneUtils.detectDualSim();
            // Each dual-SIM service name gets its own listener and its own TelephonyManager from
            // getSystemService; a failing listen call is ignored so the other SIMs still attach.
            if (config.dualSim) {
                int serviceCount = config.serviceNames.size();
                for (int i = 0; i < serviceCount; i++) {
                    String service = config.serviceNames.get(i);
                    phoneListeners[i] = new CallFirewallListener(context,
                            blockLogManager, service);
                    final TelephonyManager telephonyManager = (TelephonyManager) context
                            .getSystemService(service);
                    if (telephonyManager != null) {
                        try {
                            telephonyManager.listen(phoneListeners[i],
                                    PhoneStateListener.LISTEN_CALL_STATE);
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                phoneListeners[0] = new CallFirewallListener(context,
                        blockLogManager, Context.TELEPHONY_SERVICE);
                final TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    try {
                        telephonyManager.listen(phoneListeners[0],
                                PhoneStateListener.LISTEN_CALL_STATE);
                    } catch (Exception e) {
                    }
                }
            }

            // SMS一部分
            registerSmsReceivers();
        }
    }

    /**
     * FirewallController and the rule database are readied before the receiver can get any
     * broadcast. The same receiver is registered under four SMS action names, each at the highest
     * priority so it comes first in ordered delivery, and only senders holding BROADCAST_SMS reach
     * it. An exception in that block skips the remaining SMS registrations but not the WAP-push
     * one.
     */
    private void registerSmsReceivers() {
        FirewallController.init(context);
        SystemRuleManager.openDatabase();
        final IntentFilter intentFilter = new IntentFilter(
                "android.provider.Telephony.SMS_RECEIVED");
        try {
            smsReceiver = new SmsFirewallBroadcastReceiver();
            intentFilter.setPriority(Integer.MAX_VALUE);
            context.registerReceiver(smsReceiver, intentFilter,
                    android.Manifest.permission.BROADCAST_SMS, null);

            IntentFilter intentFilter2 = new IntentFilter(
                    "android.provider.Telephony.SMS_RECEIVED2");
            intentFilter2.setPriority(Integer.MAX_VALUE);
            context.registerReceiver(smsReceiver, intentFilter2,
                    android.Manifest.permission.BROADCAST_SMS, null);

            IntentFilter intentFilter3 = new IntentFilter(
                    "android.provider.Telephony.GSM_SMS_RECEIVED");
            intentFilter3.setPriority(Integer.MAX_VALUE);
            context.registerReceiver(smsReceiver, intentFilter3,
                    android.Manifest.permission.BROADCAST_SMS, null);

            IntentFilter intentFilter4 = new IntentFilter(
                    "android.provider.Telephony.SMS_RECEIVED_2");
            intentFilter4.setPriority(Integer.MAX_VALUE);
            context.registerReceiver(smsReceiver, intentFilter4,
                    android.Manifest.permission.BROADCAST_SMS, null);
        } catch (Exception e) {
        }

        // Limited to four WAP MIME types; a malformed type throws before registration, so only
        // WAP-push delivery is lost and the SMS filters stay registered.
        final IntentFilter intentFilterWap = new IntentFilter(
                "android.provider.Telephony.WAP_PUSH_RECEIVED");
        try {
            intentFilterWap.addDataType("application/vnd.wap.sic");
            intentFilterWap.addDataType("application/vnd.wap.slc");
            intentFilterWap.addDataType("application/vnd.wap.coc");
            intentFilterWap.addDataType("application/vnd.wap.mms-message");
            intentFilterWap.setPriority(Integer.MAX_VALUE);
            context.registerReceiver(smsReceiver, intentFilterWap,
                    "android.permission.BROADCAST_WAP_PUSH", null);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            Log.e(LOG_TAG, "malformed mime type");
        }
    }

    public void stop() {
        if (started) {
            // Uses the same config as start, so each listener is detached from the same service it
            // was attached to.
            if (config.dualSim) {
                int serviceCount = config.serviceNames.size();
                for (int i = 0; i < serviceCount; i++) {
                    String service = config.serviceNames.get(i);
                    TelephonyManager telephonyManager = (TelephonyManager) context
                            .getSystemService(service);
                    if (telephonyManager != null
                            && phoneListeners[i] != null) {
                        telephonyManager.listen(phoneListeners[i],
                                PhoneStateListener.LISTEN_NONE);
                    }
                }
            } else {
                // Single-SIM teardown looks the service up by the first entry of
                // config.serviceNames.
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(config.serviceNames.get(0));
                if (telephonyManager != null && phoneListeners[0] != null) {
                    telephonyManager.listen(phoneListeners[0],
                            PhoneStateListener.LISTEN_NONE);
                }
            }

            // Errors here are printed and ignored so started still resets to false;
            // unregisterReceiver removes every filter registered for smsReceiver in one call.
            try {
                SystemRuleManager.closeDatabase();
                FirewallController.release();
                context.unregisterReceiver(smsReceiver);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            started = false;
        }
    }
    
    /**
     * Closes and reopens the system rule database; call listeners and the blocklist resolver are
     * left as they are.
     */
    public void refreshRules() {
        SystemRuleManager.closeDatabase();
        SystemRuleManager.openDatabase();
    }

}
