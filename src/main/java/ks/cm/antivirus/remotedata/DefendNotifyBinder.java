/*
 * Binder stub that receives defend-status notifications and passes each one to every non-null
 * listener in the owner's notifyCallbacks collection. Both methods hold owner.notifyLock for the
 * whole loop, so the collection should be changed only under that same lock. A null collection
 * means there are no listeners, and the call returns without doing anything.
 */
package ks.cm.antivirus.remotedata;

import java.util.Iterator;


class DefendNotifyBinder extends IRemoteControlBinder.Stub {
	final RemoteDataCaller owner;

	DefendNotifyBinder(RemoteDataCaller owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void notifyDefendStatus(String packageName, boolean allowed) {
		// Listeners run while the lock is held. A slow listener therefore delays the other
		// notification method and any other code waiting on notifyLock.
		synchronized (owner.notifyLock) {
			if (owner.notifyCallbacks != null) {
				Iterator<RemoteDataCaller.DefendServiceNotify> iterator = owner.notifyCallbacks
						.iterator();
				while (iterator.hasNext()) {
					RemoteDataCaller.DefendServiceNotify serviceNotify = iterator.next();
					if (serviceNotify != null) {
						serviceNotify.onScanResult(packageName, allowed);
					}
				}
			}
		}
	}

	@Override
	public void notifyDefendStatusWithCode(String packageName,
			boolean allowed, int source) {
		// Same fan-out as notifyDefendStatus, but the source code is passed to each listener
		// unchanged.
		synchronized (owner.notifyLock) {
			if (owner.notifyCallbacks != null) {
				Iterator<RemoteDataCaller.DefendServiceNotify> iterator = owner.notifyCallbacks
						.iterator();
				while (iterator.hasNext()) {
					RemoteDataCaller.DefendServiceNotify serviceNotify = iterator.next();
					if (serviceNotify != null) {
						serviceNotify.onScanResultWithCode(packageName,
								allowed, source);
					}
				}
			}
		}
	}

}
