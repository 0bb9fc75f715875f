/*
 * Runs a command-style request off the caller's thread. It sends the protocol's params together
 * with the command string, parses the reply with the protocol's own parseResponse, and reports the
 * result.
 */
package ks.cm.antivirus.antitheft.protocol;

import ks.cm.antivirus.antitheft.gcm.RegistrationNotifier;
import ks.cm.antivirus.antitheft.response.ProtocolResult;

class CommandRequestThread extends Thread {

    final BaseProtocol protocol;
    final BaseProtocol.IResultCallBack callback;
    final String command;

    CommandRequestThread(BaseProtocol protocol, String command, BaseProtocol.IResultCallBack callback) {
        super();
        this.protocol = protocol;
        this.command = command;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();

        String response = RegistrationNotifier.sendCommandRequest(protocol.params, command);
        ProtocolResult result = protocol.parseResponse(response);

        if (callback != null) {
            // Reports an empty action instead of the params' action, unlike the other request
            // threads.
            callback.onResult("", result);
        }
    }
}
