package ks.cm.antivirus.api;

import ks.cm.antivirus.antitheft.response.ProtocolResult;
import ks.cm.antivirus.antitheft.protocol.BaseProtocol;
import ks.cm.antivirus.main.GlobalPref;

/**
 * Callback for the anti-theft alive request. A successful result with status code "2" clears the
 * stored token, marks anti-theft unregistered and flags it as needing an update. Any other status,
 * or a failed or null result, changes nothing.
 */
final class ProtocolResultHandler implements BaseProtocol.IResultCallBack {
	@Override
	public void onResult(String jsondata, ProtocolResult result) {
		if (result != null && result.isSuccess()) {
			String status = result.getStatusCode();
			if ("2".equals(status)) {
				GlobalPref.getInstance().setAntitheftToken("");
				GlobalPref.getInstance().setAntitheftRegistered(false);
				GlobalPref.getInstance()
						.setAntitheftNeedUpdate(true);
			}
		}
	}
}
