package ks.cm.antivirus.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver registered by LpFixBroadcaster. On its action it reads the type byte, defaulting to 0
 * when the extra is missing, and hands it to queryFixResult.
 */
class LpFixReceiver extends BroadcastReceiver {
	final LpFixBroadcaster owner;
	LpFixReceiver(LpFixBroadcaster owner) {
		this.owner = owner;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && LpFixBroadcaster.ACTION_LPFIX.equals(intent.getAction())) {
			byte lphType = intent.getByteExtra(LpFixBroadcaster.EXTRA_LPH_TYPE, (byte)0);
			owner.queryFixResult(lphType);
		}
	}
}
