/*
 * Runs GCM registration on its own thread, with the service as the context and a
 * GcmRegisterCallback for results; any Throwable from the call is swallowed.
 */
package ks.cm.antivirus.defend;

import ks.cm.antivirus.gcm.GCMRegistUtil;

class GcmRegisterThread extends Thread {
    final DefendService service;

    GcmRegisterThread(DefendService service) {
        this.service = service;
    }

    @Override
    public void run() {
        super.run();
        try {
            GCMRegistUtil.register(this.service, new GcmRegisterCallback(this));
        } catch (Throwable t) {
        }
    }
}
