/*
 * Death recipient that, when the remote binder's process dies, logs an error and sets the owning
 * RemoteDataCaller's bound flag to false, so that flag reflects the lost connection.
 */
package ks.cm.antivirus.remotedata;

import android.os.IBinder;
import android.util.Log;

class RemoteDataDeathRecipient implements IBinder.DeathRecipient {
	final RemoteDataCaller owner;
	
	RemoteDataDeathRecipient(RemoteDataCaller owner) {
		this.owner = owner;
	}

	@Override
	public void binderDied() {

		Log.e("myLog", "RemoteDataDeathCtrl in DefendService has died!!!!!!");

		owner.bound = false;
	}

}
