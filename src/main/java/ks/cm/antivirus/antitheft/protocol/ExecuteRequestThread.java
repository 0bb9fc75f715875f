/*
 * Sends a picture upload off the caller's thread, passing the params and the protocol's
 * picturePath together. It then parses the reply and reports it with the request's action.
 */
package ks.cm.antivirus.antitheft.protocol;

import ks.cm.antivirus.antitheft.gcm.RegistrationNotifier;
import ks.cm.antivirus.antitheft.response.ProtocolResult;

class ExecuteRequestThread extends Thread {

    final BaseProtocol protocol;
    final BaseProtocol.IResultCallBack callback;

    ExecuteRequestThread(BaseProtocol protocol, BaseProtocol.IResultCallBack callback) {
        super();
        this.protocol = protocol;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();

        String response = RegistrationNotifier.sendRequestWithPicture(protocol.params, protocol.picturePath);

        ProtocolResult result = protocol.parseResponse(response);

        if (callback != null) {
            // For a PicturePprotocol request this action is "picture".
            callback.onResult(protocol.params.get("action"), result);
        }
    }
}
