/*
 * Runs a plain request off the caller's thread. It sends the params, lets the protocol parse the
 * reply, and passes the result with the request's action to the callback.
 */
package ks.cm.antivirus.antitheft.protocol;

import ks.cm.antivirus.antitheft.gcm.RegistrationNotifier;
import ks.cm.antivirus.antitheft.response.ProtocolResult;

class GetRequestThread extends Thread {

    final BaseProtocol protocol;
    final BaseProtocol.IResultCallBack callback;

    GetRequestThread(BaseProtocol protocol, BaseProtocol.IResultCallBack callback) {
        super();
        this.protocol = protocol;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();

        String response = RegistrationNotifier.sendRequest(protocol.params);
        ProtocolResult result = protocol.parseResponse(response);

        if (callback != null) {
            // A null callback is allowed; the request is still sent and parsed, and the result is
            // dropped.
            callback.onResult(protocol.params.get("action"), result);
        }
    }
}
